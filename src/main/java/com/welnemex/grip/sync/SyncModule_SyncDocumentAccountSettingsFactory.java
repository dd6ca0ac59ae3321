/*
 * Supplies SyncDocumentAccountSettings from a DocumentApi rather than a SyncApi, along with the
 * current-user use case, the document settings local data source and the default API error
 * handler. These are passed to SyncModule.syncDocumentAccountSettings. get() resolves the four
 * providers each time it runs, and the result must not be null.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.document.network.DocumentApi;
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.sync.usecase.SyncDocumentAccountSettings;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_SyncDocumentAccountSettingsFactory implements Factory<SyncDocumentAccountSettings> {
  private final SyncModule module;

  /**
   * Provider of DocumentApi, not SyncApi. The field shares its name with the API providers in the
   * other sync factories, but its type differs, so the two are not interchangeable.
   */
  private final Provider<DocumentApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public SyncModule_SyncDocumentAccountSettingsFactory(SyncModule module,
      Provider<DocumentApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.documentSettingsLocalDataSourceProvider = documentSettingsLocalDataSourceProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public SyncDocumentAccountSettings get() {
    // Providers are asked in the order API, current user, settings data source, error handler; an
    // exception from any of them ends the call before the module runs.
    return syncDocumentAccountSettings(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), documentSettingsLocalDataSourceProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static SyncModule_SyncDocumentAccountSettingsFactory create(SyncModule module,
      Provider<DocumentApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new SyncModule_SyncDocumentAccountSettingsFactory(module, apiProvider, requireCurrentUserUseCaseProvider, documentSettingsLocalDataSourceProvider, defaultApiErrorHandlerProvider);
  }

  public static SyncDocumentAccountSettings syncDocumentAccountSettings(SyncModule instance,
      DocumentApi api, RequireCurrentUserUseCase requireCurrentUserUseCase,
      DocumentSettingsLocalDataSource documentSettingsLocalDataSource,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // A null from the module becomes a NullPointerException here; a non-null settings object is
    // returned unchanged.
    return Preconditions.checkNotNullFromProvides(instance.syncDocumentAccountSettings(api, requireCurrentUserUseCase, documentSettingsLocalDataSource, defaultApiErrorHandler));
  }
}
