/*
 * Supplies a SyncExternalTransferAccountsUseCase by resolving five dependencies and passing them
 * to UseCaseModule.syncExternalTransferAccountsUseCase. They are an external transfer accounts API
 * client, the current-user check, two separate local data sources and a default API error handler.
 * One data source comes from the pending package and the other from the verified package. get()
 * unwraps each provider and routes the values through the static helper, which rejects a null
 * result. Only the module and the providers are stored, and no built instance is kept, so each
 * get() redoes the lookups and the module call.
 */
package com.welnemex.grip.module;

import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource;
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi;
import com.welnemex.android.externaltransferaccount.shared.usecase.SyncExternalTransferAccountsUseCase;
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_SyncExternalTransferAccountsUseCaseFactory implements Factory<SyncExternalTransferAccountsUseCase> {
  private final UseCaseModule module;

  private final Provider<ExternalTransferAccountsApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Kept separate from the verified-account source below; the two have distinct types, so each
   * provider can be bound independently.
   */
  private final Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider;

  /**
   * Passed to the module after the pending source, following the module method's parameter order.
   */
  private final Provider<ExternalTransferAccountLocalDataSource> externalTransferAccountLocalDataSourceProvider;

  private final Provider<DefaultApiErrorHandler> errorHandlerProvider;

  public UseCaseModule_SyncExternalTransferAccountsUseCaseFactory(UseCaseModule module,
      Provider<ExternalTransferAccountsApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider,
      Provider<ExternalTransferAccountLocalDataSource> externalTransferAccountLocalDataSourceProvider,
      Provider<DefaultApiErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.pendingExternalTransferAccountLocalDataSourceProvider = pendingExternalTransferAccountLocalDataSourceProvider;
    this.externalTransferAccountLocalDataSourceProvider = externalTransferAccountLocalDataSourceProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public SyncExternalTransferAccountsUseCase get() {
    // Resolution order is api, current user, pending source, verified source, then error handler;
    // a provider that throws prevents all later ones from being called.
    return syncExternalTransferAccountsUseCase(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), pendingExternalTransferAccountLocalDataSourceProvider.get(), externalTransferAccountLocalDataSourceProvider.get(), errorHandlerProvider.get());
  }

  public static UseCaseModule_SyncExternalTransferAccountsUseCaseFactory create(UseCaseModule module,
      Provider<ExternalTransferAccountsApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PendingExternalTransferAccountLocalDataSource> pendingExternalTransferAccountLocalDataSourceProvider,
      Provider<ExternalTransferAccountLocalDataSource> externalTransferAccountLocalDataSourceProvider,
      Provider<DefaultApiErrorHandler> errorHandlerProvider) {
    // Static route to the constructor; it neither checks nor resolves the providers.
    return new UseCaseModule_SyncExternalTransferAccountsUseCaseFactory(module, apiProvider, requireCurrentUserUseCaseProvider, pendingExternalTransferAccountLocalDataSourceProvider, externalTransferAccountLocalDataSourceProvider, errorHandlerProvider);
  }

  public static SyncExternalTransferAccountsUseCase syncExternalTransferAccountsUseCase(
      UseCaseModule instance, ExternalTransferAccountsApi api,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      PendingExternalTransferAccountLocalDataSource pendingExternalTransferAccountLocalDataSource,
      ExternalTransferAccountLocalDataSource externalTransferAccountLocalDataSource,
      DefaultApiErrorHandler errorHandler) {
    // Builds from already-resolved dependencies; checkNotNullFromProvides throws
    // NullPointerException if the module method yields null, so consumers can rely on a non-null
    // use case.
    return Preconditions.checkNotNullFromProvides(instance.syncExternalTransferAccountsUseCase(api, requireCurrentUserUseCase, pendingExternalTransferAccountLocalDataSource, externalTransferAccountLocalDataSource, errorHandler));
  }
}
