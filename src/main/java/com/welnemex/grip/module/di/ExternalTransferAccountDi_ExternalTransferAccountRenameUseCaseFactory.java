/*
 * Builds an ExternalTransferAccountRenameUseCase for Dagger by calling the rename provisioning
 * method of an ExternalTransferAccountDi module. The factory is created with the module and five
 * providers. Every get() resolves all five providers and passes them with the module to the static
 * helper. The helper calls the module and refuses a null result. Nothing is cached here, so
 * repeated get() calls each run the module method again.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource;
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi;
import com.welnemex.android.externaltransferaccount.shared.usecase.ExternalTransferAccountRenameUseCase;
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExternalTransferAccountDi_ExternalTransferAccountRenameUseCaseFactory implements Factory<ExternalTransferAccountRenameUseCase> {
  /**
   * Target of the provisioning call; kept as passed in, so a null module surfaces only as a
   * NullPointerException inside the helper.
   */
  private final ExternalTransferAccountDi module;

  /**
   * This factory takes the current-user provider before the API provider, which is the reverse of
   * the delete factory's order. Callers of the constructor and of create must follow this class's
   * own parameter list.
   */
  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<ExternalTransferAccountsApi> externalTransferAccountsApiProvider;

  private final Provider<ExternalTransferAccountLocalDataSource> externalTransferAccountLocalDataSourceProvider;

  private final Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public ExternalTransferAccountDi_ExternalTransferAccountRenameUseCaseFactory(
      ExternalTransferAccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<ExternalTransferAccountsApi> externalTransferAccountsApiProvider,
      Provider<ExternalTransferAccountLocalDataSource> externalTransferAccountLocalDataSourceProvider,
      Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.externalTransferAccountsApiProvider = externalTransferAccountsApiProvider;
    this.externalTransferAccountLocalDataSourceProvider = externalTransferAccountLocalDataSourceProvider;
    this.pendingExternalTransferAccountLocalDataSourceProvider = pendingExternalTransferAccountLocalDataSourceProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public ExternalTransferAccountRenameUseCase get() {
    // Providers are resolved left to right in field order. The module method only runs once all
    // five values are in hand, so an exception from any provider stops the build before the module
    // is reached.
    return externalTransferAccountRenameUseCase(module, requireCurrentUserUseCaseProvider.get(), externalTransferAccountsApiProvider.get(), externalTransferAccountLocalDataSourceProvider.get(), pendingExternalTransferAccountLocalDataSourceProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  /**
   * Wraps the constructor one to one. Because the type arguments of the providers differ, a caller
   * that misorders them gets a compile error rather than a wrong wiring.
   */
  public static ExternalTransferAccountDi_ExternalTransferAccountRenameUseCaseFactory create(
      ExternalTransferAccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<ExternalTransferAccountsApi> externalTransferAccountsApiProvider,
      Provider<ExternalTransferAccountLocalDataSource> externalTransferAccountLocalDataSourceProvider,
      Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new ExternalTransferAccountDi_ExternalTransferAccountRenameUseCaseFactory(module, requireCurrentUserUseCaseProvider, externalTransferAccountsApiProvider, externalTransferAccountLocalDataSourceProvider, pendingExternalTransferAccountLocalDataSourceProvider, defaultApiErrorHandlerProvider);
  }

  /**
   * Direct path for callers that already hold resolved dependencies; it skips the providers
   * entirely and forwards the five values to the module in declaration order.
   */
  public static ExternalTransferAccountRenameUseCase externalTransferAccountRenameUseCase(
      ExternalTransferAccountDi instance, RequireCurrentUserUseCase requireCurrentUserUseCase,
      ExternalTransferAccountsApi externalTransferAccountsApi,
      ExternalTransferAccountLocalDataSource externalTransferAccountLocalDataSource,
      PendingExternalTransferAccountLocalDataSource pendingExternalTransferAccountLocalDataSource,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // A null from the module's externalTransferAccountRenameUseCase method is turned into an
    // immediate NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.externalTransferAccountRenameUseCase(requireCurrentUserUseCase, externalTransferAccountsApi, externalTransferAccountLocalDataSource, pendingExternalTransferAccountLocalDataSource, defaultApiErrorHandler));
  }
}
