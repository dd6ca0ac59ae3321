/*
 * Supplies SyncMoreTransactionsUseCase through Dagger's Factory interface by passing four resolved
 * dependencies to the TransactionDi module. It uses the same four dependency types as the
 * accounts-sync factory, but here the DAO comes before the current-user use case. The fields,
 * constructor, create and provision method all follow that order. The pager factory
 * (TransactionDi_TransactionListPagerFactoryFactory) takes a Provider of this use case type as an
 * input.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.transaction.TransactionSyncModel;
import com.welnemex.android.transaction.network.TransactionNetworkService;
import com.welnemex.android.transaction.persistence.TransactionDao;
import com.welnemex.android.transaction.usecase.SyncMoreTransactionsUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransactionDi_SyncMoreTransactionsUseCaseFactory implements Factory<SyncMoreTransactionsUseCase> {
  /**
   * The module instance whose syncMoreTransactionsUseCase method builds the result. It is not
   * null-checked on storage.
   */
  private final TransactionDi module;

  private final Provider<TransactionDao> transactionDaoProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<TransactionNetworkService> transactionNetworkServiceProvider;

  private final Provider<TransactionSyncModel> transactionSyncModelProvider;

  /**
   * The DAO Provider comes first here, unlike in the accounts-sync factory. Swapping the two
   * Providers would not compile, because their types differ, but the order must stay aligned with
   * the module method.
   */
  public TransactionDi_SyncMoreTransactionsUseCaseFactory(TransactionDi module,
      Provider<TransactionDao> transactionDaoProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransactionNetworkService> transactionNetworkServiceProvider,
      Provider<TransactionSyncModel> transactionSyncModelProvider) {
    this.module = module;
    this.transactionDaoProvider = transactionDaoProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.transactionNetworkServiceProvider = transactionNetworkServiceProvider;
    this.transactionSyncModelProvider = transactionSyncModelProvider;
  }

  /**
   * Resolves every Provider on each call and keeps nothing between calls. A Provider that throws
   * aborts the call before the module is reached.
   */
  @Override
  public SyncMoreTransactionsUseCase get() {
    return syncMoreTransactionsUseCase(module, transactionDaoProvider.get(), requireCurrentUserUseCaseProvider.get(), transactionNetworkServiceProvider.get(), transactionSyncModelProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same parameter order.
   */
  public static TransactionDi_SyncMoreTransactionsUseCaseFactory create(TransactionDi module,
      Provider<TransactionDao> transactionDaoProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransactionNetworkService> transactionNetworkServiceProvider,
      Provider<TransactionSyncModel> transactionSyncModelProvider) {
    return new TransactionDi_SyncMoreTransactionsUseCaseFactory(module, transactionDaoProvider, requireCurrentUserUseCaseProvider, transactionNetworkServiceProvider, transactionSyncModelProvider);
  }

  /**
   * Shared by get() and by direct callers. A null return from the module becomes a
   * NullPointerException from checkNotNullFromProvides rather than a null result.
   */
  public static SyncMoreTransactionsUseCase syncMoreTransactionsUseCase(TransactionDi instance,
      TransactionDao transactionDao,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      TransactionNetworkService transactionNetworkService,
      TransactionSyncModel transactionSyncModel) {
    return Preconditions.checkNotNullFromProvides(instance.syncMoreTransactionsUseCase(transactionDao, requireCurrentUserUseCase, transactionNetworkService, transactionSyncModel));
  }
}
