/*
 * Supplies ObserveDoAccountsHaveTransactionsUseCase for Dagger from a single TransactionDao. get
 * resolves the DAO provider and hands the result to
 * TransactionDi.observeDoAccountsHaveTransactionsUseCase through the static helper.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.transaction.persistence.TransactionDao;
import com.welnemex.android.transaction.usecase.ObserveDoAccountsHaveTransactionsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransactionDi_ObserveDoAccountsHaveTransactionsUseCaseFactory implements Factory<ObserveDoAccountsHaveTransactionsUseCase> {
  private final TransactionDi module;

  private final Provider<TransactionDao> transactionDaoProvider;

  public TransactionDi_ObserveDoAccountsHaveTransactionsUseCaseFactory(TransactionDi module,
      Provider<TransactionDao> transactionDaoProvider) {
    this.module = module;
    this.transactionDaoProvider = transactionDaoProvider;
  }

  @Override
  public ObserveDoAccountsHaveTransactionsUseCase get() {
    // The DAO is requested again on every call, and no use case is kept between calls.
    return observeDoAccountsHaveTransactionsUseCase(module, transactionDaoProvider.get());
  }

  public static TransactionDi_ObserveDoAccountsHaveTransactionsUseCaseFactory create(
      TransactionDi module, Provider<TransactionDao> transactionDaoProvider) {
    return new TransactionDi_ObserveDoAccountsHaveTransactionsUseCaseFactory(module, transactionDaoProvider);
  }

  public static ObserveDoAccountsHaveTransactionsUseCase observeDoAccountsHaveTransactionsUseCase(
      TransactionDi instance, TransactionDao transactionDao) {
    // A null result from the module method surfaces as a NullPointerException, so callers never
    // see a null use case.
    return Preconditions.checkNotNullFromProvides(instance.observeDoAccountsHaveTransactionsUseCase(transactionDao));
  }
}
