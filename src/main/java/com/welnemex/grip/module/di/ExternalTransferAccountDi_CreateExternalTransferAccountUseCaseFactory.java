/*
 * Supplies CreateExternalTransferAccountUseCase to Dagger from an ExternalTransferAccountDi module
 * and four providers: the transfer-accounts API, the current-user use case, a
 * DefaultApiErrorHandler and the pending-account local data source. The constructor and create()
 * store these references only. Each get() resolves the four providers in that order and passes
 * them, with the module, to the static createExternalTransferAccountUseCase. That method calls the
 * module's method of the same name and throws NullPointerException if it returns null. It follows
 * the same pattern as the Ensenta factories, but with an error handler and a local data source in
 * place of the time and dispatcher providers.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource;
import com.welnemex.android.externaltransferaccount.pending.usecase.CreateExternalTransferAccountUseCase;
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExternalTransferAccountDi_CreateExternalTransferAccountUseCaseFactory implements Factory<CreateExternalTransferAccountUseCase> {
  private final ExternalTransferAccountDi module;

  private final Provider<ExternalTransferAccountsApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DefaultApiErrorHandler> errorHandlerProvider;

  /**
   * Read only inside get(), so the data source is resolved per call rather than when the factory
   * is built.
   */
  private final Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider;

  public ExternalTransferAccountDi_CreateExternalTransferAccountUseCaseFactory(
      ExternalTransferAccountDi module, Provider<ExternalTransferAccountsApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> errorHandlerProvider,
      Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.pendingExternalTransferAccountLocalDataSourceProvider = pendingExternalTransferAccountLocalDataSourceProvider;
  }

  @Override
  public CreateExternalTransferAccountUseCase get() {
    // Arguments are evaluated left to right, so if an earlier provider throws, the later ones,
    // including the data source, are not read.
    return createExternalTransferAccountUseCase(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), errorHandlerProvider.get(), pendingExternalTransferAccountLocalDataSourceProvider.get());
  }

  public static ExternalTransferAccountDi_CreateExternalTransferAccountUseCaseFactory create(
      ExternalTransferAccountDi module, Provider<ExternalTransferAccountsApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> errorHandlerProvider,
      Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider) {
    return new ExternalTransferAccountDi_CreateExternalTransferAccountUseCaseFactory(module, apiProvider, requireCurrentUserUseCaseProvider, errorHandlerProvider, pendingExternalTransferAccountLocalDataSourceProvider);
  }

  public static CreateExternalTransferAccountUseCase createExternalTransferAccountUseCase(
      ExternalTransferAccountDi instance, ExternalTransferAccountsApi api,
      RequireCurrentUserUseCase requireCurrentUserUseCase, DefaultApiErrorHandler errorHandler,
      PendingExternalTransferAccountLocalDataSource pendingExternalTransferAccountLocalDataSource) {
    // Null from the module is rejected here, so injection through this factory never yields a null
    // use case.
    return Preconditions.checkNotNullFromProvides(instance.createExternalTransferAccountUseCase(api, requireCurrentUserUseCase, errorHandler, pendingExternalTransferAccountLocalDataSource));
  }
}
