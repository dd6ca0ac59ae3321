/*
 * Supplies an UpdateAccountUseCase from the AccountDi module, which takes five inputs: a
 * current-user use case, an account local data source, an AccountApi, a DefaultApiErrorHandler and
 * a DispatcherProvider. Each input arrives through its own Provider, stored at construction. get()
 * resolves all five in that order and hands them, with the module, to the static
 * updateAccountUseCase, which calls the module and rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.network.AccountApi;
import com.welnemex.android.account.persistence.AccountLocalDataSource;
import com.welnemex.android.account.usecase.UpdateAccountUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_UpdateAccountUseCaseFactory implements Factory<UpdateAccountUseCase> {
  private final AccountDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<AccountLocalDataSource> accountLocalDataSourceProvider;

  private final Provider<AccountApi> accountApiProvider;

  private final Provider<DefaultApiErrorHandler> errorHandlerProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public AccountDi_UpdateAccountUseCaseFactory(
      AccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<AccountApi> accountApiProvider,
      Provider<DefaultApiErrorHandler> errorHandlerProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.accountLocalDataSourceProvider = accountLocalDataSourceProvider;
    this.accountApiProvider = accountApiProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public UpdateAccountUseCase get() {
    // Every call resolves all five Providers left to right and calls the module again. If one
    // Provider throws, the later ones are not asked and no use case is returned.
    return updateAccountUseCase(module, requireCurrentUserUseCaseProvider.get(), accountLocalDataSourceProvider.get(), accountApiProvider.get(), errorHandlerProvider.get(), dispatchersProvider.get());
  }

  /**
   * Static shorthand for the constructor, taking the same six arguments in the same order.
   */
  public static AccountDi_UpdateAccountUseCaseFactory create(
      AccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<AccountApi> accountApiProvider,
      Provider<DefaultApiErrorHandler> errorHandlerProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new AccountDi_UpdateAccountUseCaseFactory(module, requireCurrentUserUseCaseProvider, accountLocalDataSourceProvider, accountApiProvider, errorHandlerProvider, dispatchersProvider);
  }

  public static UpdateAccountUseCase updateAccountUseCase(AccountDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      AccountLocalDataSource accountLocalDataSource, AccountApi accountApi,
      DefaultApiErrorHandler errorHandler, DispatcherProvider dispatchers) {
    // A null from instance.updateAccountUseCase makes checkNotNullFromProvides throw a
    // NullPointerException, so null is not handed to whatever injects this use case.
    return Preconditions.checkNotNullFromProvides(instance.updateAccountUseCase(requireCurrentUserUseCase, accountLocalDataSource, accountApi, errorHandler, dispatchers));
  }
}
