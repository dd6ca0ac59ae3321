/*
 * Supplies SyncAccountsTransactionsUseCase through Dagger's Factory interface by handing four
 * resolved dependencies to the TransactionDi module. The Providers are held unresolved. Each get()
 * asks each Provider for a value and then goes through the static provision method, which
 * null-checks what the module returns. TransactionDi_TransactionListViewModelFactoryFactory takes
 * a SyncAccountsTransactionsUseCase Provider as one of its inputs.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.transaction.TransactionSyncModel;
import com.welnemex.android.transaction.network.TransactionNetworkService;
import com.welnemex.android.transaction.persistence.TransactionDao;
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransactionDi_SyncAccountsTransactionsUseCaseFactory implements Factory<SyncAccountsTransactionsUseCase> {
  /**
   * The module that does the construction. A null value here is only noticed when get() calls the
   * provision method on it.
   */
  private final TransactionDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<TransactionDao> transactionDaoProvider;

  private final Provider<TransactionNetworkService> transactionNetworkServiceProvider;

  private final Provider<TransactionSyncModel> transactionSyncModelProvider;

  /**
   * The parameter order matches the module method's order: the current-user use case, then the
   * DAO, the network service and the sync model. Storing the references does no work yet.
   */
  public TransactionDi_SyncAccountsTransactionsUseCaseFactory(TransactionDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransactionDao> transactionDaoProvider,
      Provider<TransactionNetworkService> transactionNetworkServiceProvider,
      Provider<TransactionSyncModel> transactionSyncModelProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.transactionDaoProvider = transactionDaoProvider;
    this.transactionNetworkServiceProvider = transactionNetworkServiceProvider;
    this.transactionSyncModelProvider = transactionSyncModelProvider;
  }

  /**
   * Calls each Provider once per invocation, in declaration order, so any Provider that creates
   * fresh objects yields a fresh set on every call. This class does no caching itself.
   */
  @Override
  public SyncAccountsTransactionsUseCase get() {
    return syncAccountsTransactionsUseCase(module, requireCurrentUserUseCaseProvider.get(), transactionDaoProvider.get(), transactionNetworkServiceProvider.get(), transactionSyncModelProvider.get());
  }

  /**
   * Static factory method that forwards to the constructor unchanged.
   */
  public static TransactionDi_SyncAccountsTransactionsUseCaseFactory create(TransactionDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransactionDao> transactionDaoProvider,
      Provider<TransactionNetworkService> transactionNetworkServiceProvider,
      Provider<TransactionSyncModel> transactionSyncModelProvider) {
    return new TransactionDi_SyncAccountsTransactionsUseCaseFactory(module, requireCurrentUserUseCaseProvider, transactionDaoProvider, transactionNetworkServiceProvider, transactionSyncModelProvider);
  }

  /**
   * Can be called directly with ready-made dependencies, bypassing the Providers. If the module's
   * syncAccountsTransactionsUseCase returns null, checkNotNullFromProvides throws
   * NullPointerException instead of passing null on.
   */
  public static SyncAccountsTransactionsUseCase syncAccountsTransactionsUseCase(
      TransactionDi instance, RequireCurrentUserUseCase requireCurrentUserUseCase,
      TransactionDao transactionDao, TransactionNetworkService transactionNetworkService,
      TransactionSyncModel transactionSyncModel) {
    return Preconditions.checkNotNullFromProvides(instance.syncAccountsTransactionsUseCase(requireCurrentUserUseCase, transactionDao, transactionNetworkService, transactionSyncModel));
  }
}
