/*
 * Supplies CreateRdcAccountsUseCase instances to Dagger by feeding a deposit-account API, a
 * default API error handler, the current-user use case and a dispatcher provider to
 * UseCaseModule.createRdcAccountsUseCase. The constructor and create just keep the module and the
 * four providers. Work happens in get(), which resolves each provider once per call and forwards
 * the values to the static createRdcAccountsUseCase, where the module is invoked and its result
 * null-checked.
 */
package com.welnemex.grip.module;

import com.welnemex.android.depositaccount.network.DepositAccountApi;
import com.welnemex.android.depositaccount.usecase.CreateRdcAccountsUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_CreateRdcAccountsUseCaseFactory implements Factory<CreateRdcAccountsUseCase> {
  /**
   * Receiver for the module method; it is reused unchanged on every get() call.
   */
  private final UseCaseModule module;

  private final Provider<DepositAccountApi> apiProvider;

  private final Provider<DefaultApiErrorHandler> apiErrorHandlerProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  public UseCaseModule_CreateRdcAccountsUseCaseFactory(UseCaseModule module,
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
  public CreateRdcAccountsUseCase get() {
    // Providers are queried left to right in parameter order, and because this class stores no
    // result, two get() calls mean two rounds of lookups and two module calls.
    return createRdcAccountsUseCase(module, apiProvider.get(), apiErrorHandlerProvider.get(), requireCurrentUserUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static UseCaseModule_CreateRdcAccountsUseCaseFactory create(UseCaseModule module,
      Provider<DepositAccountApi> apiProvider,
      Provider<DefaultApiErrorHandler> apiErrorHandlerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    // Plain delegation to the constructor, with no checks on the providers themselves.
    return new UseCaseModule_CreateRdcAccountsUseCaseFactory(module, apiProvider, apiErrorHandlerProvider, requireCurrentUserUseCaseProvider, dispatcherProvider);
  }

  public static CreateRdcAccountsUseCase createRdcAccountsUseCase(UseCaseModule instance,
      DepositAccountApi api, DefaultApiErrorHandler apiErrorHandler,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DispatcherProvider dispatcherProvider) {
    // Callers holding ready-made dependencies can use this static method directly and skip the
    // providers; a null result from the module still raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.createRdcAccountsUseCase(api, apiErrorHandler, requireCurrentUserUseCase, dispatcherProvider));
  }
}
