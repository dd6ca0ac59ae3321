/*
 * Creates an InitiateMicroDepositsUseCase for Dagger through the initiateMicroDepositsUseCase
 * method of an ExternalTransferAccountDi module. The factory holds the module plus four providers:
 * pending-account store, API, current user and error handler. On each get() it resolves them in
 * that order and forwards them with the module to the static helper. The helper builds through the
 * module and rejects a null result. The factory caches nothing between calls.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource;
import com.welnemex.android.externaltransferaccount.pending.usecase.InitiateMicroDepositsUseCase;
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExternalTransferAccountDi_InitiateMicroDepositsUseCaseFactory implements Factory<InitiateMicroDepositsUseCase> {
  /**
   * Module that performs the construction; a null module is not caught here and only fails later,
   * when the helper dereferences it.
   */
  private final ExternalTransferAccountDi module;

  /**
   * Unlike the other account factories, the pending-account store comes first in every parameter
   * list of this class, ahead of the API provider.
   */
  private final Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider;

  private final Provider<ExternalTransferAccountsApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public ExternalTransferAccountDi_InitiateMicroDepositsUseCaseFactory(
      ExternalTransferAccountDi module,
      Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider,
      Provider<ExternalTransferAccountsApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.pendingExternalTransferAccountLocalDataSourceProvider = pendingExternalTransferAccountLocalDataSourceProvider;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public InitiateMicroDepositsUseCase get() {
    // Each get() call resolves all four providers again, left to right; an exception from one
    // skips the rest and the module call.
    return initiateMicroDepositsUseCase(module, pendingExternalTransferAccountLocalDataSourceProvider.get(), apiProvider.get(), requireCurrentUserUseCaseProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  /**
   * Equivalent to calling the constructor, with parameters in the same order.
   */
  public static ExternalTransferAccountDi_InitiateMicroDepositsUseCaseFactory create(
      ExternalTransferAccountDi module,
      Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider,
      Provider<ExternalTransferAccountsApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new ExternalTransferAccountDi_InitiateMicroDepositsUseCaseFactory(module, pendingExternalTransferAccountLocalDataSourceProvider, apiProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider);
  }

  /**
   * Lets code with already-resolved dependencies build the use case without going through
   * providers; the values pass straight to the module.
   */
  public static InitiateMicroDepositsUseCase initiateMicroDepositsUseCase(
      ExternalTransferAccountDi instance,
      PendingExternalTransferAccountLocalDataSource pendingExternalTransferAccountLocalDataSource,
      ExternalTransferAccountsApi api, RequireCurrentUserUseCase requireCurrentUserUseCase,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // Converts a null from the module into an immediate NullPointerException, so a null use case
    // cannot reach an injection site.
    return Preconditions.checkNotNullFromProvides(instance.initiateMicroDepositsUseCase(pendingExternalTransferAccountLocalDataSource, api, requireCurrentUserUseCase, defaultApiErrorHandler));
  }
}
