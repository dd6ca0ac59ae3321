/*
 * Supplies ObservePagedTransactionsForAccountUseCase through Dagger's Factory interface, obtained
 * from the TransactionDi module's transactionListPagerFactory method. Its inputs are a
 * TransactionDao, a SyncMoreTransactionsUseCase and a DispatcherProvider, each resolved from a
 * Provider on every get(). The static provision method null-checks the module's result. The
 * produced type is an input that TransactionDi_TransactionListViewModelFactoryFactory requests.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.transaction.persistence.TransactionDao;
import com.welnemex.android.transaction.usecase.SyncMoreTransactionsUseCase;
import com.welnemex.android.transaction.usecase.list.ObservePagedTransactionsForAccountUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransactionDi_TransactionListPagerFactoryFactory implements Factory<ObservePagedTransactionsForAccountUseCase> {
  /**
   * The module whose transactionListPagerFactory method returns the use case. It is not checked
   * for null when stored.
   */
  private final TransactionDi module;

  private final Provider<TransactionDao> transactionDaoProvider;

  private final Provider<SyncMoreTransactionsUseCase> syncMoreTransactionsUseCaseProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  /**
   * Only records the Providers, so the DAO, sync use case and dispatchers are not created here.
   */
  public TransactionDi_TransactionListPagerFactoryFactory(TransactionDi module,
      Provider<TransactionDao> transactionDaoProvider,
      Provider<SyncMoreTransactionsUseCase> syncMoreTransactionsUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.transactionDaoProvider = transactionDaoProvider;
    this.syncMoreTransactionsUseCaseProvider = syncMoreTransactionsUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Fetches all three dependencies anew per call and keeps no result, so sharing depends on the
   * Providers and the module.
   */
  @Override
  public ObservePagedTransactionsForAccountUseCase get() {
    return transactionListPagerFactory(module, transactionDaoProvider.get(), syncMoreTransactionsUseCaseProvider.get(), dispatcherProvider.get());
  }

  /**
   * Static alias for the constructor.
   */
  public static TransactionDi_TransactionListPagerFactoryFactory create(TransactionDi module,
      Provider<TransactionDao> transactionDaoProvider,
      Provider<SyncMoreTransactionsUseCase> syncMoreTransactionsUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new TransactionDi_TransactionListPagerFactoryFactory(module, transactionDaoProvider, syncMoreTransactionsUseCaseProvider, dispatcherProvider);
  }

  /**
   * Called by get() and usable directly. A null from the module becomes a NullPointerException
   * through checkNotNullFromProvides.
   */
  public static ObservePagedTransactionsForAccountUseCase transactionListPagerFactory(
      TransactionDi instance, TransactionDao transactionDao,
      SyncMoreTransactionsUseCase syncMoreTransactionsUseCase,
      DispatcherProvider dispatcherProvider) {
    return Preconditions.checkNotNullFromProvides(instance.transactionListPagerFactory(transactionDao, syncMoreTransactionsUseCase, dispatcherProvider));
  }
}
