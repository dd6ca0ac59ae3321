/*
 * Binds the document feature into the Dagger graph: network access, an on-device file cache,
 * SQLite-backed document and settings data sources, the use cases built on them, and the four
 * view-model factories that DocumentFragmentFactory hands to its fragments. DAOs feed the local
 * data sources, which feed the observe and get use cases, which in turn feed the routing,
 * enrollment and list view-model factories. The network service and the file cache meet in
 * DownloadDocumentUseCase. The fragment factory receives the view-model factories only through
 * Providers, and every method here is unscoped, so each injection produces a fresh object.
 */
package com.welnemex.grip.module.di

import android.content.Context

import com.welnemex.android.account.usecase.GetAccountsUseCase
import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.database.document.SqliteDocumentLocalDataSource
import com.welnemex.android.database.document.SqliteDocumentSettingsLocalDataSource
import com.welnemex.android.document.di.AndroidDocumentFileCache
import com.welnemex.android.document.di.DocumentFragmentFactory
import com.welnemex.android.document.network.DocumentNetworkService
import com.welnemex.android.document.network.KtorDocumentNetworkService
import com.welnemex.android.document.persistence.DocumentDao
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.document.persistence.DocumentFileCache
import com.welnemex.android.document.persistence.DocumentLocalDataSource
import com.welnemex.android.document.persistence.DocumentSettingsDao
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.document.presentation.DocumentDisclosureViewModel
import com.welnemex.android.document.presentation.DocumentEnrollmentViewModel
import com.welnemex.android.document.presentation.DocumentListViewModel
import com.welnemex.android.document.presentation.DocumentRoutingViewModel
import com.welnemex.android.document.usecase.AcceptDocumentDisclosureUseCase
import com.welnemex.android.document.usecase.DownloadDocumentUseCase
import com.welnemex.android.document.usecase.GetDocumentDisclosureUseCase
import com.welnemex.android.document.usecase.GetDocumentSettingsUseCase
import com.welnemex.android.document.usecase.GetInstitutionDocumentSettingsUseCase
import com.welnemex.android.document.usecase.ObserveDocumentSettingsDataUseCase
import com.welnemex.android.document.usecase.ObserveDocumentsForAccountsByDateUseCase
import com.welnemex.android.document.usecase.ObserveInstitutionDocumentSettingsUseCase
import com.welnemex.android.document.usecase.RefreshDocumentsUseCase
import com.welnemex.android.document.usecase.UpdateAccountDocumentSettingsUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.institutionlink.usecase.ObserveAccountInstitutionLinksUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.module.ForApplication

import dagger.Module
import dagger.Provides

import io.ktor.client.HttpClient

import java.util.UUID

import javax.inject.Named
import javax.inject.Provider

