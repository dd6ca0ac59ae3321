/*
 * Creates the EditTransactionUseCase for Dagger through TransactionDi.editTransactionUseCase,
 * which takes six dependencies: a transaction network service, a current-user use case, the
 * transaction and transaction image DAOs, a BusTaskExecutor and a DispatcherProvider. Construction
 * only stores the providers. get fetches all six in the stated order and passes them through the
 * static helper, which forwards to the module and turns a null result into a NullPointerException.
 * The helper can also be called directly with concrete values when no providers are at hand.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.network.BusTaskExecutor;
import com.welnemex.android.transaction.network.TransactionNetworkService;
import com.welnemex.android.transaction.persistence.TransactionDao;
import com.welnemex.android.transaction.persistence.TransactionImageDao;
import com.welnemex.android.transaction.usecase.EditTransactionUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransactionDi_EditTransactionUseCaseFactory implements Factory<EditTransactionUseCase> {
  private final TransactionDi module;

  private final Provider<TransactionNetworkService> transactionNetworkServiceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<TransactionDao> transactionDaoProvider;

  private final Provider<TransactionImageDao> transactionImageDaoProvider;

  private final Provider<BusTaskExecutor> taskExecutorProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public TransactionDi_EditTransactionUseCaseFactory(TransactionDi module,
      Provider<TransactionNetworkService> transactionNetworkServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransactionDao> transactionDaoProvider,
      Provider<TransactionImageDao> transactionImageDaoProvider,
      Provider<BusTaskExecutor> taskExecutorProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.transactionNetworkServiceProvider = transactionNetworkServiceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.transactionDaoProvider = transactionDaoProvider;
    this.transactionImageDaoProvider = transactionImageDaoProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public EditTransactionUseCase get() {
    // Each call resolves the six providers left to right, from network service to dispatchers, and
    // keeps nothing afterwards. If any provider throws, the later ones are never asked and no use
    // case is built.
    return editTransactionUseCase(module, transactionNetworkServiceProvider.get(), requireCurrentUserUseCaseProvider.get(), transactionDaoProvider.get(), transactionImageDaoProvider.get(), taskExecutorProvider.get(), dispatchersProvider.get());
  }

  /**
   * Does the same as the constructor. No provider is checked for null here, so a null provider
   * fails only when get first calls it.
   */
  public static TransactionDi_EditTransactionUseCaseFactory create(TransactionDi module,
      Provider<TransactionNetworkService> transactionNetworkServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransactionDao> transactionDaoProvider,
      Provider<TransactionImageDao> transactionImageDaoProvider,
      Provider<BusTaskExecutor> taskExecutorProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new TransactionDi_EditTransactionUseCaseFactory(module, transactionNetworkServiceProvider, requireCurrentUserUseCaseProvider, transactionDaoProvider, transactionImageDaoProvider, taskExecutorProvider, dispatchersProvider);
  }

  public static EditTransactionUseCase editTransactionUseCase(TransactionDi instance,
      TransactionNetworkService transactionNetworkService,
      RequireCurrentUserUseCase requireCurrentUserUseCase, TransactionDao transactionDao,
      TransactionImageDao transactionImageDao, BusTaskExecutor taskExecutor,
      DispatcherProvider dispatchers) {
    // The values are forwarded unchanged in the module's parameter order. A null result from the
    // module raises a NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.editTransactionUseCase(transactionNetworkService, requireCurrentUserUseCase, transactionDao, transactionImageDao, taskExecutor, dispatchers));
  }
}
