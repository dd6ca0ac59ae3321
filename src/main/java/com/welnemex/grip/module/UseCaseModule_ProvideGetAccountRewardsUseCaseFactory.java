/*
 * Supplies a GetAccountRewardsUseCase to Dagger by passing an AccountApi, the current-user use
 * case, a DefaultApiErrorHandler and a dispatcher provider to
 * UseCaseModule.provideGetAccountRewardsUseCase. The module and the providers are held from
 * construction, and get() resolves the providers afresh on each call. The static method rejects a
 * null result. Its dependencies and their order match those of the account number factory, so the
 * two bindings share the same API and error handler bindings.
 */
package com.welnemex.grip.module;

import com.welnemex.android.account.network.AccountApi;
import com.welnemex.android.account.usecase.GetAccountRewardsUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetAccountRewardsUseCaseFactory implements Factory<GetAccountRewardsUseCase> {
  private final UseCaseModule module;

  private final Provider<AccountApi> accountApiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Resolved together with AccountApi on each get(), but passed to the module as a separate
   * argument.
   */
  private final Provider<DefaultApiErrorHandler> errorHandlerProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  /**
   * Keeps references only; nothing is resolved until get() is called.
   */
  public UseCaseModule_ProvideGetAccountRewardsUseCaseFactory(UseCaseModule module,
      Provider<AccountApi> accountApiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> errorHandlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.accountApiProvider = accountApiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public GetAccountRewardsUseCase get() {
    // The providers are asked in order, AccountApi, current user, error handler, dispatcher, and a
    // failure in one stops the rest.
    return provideGetAccountRewardsUseCase(module, accountApiProvider.get(), requireCurrentUserUseCaseProvider.get(), errorHandlerProvider.get(), dispatcherProvider.get());
  }

  public static UseCaseModule_ProvideGetAccountRewardsUseCaseFactory create(UseCaseModule module,
      Provider<AccountApi> accountApiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> errorHandlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new UseCaseModule_ProvideGetAccountRewardsUseCaseFactory(module, accountApiProvider, requireCurrentUserUseCaseProvider, errorHandlerProvider, dispatcherProvider);
  }

  /**
   * Can be called with ready instances to bypass the providers; get() delegates here so both paths
   * share the null check.
   */
  public static GetAccountRewardsUseCase provideGetAccountRewardsUseCase(UseCaseModule module,
      AccountApi accountApi, RequireCurrentUserUseCase requireCurrentUserUseCase,
      DefaultApiErrorHandler errorHandler, DispatcherProvider dispatcher) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.provideGetAccountRewardsUseCase(accountApi, requireCurrentUserUseCase, errorHandler, dispatcher));
  }
}
