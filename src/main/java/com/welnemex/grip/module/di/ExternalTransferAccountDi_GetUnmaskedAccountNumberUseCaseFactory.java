/*
 * Produces a GetUnmaskedAccountNumberUseCase for Dagger from an ExternalTransferAccountDi module
 * and four providers. get() resolves the current-user, API, error-handler and dispatcher providers
 * in that order. It then passes them with the module to the static helper, which calls the
 * module's provisioning method and rejects null. No result is stored, so every get() asks the
 * module anew.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi;
import com.welnemex.android.externaltransferaccount.ui.usecase.GetUnmaskedAccountNumberUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExternalTransferAccountDi_GetUnmaskedAccountNumberUseCaseFactory implements Factory<GetUnmaskedAccountNumberUseCase> {
  /**
   * Supplies the getUnmaskedAccountNumberUseCase method; not null-checked at construction.
   */
  private final ExternalTransferAccountDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<ExternalTransferAccountsApi> externalTransferAccountsApiProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  /**
   * Despite its name this field is a Provider of DispatcherProvider, so dispatcherProvider.get()
   * yields the DispatcherProvider instance that reaches the module, not another Provider.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  public ExternalTransferAccountDi_GetUnmaskedAccountNumberUseCaseFactory(
      ExternalTransferAccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<ExternalTransferAccountsApi> externalTransferAccountsApiProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.externalTransferAccountsApiProvider = externalTransferAccountsApiProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public GetUnmaskedAccountNumberUseCase get() {
    // If any provider throws, the remaining ones are skipped, because arguments are evaluated left
    // to right, and the module is never called.
    return getUnmaskedAccountNumberUseCase(module, requireCurrentUserUseCaseProvider.get(), externalTransferAccountsApiProvider.get(), defaultApiErrorHandlerProvider.get(), dispatcherProvider.get());
  }

  /**
   * Mirrors the constructor parameter for parameter.
   */
  public static ExternalTransferAccountDi_GetUnmaskedAccountNumberUseCaseFactory create(
      ExternalTransferAccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<ExternalTransferAccountsApi> externalTransferAccountsApiProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new ExternalTransferAccountDi_GetUnmaskedAccountNumberUseCaseFactory(module, requireCurrentUserUseCaseProvider, externalTransferAccountsApiProvider, defaultApiErrorHandlerProvider, dispatcherProvider);
  }

  public static GetUnmaskedAccountNumberUseCase getUnmaskedAccountNumberUseCase(
      ExternalTransferAccountDi instance, RequireCurrentUserUseCase requireCurrentUserUseCase,
      ExternalTransferAccountsApi externalTransferAccountsApi,
      DefaultApiErrorHandler defaultApiErrorHandler, DispatcherProvider dispatcherProvider) {
    // checkNotNullFromProvides throws a NullPointerException when the module hands back null
    // instead of a use case.
    return Preconditions.checkNotNullFromProvides(instance.getUnmaskedAccountNumberUseCase(requireCurrentUserUseCase, externalTransferAccountsApi, defaultApiErrorHandler, dispatcherProvider));
  }
}
