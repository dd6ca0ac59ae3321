/*
 * Supplies a DeleteExternalTransferAccountUseCase to Dagger by delegating to the matching
 * provisioning method on an ExternalTransferAccountDi module. A caller builds the factory with the
 * module and six providers, through create or the constructor. Each get() call then resolves every
 * provider, passes the results with the module to the static helper, and returns the helper's
 * non-null result. The factory keeps no built instance, so every get() runs the module method
 * again.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource;
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi;
import com.welnemex.android.externaltransferaccount.ui.usecase.DeleteExternalTransferAccountUseCase;
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExternalTransferAccountDi_DeleteExternalTransferAccountUseCaseFactory implements Factory<DeleteExternalTransferAccountUseCase> {
  /**
   * Module whose deleteExternalTransferAccountUseCase method does the real construction; it is
   * stored without a null check, so a null module only fails with a NullPointerException once
   * get() or the helper runs.
   */
  private final ExternalTransferAccountDi module;

  /**
   * Providers stay unresolved until get(), so constructing this factory builds none of the use
   * case's dependencies.
   */
  private final Provider<ExternalTransferAccountsApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider;

  private final Provider<ExternalTransferAccountLocalDataSource> externalTransferAccountLocalDataSourceProvider;

  private final Provider<TransferLocalDataSource> transferLocalDataSourceProvider;

  /**
   * Named defaultErrorHandlerProvider here, but its value reaches the helper and the module as the
   * defaultApiErrorHandler argument.
   */
  private final Provider<DefaultApiErrorHandler> defaultErrorHandlerProvider;

  public ExternalTransferAccountDi_DeleteExternalTransferAccountUseCaseFactory(
      ExternalTransferAccountDi module, Provider<ExternalTransferAccountsApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider,
      Provider<ExternalTransferAccountLocalDataSource> externalTransferAccountLocalDataSourceProvider,
      Provider<TransferLocalDataSource> transferLocalDataSourceProvider,
      Provider<DefaultApiErrorHandler> defaultErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.pendingExternalTransferAccountLocalDataSourceProvider = pendingExternalTransferAccountLocalDataSourceProvider;
    this.externalTransferAccountLocalDataSourceProvider = externalTransferAccountLocalDataSourceProvider;
    this.transferLocalDataSourceProvider = transferLocalDataSourceProvider;
    this.defaultErrorHandlerProvider = defaultErrorHandlerProvider;
  }

  @Override
  public DeleteExternalTransferAccountUseCase get() {
    // Java evaluates arguments left to right, so the providers are queried as api, current user,
    // pending store, verified store, transfer store, error handler. If one of them throws, the
    // later ones are not asked and the module method never runs.
    return deleteExternalTransferAccountUseCase(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), pendingExternalTransferAccountLocalDataSourceProvider.get(), externalTransferAccountLocalDataSourceProvider.get(), transferLocalDataSourceProvider.get(), defaultErrorHandlerProvider.get());
  }

  /**
   * Same effect as the constructor, with the same parameter order. Each provider has a different
   * type argument, so passing two typed providers in swapped places fails to compile instead of
   * mixing up dependencies.
   */
  public static ExternalTransferAccountDi_DeleteExternalTransferAccountUseCaseFactory create(
      ExternalTransferAccountDi module, Provider<ExternalTransferAccountsApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider,
      Provider<ExternalTransferAccountLocalDataSource> externalTransferAccountLocalDataSourceProvider,
      Provider<TransferLocalDataSource> transferLocalDataSourceProvider,
      Provider<DefaultApiErrorHandler> defaultErrorHandlerProvider) {
    return new ExternalTransferAccountDi_DeleteExternalTransferAccountUseCaseFactory(module, apiProvider, requireCurrentUserUseCaseProvider, pendingExternalTransferAccountLocalDataSourceProvider, externalTransferAccountLocalDataSourceProvider, transferLocalDataSourceProvider, defaultErrorHandlerProvider);
  }

  /**
   * Lets a caller that already holds the module and the six resolved dependencies build the use
   * case without a factory; the values are forwarded to the module unchanged and in the same
   * order.
   */
  public static DeleteExternalTransferAccountUseCase deleteExternalTransferAccountUseCase(
      ExternalTransferAccountDi instance, ExternalTransferAccountsApi api,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      PendingExternalTransferAccountLocalDataSource pendingExternalTransferAccountLocalDataSource,
      ExternalTransferAccountLocalDataSource externalTransferAccountLocalDataSource,
      TransferLocalDataSource transferLocalDataSource,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // missing use case fails here rather than later wherever it is injected.
    return Preconditions.checkNotNullFromProvides(instance.deleteExternalTransferAccountUseCase(api, requireCurrentUserUseCase, pendingExternalTransferAccountLocalDataSource, externalTransferAccountLocalDataSource, transferLocalDataSource, defaultApiErrorHandler));
  }
}
