/*
 * Produces an AccountListReorderUseCase by collecting five dependencies and delegating
 * construction to AccountDi. create() or the constructor records the module and providers. get()
 * resolves each provider on demand and passes the values to the static helper, which calls the
 * module and rejects null. Nothing is cached, so each get() goes through the module again.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.network.AccountApi;
import com.welnemex.android.account.persistence.AccountLocalDataSource;
import com.welnemex.android.account.usecase.AccountListReorderUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_AccountListReorderUseCaseFactory implements Factory<AccountListReorderUseCase> {
  private final AccountDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<AccountApi> accountApiProvider;

  private final Provider<AccountLocalDataSource> accountLocalDataSourceProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<DefaultApiErrorHandler> errorHandlerProvider;

  /**
   * The constructor stores references only. Validation and dependency resolution are both deferred
   * until get().
   */
  public AccountDi_AccountListReorderUseCaseFactory(
          AccountDi module,
          Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
          Provider<AccountApi> accountApiProvider,
          Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
          Provider<DispatcherProvider> dispatcherProvider,
          Provider<DefaultApiErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.accountApiProvider = accountApiProvider;
    this.accountLocalDataSourceProvider = accountLocalDataSourceProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public AccountListReorderUseCase get() {
    // Providers are queried in this order: current user, API, local data source, dispatchers,
    // error handler. Here the dispatcher comes before the error handler, unlike the
    // verified-username factory, so the order follows this module method's parameter list rather
    // than a shared convention.
    return accountListReorderUseCase(
            module,
            requireCurrentUserUseCaseProvider.get(),
            accountApiProvider.get(),
            accountLocalDataSourceProvider.get(),
            dispatcherProvider.get(),
            errorHandlerProvider.get()
    );
  }

  /**
   * Static counterpart of the constructor with identical parameter order. A new factory is created
   * per call.
   */
  public static AccountDi_AccountListReorderUseCaseFactory create(
          AccountDi module,
          Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
          Provider<AccountApi> accountApiProvider,
          Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
          Provider<DispatcherProvider> dispatcherProvider,
          Provider<DefaultApiErrorHandler> errorHandlerProvider) {
    return new AccountDi_AccountListReorderUseCaseFactory(
            module,
            requireCurrentUserUseCaseProvider,
            accountApiProvider,
            accountLocalDataSourceProvider,
            dispatcherProvider,
            errorHandlerProvider
    );
  }

  /**
   * Usable directly with concrete instances when no providers are involved. Each call invokes the
   * module method once.
   */
  public static AccountListReorderUseCase accountListReorderUseCase(
          AccountDi instance,
          RequireCurrentUserUseCase requireCurrentUserUseCase,
          AccountApi accountApi,
          AccountLocalDataSource accountLocalDataSource,
          DispatcherProvider dispatcherProvider,
          DefaultApiErrorHandler errorHandler
  ) {
    // Throws a NullPointerException when the module method returns null. Callers of get()
    // therefore never receive a null use case.
    return Preconditions.checkNotNullFromProvides(instance.accountListReorderUseCase(
            requireCurrentUserUseCase,
            accountApi,
            accountLocalDataSource,
            dispatcherProvider,
            errorHandler
    ));
  }
}
