/*
 * Builds a SyncDocumentDisclosureAcceptance for injection by handing its dependencies to
 * SyncModule.syncDocumentDisclosureAcceptance. The constructor or create keeps the module and five
 * providers. get() resolves each provider and passes the results to the static
 * syncDocumentDisclosureAcceptance method, which calls the module and rejects a null result. No
 * instance is cached here, so each get() repeats the whole chain.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.document.network.DocumentApi;
import com.welnemex.android.document.persistence.DocumentDisclosureManager;
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.sync.usecase.SyncDocumentDisclosureAcceptance;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_SyncDocumentDisclosureAcceptanceFactory implements Factory<SyncDocumentDisclosureAcceptance> {
    /**
     * Module instance whose syncDocumentDisclosureAcceptance method builds the object; the factory
     * only gathers the arguments for it.
     */
    private final SyncModule module;

    private final Provider<DocumentApi> apiProvider;

    private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

    private final Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider;

    private final Provider<DocumentDisclosureManager> documentDisclosureManagerProvider;

    private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

    /**
     * Stores the references without null checks, so a null module or provider surfaces only later,
     * as a NullPointerException when get() runs.
     */
    public SyncModule_SyncDocumentDisclosureAcceptanceFactory(final SyncModule module, final Provider<DocumentApi> apiProvider, final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider, final Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider, final Provider<DocumentDisclosureManager> documentDisclosureManagerProvider, final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
        this.documentSettingsLocalDataSourceProvider = documentSettingsLocalDataSourceProvider;
        this.documentDisclosureManagerProvider = documentDisclosureManagerProvider;
        this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
    }

    @Override
    public SyncDocumentDisclosureAcceptance get() {
        // Java evaluates these arguments left to right, so the providers are queried in field
        // order, from the API to the error handler. If one throws, the later ones are not asked
        // and the module method is not called.
        return syncDocumentDisclosureAcceptance(this.module, this.apiProvider.get(), this.requireCurrentUserUseCaseProvider.get(), this.documentSettingsLocalDataSourceProvider.get(), this.documentDisclosureManagerProvider.get(), this.defaultApiErrorHandlerProvider.get());
    }

    /**
     * Static equivalent of the constructor; the providers go in the same order the static method
     * passes them to the module: API, current user, local settings, disclosure manager, error
     * handler.
     */
    public static SyncModule_SyncDocumentDisclosureAcceptanceFactory create(final SyncModule module, final Provider<DocumentApi> apiProvider, final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider, final Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider, final Provider<DocumentDisclosureManager> documentDisclosureManagerProvider, final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
        return new SyncModule_SyncDocumentDisclosureAcceptanceFactory(module, apiProvider, requireCurrentUserUseCaseProvider, documentSettingsLocalDataSourceProvider, documentDisclosureManagerProvider, defaultApiErrorHandlerProvider);
    }

    public static SyncDocumentDisclosureAcceptance syncDocumentDisclosureAcceptance(final SyncModule module, final DocumentApi api, final RequireCurrentUserUseCase requireCurrentUserUseCase, final DocumentSettingsLocalDataSource documentSettingsLocalDataSource, final DocumentDisclosureManager documentDisclosureManager, final DefaultApiErrorHandler defaultApiErrorHandler) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // injection fails at this point rather than handing a null use case to its consumers.
        return Preconditions.checkNotNullFromProvides(module.syncDocumentDisclosureAcceptance(api, requireCurrentUserUseCase, documentSettingsLocalDataSource, documentDisclosureManager, defaultApiErrorHandler));
    }
}
