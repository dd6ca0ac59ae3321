/*
 * Supplies ObservePagedTransactionQueryUseCase for Dagger from a TransactionDao, an
 * AccountLocalDataSource and a DispatcherProvider. Construction only stores the providers. get
 * resolves them left to right and passes the values through the static helper to
 * TransactionDi.observePagedTransactionQueryUseCase, and a null result from that method becomes a
 * NullPointerException.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.persistence.AccountLocalDataSource;
import com.welnemex.android.transaction.persistence.TransactionDao;
import com.welnemex.android.transaction.usecase.search.ObservePagedTransactionQueryUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransactionDi_ObservePagedTransactionQueryUseCaseFactory implements Factory<ObservePagedTransactionQueryUseCase> {
  private final TransactionDi module;

  private final Provider<TransactionDao> transactionDaoProvider;

  /**
   * The account data source is resolved afresh on each get, so sharing one across use cases
   * depends on this provider's scoping.
   */
  private final Provider<AccountLocalDataSource> accountLocalDataSourceProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public TransactionDi_ObservePagedTransactionQueryUseCaseFactory(TransactionDi module,
      Provider<TransactionDao> transactionDaoProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.transactionDaoProvider = transactionDaoProvider;
    this.accountLocalDataSourceProvider = accountLocalDataSourceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ObservePagedTransactionQueryUseCase get() {
    // The DAO is requested first, then the account data source, then the dispatchers. Nothing is
    // cached, so each call may yield a new use case.
    return observePagedTransactionQueryUseCase(module, transactionDaoProvider.get(), accountLocalDataSourceProvider.get(), dispatchersProvider.get());
  }

  public static TransactionDi_ObservePagedTransactionQueryUseCaseFactory create(TransactionDi module,
      Provider<TransactionDao> transactionDaoProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new TransactionDi_ObservePagedTransactionQueryUseCaseFactory(module, transactionDaoProvider, accountLocalDataSourceProvider, dispatchersProvider);
  }

  public static ObservePagedTransactionQueryUseCase observePagedTransactionQueryUseCase(
      TransactionDi instance, TransactionDao transactionDao,
      AccountLocalDataSource accountLocalDataSource, DispatcherProvider dispatchers) {
    // The values are forwarded unchanged. A null return from the module is rejected with a
    // NullPointerException instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.observePagedTransactionQueryUseCase(transactionDao, accountLocalDataSource, dispatchers));
  }
}
