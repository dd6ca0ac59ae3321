/*
 * Provides SyncInstitutionDocumentSettings by passing a document API, the current-user use case,
 * local document settings and the default error handler to
 * SyncModule.syncInstitutionDocumentSettings. get() resolves these four providers, and the static
 * syncInstitutionDocumentSettings method calls the module with them and rejects a null result. No
 * result is kept, so each get() builds through the module again.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.document.network.DocumentApi;
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.sync.usecase.SyncInstitutionDocumentSettings;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_SyncInstitutionDocumentSettingsFactory implements Factory<SyncInstitutionDocumentSettings> {
    private final SyncModule module;

    private final Provider<DocumentApi> apiProvider;

    private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

    private final Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider;

    /**
     * Unlike the two disclosure factories, no DocumentDisclosureManager provider is held; four
     * providers plus the module are all this object needs.
     */
    private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

    /**
     * References are stored unchecked; a null argument shows up only as a NullPointerException
     * inside get().
     */
    public SyncModule_SyncInstitutionDocumentSettingsFactory(final SyncModule module, final Provider<DocumentApi> apiProvider, final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider, final Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider, final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
        this.documentSettingsLocalDataSourceProvider = documentSettingsLocalDataSourceProvider;
        this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
    }

    @Override
    public SyncInstitutionDocumentSettings get() {
        // Each provider is asked once per get() call, left to right; a failure in one leaves the
        // later providers and the module unused.
        return syncInstitutionDocumentSettings(this.module, this.apiProvider.get(), this.requireCurrentUserUseCaseProvider.get(), this.documentSettingsLocalDataSourceProvider.get(), this.defaultApiErrorHandlerProvider.get());
    }

    /**
     * The providers must be passed in the constructor's order: API, current user, local settings,
     * error handler.
     */
    public static SyncModule_SyncInstitutionDocumentSettingsFactory create(final SyncModule module, final Provider<DocumentApi> apiProvider, final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider, final Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider, final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
        return new SyncModule_SyncInstitutionDocumentSettingsFactory(module, apiProvider, requireCurrentUserUseCaseProvider, documentSettingsLocalDataSourceProvider, defaultApiErrorHandlerProvider);
    }

    public static SyncInstitutionDocumentSettings syncInstitutionDocumentSettings(final SyncModule module, final DocumentApi api, final RequireCurrentUserUseCase requireCurrentUserUseCase, final DocumentSettingsLocalDataSource documentSettingsLocalDataSource, final DefaultApiErrorHandler defaultApiErrorHandler) {
        // The module's return value passes through checkNotNullFromProvides, which throws a
        // NullPointerException on null instead of returning it.
        return Preconditions.checkNotNullFromProvides(module.syncInstitutionDocumentSettings(api, requireCurrentUserUseCase, documentSettingsLocalDataSource, defaultApiErrorHandler));
    }
}
