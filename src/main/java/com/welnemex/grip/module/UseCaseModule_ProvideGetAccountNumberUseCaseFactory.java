/*
 * Supplies a GetAccountNumberUseCase to Dagger by passing an AccountApi, the current-user use
 * case, a DefaultApiErrorHandler and a dispatcher provider to
 * UseCaseModule.provideGetAccountNumberUseCase. The providers are stored at construction and read
 * on every get(). The static method checks that the module did not return null. This factory takes
 * the same dependency list in the same order as the account rewards factory, and the two differ
 * only in the module method called and the type returned.
 */
package com.welnemex.grip.module;

import com.welnemex.android.account.network.AccountApi;
import com.welnemex.android.account.usecase.GetAccountNumberUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetAccountNumberUseCaseFactory implements Factory<GetAccountNumberUseCase> {
  private final UseCaseModule module;

  private final Provider<AccountApi> accountApiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * The error handler is passed to the module as its own argument, separate from AccountApi; how
   * failures are handled is left to the use case.
   */
  private final Provider<DefaultApiErrorHandler> errorHandlerProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  /**
   * Stores the module and the four providers and resolves none of them, so no API client is
   * created here.
   */
  public UseCaseModule_ProvideGetAccountNumberUseCaseFactory(UseCaseModule module,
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
  public GetAccountNumberUseCase get() {
    // Arguments are evaluated left to right, so AccountApi is resolved first and the dispatcher
    // last on each call.
    return provideGetAccountNumberUseCase(module, accountApiProvider.get(), requireCurrentUserUseCaseProvider.get(), errorHandlerProvider.get(), dispatcherProvider.get());
  }

  public static UseCaseModule_ProvideGetAccountNumberUseCaseFactory create(UseCaseModule module,
      Provider<AccountApi> accountApiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> errorHandlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new UseCaseModule_ProvideGetAccountNumberUseCaseFactory(module, accountApiProvider, requireCurrentUserUseCaseProvider, errorHandlerProvider, dispatcherProvider);
  }

  /**
   * Matching to the module method is by position: accountApi, the user use case, errorHandler,
   * then dispatcher.
   */
  public static GetAccountNumberUseCase provideGetAccountNumberUseCase(UseCaseModule module,
      AccountApi accountApi, RequireCurrentUserUseCase requireCurrentUserUseCase,
      DefaultApiErrorHandler errorHandler, DispatcherProvider dispatcher) {
    // A null from the module method is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.provideGetAccountNumberUseCase(accountApi, requireCurrentUserUseCase, errorHandler, dispatcher));
  }
}
