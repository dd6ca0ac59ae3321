/*
 * Supplies SyncDocumentsDisclosure instances by forwarding five resolved dependencies to
 * SyncModule.syncDocumentsDisclosure. get() asks each provider for a value and hands the values to
 * the static syncDocumentsDisclosure method, which invokes the module and refuses a null result.
 * Nothing is memoised in this class, so repeated get() calls resolve every provider again and call
 * the module again.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.document.network.DocumentApi;
import com.welnemex.android.document.persistence.DocumentDisclosureManager;
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.sync.usecase.SyncDocumentsDisclosure;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_SyncDocumentsDisclosureFactory implements Factory<SyncDocumentsDisclosure> {
    private final SyncModule module;

    private final Provider<DocumentApi> apiProvider;

    /**
     * Dependency order here differs from the disclosure-acceptance factory. Local settings and the
     * disclosure manager come before the current-user use case, and every signature in this class
     * follows that order.
     */
    private final Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider;

    private final Provider<DocumentDisclosureManager> documentDisclosureManagerProvider;

    private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

    private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

    /**
     * Assigns the references as given; none is checked, so a null provider fails on the first
     * get() call rather than here.
     */
    public SyncModule_SyncDocumentsDisclosureFactory(final SyncModule module, final Provider<DocumentApi> apiProvider, final Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider, final Provider<DocumentDisclosureManager> documentDisclosureManagerProvider, final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider, final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.documentSettingsLocalDataSourceProvider = documentSettingsLocalDataSourceProvider;
        this.documentDisclosureManagerProvider = documentDisclosureManagerProvider;
        this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
        this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
    }

    @Override
    public SyncDocumentsDisclosure get() {
        // Arguments are evaluated left to right, so a provider that throws stops the chain before
        // the later providers or the module run.
        return syncDocumentsDisclosure(this.module, this.apiProvider.get(), this.documentSettingsLocalDataSourceProvider.get(), this.documentDisclosureManagerProvider.get(), this.requireCurrentUserUseCaseProvider.get(), this.defaultApiErrorHandlerProvider.get());
    }

    /**
     * Builds the factory from the same module and providers the constructor takes, in the same
     * order.
     */
    public static SyncModule_SyncDocumentsDisclosureFactory create(final SyncModule module, final Provider<DocumentApi> apiProvider, final Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider, final Provider<DocumentDisclosureManager> documentDisclosureManagerProvider, final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider, final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
        return new SyncModule_SyncDocumentsDisclosureFactory(module, apiProvider, documentSettingsLocalDataSourceProvider, documentDisclosureManagerProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider);
    }

    public static SyncDocumentsDisclosure syncDocumentsDisclosure(final SyncModule module, final DocumentApi api, final DocumentSettingsLocalDataSource documentSettingsLocalDataSource, final DocumentDisclosureManager documentDisclosureManager, final RequireCurrentUserUseCase requireCurrentUserUseCase, final DefaultApiErrorHandler defaultApiErrorHandler) {
        // A null return from module.syncDocumentsDisclosure makes checkNotNullFromProvides throw a
        // NullPointerException, so callers of get() never receive null.
        return Preconditions.checkNotNullFromProvides(module.syncDocumentsDisclosure(api, documentSettingsLocalDataSource, documentDisclosureManager, requireCurrentUserUseCase, defaultApiErrorHandler));
    }
}
