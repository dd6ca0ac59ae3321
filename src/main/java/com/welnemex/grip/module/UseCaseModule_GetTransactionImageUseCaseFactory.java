/*
 * Assembles GetTransactionImageUseCase for Dagger from the UseCaseModule and five providers: the
 * current-user use case, the transaction DAO, the transaction API, the transaction image DAO and a
 * DispatcherProvider. Each get() pulls one value from every provider in that order and passes them
 * to the module method through the static helper. The helper can also be called directly with
 * ready instances, bypassing the providers, and it still applies the null check.
 */
package com.welnemex.grip.module;

import com.welnemex.android.transaction.network.TransactionApi;
import com.welnemex.android.transaction.persistence.TransactionDao;
import com.welnemex.android.transaction.persistence.TransactionImageDao;
import com.welnemex.android.transaction.usecase.GetTransactionImageUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_GetTransactionImageUseCaseFactory implements Factory<GetTransactionImageUseCase> {
  private final UseCaseModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * TransactionDao and TransactionImageDao are distinct types with separate providers, so each is
   * resolved independently and both reach the module.
   */
  private final Provider<TransactionDao> transactionDaoProvider;

  private final Provider<TransactionApi> apiProvider;

  private final Provider<TransactionImageDao> transactionImageDaoProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public UseCaseModule_GetTransactionImageUseCaseFactory(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransactionDao> transactionDaoProvider, Provider<TransactionApi> apiProvider,
      Provider<TransactionImageDao> transactionImageDaoProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.transactionDaoProvider = transactionDaoProvider;
    this.apiProvider = apiProvider;
    this.transactionImageDaoProvider = transactionImageDaoProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public GetTransactionImageUseCase get() {
    // One call asks five providers. Nothing here catches exceptions, so a failure in any provider
    // propagates out of get() unchanged and no use case is built.
    return getTransactionImageUseCase(module, requireCurrentUserUseCaseProvider.get(), transactionDaoProvider.get(), apiProvider.get(), transactionImageDaoProvider.get(), dispatchersProvider.get());
  }

  public static UseCaseModule_GetTransactionImageUseCaseFactory create(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransactionDao> transactionDaoProvider, Provider<TransactionApi> apiProvider,
      Provider<TransactionImageDao> transactionImageDaoProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new UseCaseModule_GetTransactionImageUseCaseFactory(module, requireCurrentUserUseCaseProvider, transactionDaoProvider, apiProvider, transactionImageDaoProvider, dispatchersProvider);
  }

  public static GetTransactionImageUseCase getTransactionImageUseCase(UseCaseModule instance,
      RequireCurrentUserUseCase rcuuc, TransactionDao transactionDao,
      TransactionApi transactionApi, TransactionImageDao transactionImageDao,
      DispatcherProvider dispatchers) {
    // A null from the module becomes a NullPointerException from checkNotNullFromProvides instead
    // of silently ending up in an injected field.
    return Preconditions.checkNotNullFromProvides(instance.getTransactionImageUseCase(rcuuc, transactionDao, transactionApi, transactionImageDao, dispatchers));
  }
}
