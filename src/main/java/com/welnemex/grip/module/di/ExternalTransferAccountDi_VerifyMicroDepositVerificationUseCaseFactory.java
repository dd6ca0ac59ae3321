/*
 * Supplies a VerifyMicroDepositVerificationUseCase to Dagger by delegating to an
 * ExternalTransferAccountDi module. Five providers are held: pending-account store,
 * verified-account store, API, current user and error handler. get() resolves them in that order
 * and hands them with the module to the static helper. The helper invokes the module's
 * verifyMicroDepositVerificationUseCase method and rejects null. Because nothing is stored, every
 * get() produces whatever the module returns on that call.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource;
import com.welnemex.android.externaltransferaccount.pending.usecase.VerifyMicroDepositVerificationUseCase;
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi;
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExternalTransferAccountDi_VerifyMicroDepositVerificationUseCaseFactory implements Factory<VerifyMicroDepositVerificationUseCase> {
  /**
   * Module whose provisioning method constructs the use case; stored unchecked, so a null value
   * fails only when the helper calls through it.
   */
  private final ExternalTransferAccountDi module;

  /**
   * Both local stores are injected here, the pending one first and the verified one second. Their
   * distinct types keep the two from being swapped silently at the call sites.
   */
  private final Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider;

  private final Provider<ExternalTransferAccountLocalDataSource> externalTransferAccountLocalDataSourceProvider;

  private final Provider<ExternalTransferAccountsApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public ExternalTransferAccountDi_VerifyMicroDepositVerificationUseCaseFactory(
      ExternalTransferAccountDi module,
      Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider,
      Provider<ExternalTransferAccountLocalDataSource> externalTransferAccountLocalDataSourceProvider,
      Provider<ExternalTransferAccountsApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.pendingExternalTransferAccountLocalDataSourceProvider = pendingExternalTransferAccountLocalDataSourceProvider;
    this.externalTransferAccountLocalDataSourceProvider = externalTransferAccountLocalDataSourceProvider;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public VerifyMicroDepositVerificationUseCase get() {
    // Providers are asked left to right, in field order, before the module is touched; a failure
    // in any of them ends the call without reaching the module.
    return verifyMicroDepositVerificationUseCase(module, pendingExternalTransferAccountLocalDataSourceProvider.get(), externalTransferAccountLocalDataSourceProvider.get(), apiProvider.get(), requireCurrentUserUseCaseProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  /**
   * Static twin of the constructor; parameter order matches exactly.
   */
  public static ExternalTransferAccountDi_VerifyMicroDepositVerificationUseCaseFactory create(
      ExternalTransferAccountDi module,
      Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider,
      Provider<ExternalTransferAccountLocalDataSource> externalTransferAccountLocalDataSourceProvider,
      Provider<ExternalTransferAccountsApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new ExternalTransferAccountDi_VerifyMicroDepositVerificationUseCaseFactory(module, pendingExternalTransferAccountLocalDataSourceProvider, externalTransferAccountLocalDataSourceProvider, apiProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider);
  }

  /**
   * Used when the five dependencies are already resolved. It forwards them to the module in the
   * order declared here, which must stay aligned with the module method's own parameter list.
   */
  public static VerifyMicroDepositVerificationUseCase verifyMicroDepositVerificationUseCase(
      ExternalTransferAccountDi instance,
      PendingExternalTransferAccountLocalDataSource pendingExternalTransferAccountLocalDataSource,
      ExternalTransferAccountLocalDataSource externalTransferAccountLocalDataSource,
      ExternalTransferAccountsApi api, RequireCurrentUserUseCase requireCurrentUserUseCase,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // checkNotNullFromProvides raises a NullPointerException if the module returns null, turning a
    // bad provisioning method into an immediate failure.
    return Preconditions.checkNotNullFromProvides(instance.verifyMicroDepositVerificationUseCase(pendingExternalTransferAccountLocalDataSource, externalTransferAccountLocalDataSource, api, requireCurrentUserUseCase, defaultApiErrorHandler));
  }
}