@Module
class DocumentDi {
    /**
     * The return type is the interface, which is the key Dagger binds, so consumers never see the
     * Ktor class.
     */
    @Provides
    fun documentNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): DocumentNetworkService {
        return KtorDocumentNetworkService(client, defaultApiErrorHandler)
    }

    @Provides
    fun documentFileCache(
        @ForApplication applicationContext: Context,
        @Named("localUserId") localUserId: UUID
    ): DocumentFileCache {
        return AndroidDocumentFileCache(applicationContext, localUserId)
    }

    /**
     * Combines the current-user lookup, the network service and the file cache. Because these
     * bindings are unscoped, this use case and DocumentListViewModel.Factory each get their own
     * DocumentFileCache instance.
     */
    @Provides
    fun downloadDocumentUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        documentNetworkService: DocumentNetworkService,
        documentFileCache: DocumentFileCache
    ): DownloadDocumentUseCase {
        return DownloadDocumentUseCase(
            requireCurrentUserUseCase = requireCurrentUserUseCase,
            networkService = documentNetworkService,
            fileCache = documentFileCache
        )
    }

    /**
     * Taking Provider<T> instead of T means that creating this factory builds none of the four
     * view-model factories or the use-case graphs behind them. Those bindings are unscoped, so
     * every get() call builds a new factory.
     */
    @Provides
    fun documentFragmentFactory(
        documentRoutingViewModelFactory: Provider<DocumentRoutingViewModel.Factory>,
        documentEnrollmentViewModelFactory: Provider<DocumentEnrollmentViewModel.Factory>,
        documentDisclosureViewModelFactory: Provider<DocumentDisclosureViewModel.Factory>,
        documentListViewModelFactory: Provider<DocumentListViewModel.Factory>
    ): DocumentFragmentFactory {
        // Factories are resolved lazily, each time a fragment is created
        return DocumentFragmentFactory(
            { documentRoutingViewModelFactory.get() },
            { documentEnrollmentViewModelFactory.get() },
            { documentDisclosureViewModelFactory.get() },
            { documentListViewModelFactory.get() }
        )
    }

    /**
     * Routing needs the widest set of inputs: accounts, institution links both overall and per
     * account, the primary institution, both settings streams, the disclosure manager and the
     * current user. Arguments are passed by name, so the different order of these parameters and
     * the Factory call's arguments has no effect.
     */
    @Provides
    fun documentRoutingViewModelFactory(
        dispatchers: DispatcherProvider,
        getAccountsUseCase: GetAccountsUseCase,
        getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
        getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
        observeAccountInstitutionLinksUseCase: ObserveAccountInstitutionLinksUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        observeDocumentSettingsDataUseCase: ObserveDocumentSettingsDataUseCase,
        observeInstitutionDocumentSettingsUseCase: ObserveInstitutionDocumentSettingsUseCase,
        documentDisclosureManager: DocumentDisclosureManager,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
    ): DocumentRoutingViewModel.Factory {
        return DocumentRoutingViewModel.Factory(
            dispatchers = dispatchers,
            getAccountsUseCase = getAccountsUseCase,
            getInstitutionLinkUrlUseCase = getInstitutionLinkUrlUseCase,
            getInstitutionLinkUrlForAccountUseCase = getInstitutionLinkUrlForAccountUseCase,
            requireCurrentUserUseCase = requireCurrentUserUseCase,
            observeAccountInstitutionLinksUseCase = observeAccountInstitutionLinksUseCase,
            observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
            observeDocumentSettingsDataUseCase = observeDocumentSettingsDataUseCase,
            observeInstitutionDocumentSettingsUseCase = observeInstitutionDocumentSettingsUseCase,
            documentDisclosureManager = documentDisclosureManager
        )
    }

    /**
     * Enrollment observes the same two settings streams as routing, also observes accounts, and
     * writes changes through UpdateAccountDocumentSettingsUseCase.
     */
    @Provides
    fun documentEnrollmentViewModelFactory(
        observeDocumentSettingsDataUseCase: ObserveDocumentSettingsDataUseCase,
        observeInstitutionDocumentSettingsUseCase: ObserveInstitutionDocumentSettingsUseCase,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        observeAccountsUseCase: ObserveAccountsUseCase,
        updateAccountDocumentSettingsUseCase: UpdateAccountDocumentSettingsUseCase,
        dispatchers: DispatcherProvider
    ): DocumentEnrollmentViewModel.Factory {
        return DocumentEnrollmentViewModel.Factory(
            observeDocumentSettingsDataUseCase = observeDocumentSettingsDataUseCase,
            observeInstitutionDocumentSettingsUseCase = observeInstitutionDocumentSettingsUseCase,
            requireCurrentUserUseCase = requireCurrentUserUseCase,
            observeAccountsUseCase = observeAccountsUseCase,
            updateAccountDocumentSettingsUseCase = updateAccountDocumentSettingsUseCase,
            dispatchers = dispatchers
        )
    }

    /**
     * The use-case parameters map onto Factory parameters that are named without the UseCase
     * suffix, so renaming either side means updating these named arguments.
     */
    @Provides
    fun documentDisclosureViewModelFactory(
        getDocumentDisclosureUseCase: GetDocumentDisclosureUseCase,
        acceptDocumentDisclosureUseCase: AcceptDocumentDisclosureUseCase,
        dispatchers: DispatcherProvider
    ): DocumentDisclosureViewModel.Factory {
        return DocumentDisclosureViewModel.Factory(
            getDocumentDisclosure = getDocumentDisclosureUseCase,
            acceptDocumentDisclosure = acceptDocumentDisclosureUseCase,
            dispatchers = dispatchers
        )
    }

    /**
     * Wraps the DocumentDao in the SQLite implementation. Within this module, only
     * ObserveDocumentsForAccountsByDateUseCase below consumes it.
     */
    @Provides
    fun documentLocalDataSource(
        documentDao: DocumentDao
    ): DocumentLocalDataSource {
        return SqliteDocumentLocalDataSource(documentDao)
    }

    @Provides
    fun observeDocumentsForAccountsByDateUseCase(
        documentLocalDataSource: DocumentLocalDataSource
    ): ObserveDocumentsForAccountsByDateUseCase {
        return ObserveDocumentsForAccountsByDateUseCase(documentLocalDataSource)
    }

    /**
     * The list screen combines one-shot settings reads, the observed documents stream, refresh,
     * download and the file cache, plus the primary institution and accounts. Its file cache is a
     * separate instance from the one inside downloadDocumentUseCase.
     */
    @Provides
    fun documentListViewModelFactory(
        observeDocumentsForAccountsByDateUseCase: ObserveDocumentsForAccountsByDateUseCase,
        getInstitutionDocumentSettingsUseCase: GetInstitutionDocumentSettingsUseCase,
        getDocumentSettingsUseCase: GetDocumentSettingsUseCase,
        refreshDocumentsUseCase: RefreshDocumentsUseCase,
        downloadDocumentUseCase: DownloadDocumentUseCase,
        documentFileCache: DocumentFileCache,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        getAccountsUseCase: GetAccountsUseCase,
        dispatchers: DispatcherProvider,
    ): DocumentListViewModel.Factory {
        return DocumentListViewModel.Factory(
            dispatchers = dispatchers,
            getInstitutionDocumentSettings = getInstitutionDocumentSettingsUseCase,
            getDocumentSettings = getDocumentSettingsUseCase,
            observeDocumentsForAccountsByDate = observeDocumentsForAccountsByDateUseCase,
            refreshDocuments = refreshDocumentsUseCase,
            downloadDocument = downloadDocumentUseCase,
            documentFileCache = documentFileCache,
            requirePrimaryInstitution = requirePrimaryInstitutionUseCase,
            getAccounts = getAccountsUseCase,
        )
    }

    /**
     * This one DocumentSettingsLocalDataSource binding feeds all four settings use cases below.
     * Because the binding is unscoped, each use case receives its own
     * SqliteDocumentSettingsLocalDataSource, each wrapping whatever DocumentSettingsDao the graph
     * supplies.
     */
    @Provides
    fun provideDocumentSettingsLocalDataSource(
        documentSettingsDao: DocumentSettingsDao
    ): DocumentSettingsLocalDataSource {
        return SqliteDocumentSettingsLocalDataSource(documentSettingsDao)
    }

    /**
     * The two observe use cases feed the routing and enrollment factories. The two get use cases
     * at the end feed only the list factory.
     */
    @Provides
    fun provideObserveDocumentSettingsDataUseCase(
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource
    ): ObserveDocumentSettingsDataUseCase {
        return ObserveDocumentSettingsDataUseCase(documentSettingsLocalDataSource)
    }

    @Provides
    fun provideObserveInstitutionDocumentSettingsUseCase(
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource
    ): ObserveInstitutionDocumentSettingsUseCase {
        return ObserveInstitutionDocumentSettingsUseCase(documentSettingsLocalDataSource)
    }

    @Provides
    fun provideGetInstitutionDocumentSettings(
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource
    ): GetInstitutionDocumentSettingsUseCase {
        return GetInstitutionDocumentSettingsUseCase(documentSettingsLocalDataSource)
    }

    @Provides
    fun provideGetDocumentSettings(
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource
    ): GetDocumentSettingsUseCase {
        return GetDocumentSettingsUseCase(documentSettingsLocalDataSource)
    }
}
