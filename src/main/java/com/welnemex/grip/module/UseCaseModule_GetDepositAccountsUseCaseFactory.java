/*
 * Supplies GetDepositAccountsUseCase instances to Dagger by passing a deposit-account API, a
 * default API error handler, the current-user use case and a dispatcher provider to
 * UseCaseModule.getDepositAccountsUseCase. Its dependency list and order match the RDC-accounts
 * factory; only the module method called differs. The factory stores the module and four
 * providers, and each get() resolves all four and sends them through the static
 * getDepositAccountsUseCase, which invokes the module and null-checks the result.
 */
package com.welnemex.grip.module;

import com.welnemex.android.depositaccount.network.DepositAccountApi;
import com.welnemex.android.depositaccount.usecase.GetDepositAccountsUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_GetDepositAccountsUseCaseFactory implements Factory<GetDepositAccountsUseCase> {
  private final UseCaseModule module;

  private final Provider<DepositAccountApi> apiProvider;

  private final Provider<DefaultApiErrorHandler> apiErrorHandlerProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Supplies the DispatcherProvider passed last to the module method.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  public UseCaseModule_GetDepositAccountsUseCaseFactory(UseCaseModule module,
      Provider<DepositAccountApi> apiProvider,
      Provider<DefaultApiErrorHandler> apiErrorHandlerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.apiErrorHandlerProvider = apiErrorHandlerProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public GetDepositAccountsUseCase get() {
    // Arguments are evaluated left to right, so the API is requested first and the dispatcher
    // last; no value is cached, so every call repeats the four lookups.
    return getDepositAccountsUseCase(module, apiProvider.get(), apiErrorHandlerProvider.get(), requireCurrentUserUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static UseCaseModule_GetDepositAccountsUseCaseFactory create(UseCaseModule module,
      Provider<DepositAccountApi> apiProvider,
      Provider<DefaultApiErrorHandler> apiErrorHandlerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    // A thin wrapper around the constructor that performs no validation.
    return new UseCaseModule_GetDepositAccountsUseCaseFactory(module, apiProvider, apiErrorHandlerProvider, requireCurrentUserUseCaseProvider, dispatcherProvider);
  }

  public static GetDepositAccountsUseCase getDepositAccountsUseCase(UseCaseModule instance,
      DepositAccountApi api, DefaultApiErrorHandler apiErrorHandler,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DispatcherProvider dispatcherProvider) {
    // Usable directly when all four dependencies are already at hand; checkNotNullFromProvides
    // throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.getDepositAccountsUseCase(api, apiErrorHandler, requireCurrentUserUseCase, dispatcherProvider));
  }
}
