/*
 * Wires the transaction feature into a Dagger graph. Each provider method builds one use case,
 * view-model factory or service from dependencies that Dagger resolves by type. The view-model
 * factories are then handed to the fragment factory. Data sources such as TransactionDao and
 * TransactionNetworkService feed the use cases, the use cases feed the view-model factories, and
 * those reach TransactionFragmentFactory through lambdas. Only the image cache and the transaction
 * sync model are @Singleton, so they are the shared state here; every other binding is built anew
 * for each injection. No call order is needed, since Dagger builds each dependency before the type
 * that takes it.
 */
package com.welnemex.grip.module.di

import android.app.Application

import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.account.usecase.ObserveAccountUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.common.ui.AuthenticatedGlideUrlFactory
import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.transaction.KtorTransactionNetworkService
import com.welnemex.android.transaction.TransactionSyncModel
import com.welnemex.android.transaction.network.TransactionApi
import com.welnemex.android.transaction.network.TransactionNetworkService
import com.welnemex.android.transaction.persistence.TagLocalDataSource
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.persistence.TransactionImageDao
import com.welnemex.android.transaction.persistence.TransactionImagesCache
import com.welnemex.android.transaction.presentation.EditNotesViewModelFactory
import com.welnemex.android.transaction.presentation.camera.TransactionCameraViewModelFactory
import com.welnemex.android.transaction.presentation.details.TransactionDetailsViewModelFactory
import com.welnemex.android.transaction.presentation.images.TransactionImagesViewModelFactory
import com.welnemex.android.transaction.presentation.list.TransactionListViewModelFactory
import com.welnemex.android.transaction.presentation.search.TransactionSearchViewModelFactory
import com.welnemex.android.transaction.presentation.tags.EditTagsViewModelFactory
import com.welnemex.android.transaction.usecase.EditTransactionUseCase
import com.welnemex.android.transaction.usecase.GetProviderCheckImagesUseCase
import com.welnemex.android.transaction.usecase.GetTransactionNotesUseCase
import com.welnemex.android.transaction.usecase.GetTransactionTagsDataUseCase
import com.welnemex.android.transaction.usecase.ObserveDoAccountsHaveTransactionsUseCase
import com.welnemex.android.transaction.usecase.ObserveTransactionDetailsStateUseCase
import com.welnemex.android.transaction.usecase.ObserveTransactionImagesUseCase
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import com.welnemex.android.transaction.usecase.SyncMoreTransactionsUseCase
import com.welnemex.android.transaction.usecase.TransactionService
import com.welnemex.android.transaction.usecase.list.ObservePagedTransactionsByAccountUseCase
import com.welnemex.android.transaction.usecase.list.ObservePagedTransactionsForAccountUseCase
import com.welnemex.android.transaction.usecase.list.ObserveTransactionListContentViewStateUseCase
import com.welnemex.android.transaction.usecase.list.ObserveTransactionListHeaderViewStateUseCase
import com.welnemex.android.transaction.usecase.search.GetNoSearchResultsInfoUseCase
import com.welnemex.android.transaction.usecase.search.ObserveAccountsAndTagsUseCase
import com.welnemex.android.transaction.usecase.search.ObservePagedTransactionQueryUseCase
import com.welnemex.android.transaction.view.TransactionDualPaneViewModelFactory
import com.welnemex.android.transaction.view.TransactionFragmentFactory
import com.welnemex.android.transaction.view.TransactionSearchDualPaneViewModelFactory
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider

import dagger.Module
import dagger.Provides

import io.ktor.client.HttpClient

import javax.inject.Provider
import javax.inject.Singleton

@Module
class TransactionDi {

    /**
     * Each view-model factory arrives as a Provider wrapped in a lambda, so none is built when the
     * fragment factory is. Each lambda call runs Provider.get(), which for these unscoped bindings
     * constructs a fresh factory together with its whole use-case chain. The Glide URL factory and
     * developer options are passed as ready instances instead.
     */
    @Provides
    fun fragmentFactory(
        transactionListViewModelFactory: Provider<TransactionListViewModelFactory>,
        transactionDetailsViewModelFactory: Provider<TransactionDetailsViewModelFactory>,
        transactionDualPaneViewModelFactory: Provider<TransactionDualPaneViewModelFactory>,
        editTagsViewModelFactory: Provider<EditTagsViewModelFactory>,
        transactionCameraViewModelFactory: Provider<TransactionCameraViewModelFactory>,
        transactionImagesViewModelFactory: Provider<TransactionImagesViewModelFactory>,
        transactionSearchDualPaneViewModelFactory: Provider<TransactionSearchDualPaneViewModelFactory>,
        authenticatedGlideUrlFactory: AuthenticatedGlideUrlFactory,
        editNotesViewModelFactory: Provider<EditNotesViewModelFactory>,
        transactionSearchViewModelFactory: Provider<TransactionSearchViewModelFactory>,
        developerOptionsManager: DeveloperOptionsManager,
    ): TransactionFragmentFactory = TransactionFragmentFactory(
        authenticatedGlideUrlFactory,
        { transactionListViewModelFactory.get() },
        { transactionDetailsViewModelFactory.get() },
        { transactionDualPaneViewModelFactory.get() },
        { editTagsViewModelFactory.get() },
        { transactionCameraViewModelFactory.get() },
        { transactionImagesViewModelFactory.get() },
        { transactionSearchDualPaneViewModelFactory.get() },
        { editNotesViewModelFactory.get() },
        { transactionSearchViewModelFactory.get() },
        developerOptionsManager,
    )

    /**
     * Unscoped, so each injection gets a new use case. It depends on SchedulerProvider, unlike the
     * paged-for-account use case, which takes DispatcherProvider.
     */
    @Provides
    fun observePagedTransactionsByAccountUseCase(
        transactionDao: TransactionDao,
        schedulers: SchedulerProvider
    ): ObservePagedTransactionsByAccountUseCase {
        return ObservePagedTransactionsByAccountUseCase(
            transactionDao,
            schedulers
        )
    }

    /**
     * Header state is built from the account, the primary institution and SyncStatusModel. The
     * content-state provider below shares the first two but takes user preferences in place of the
     * sync status.
     */
    @Provides
    fun observeTransactionListHeaderViewStateUseCase(
        observeAccountUseCase: ObserveAccountUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        syncStatusModel: SyncStatusModel
    ): ObserveTransactionListHeaderViewStateUseCase {
        return ObserveTransactionListHeaderViewStateUseCase(
            observeAccountUseCase,
            observePrimaryInstitutionUseCase,
            syncStatusModel
        )
    }

    @Provides
    fun observeTransactionListContentViewStateUseCase(
        observeAccountUseCase: ObserveAccountUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        userPreferencesLocalDataSource: UserPreferencesLocalDataSource,
    ): ObserveTransactionListContentViewStateUseCase {
        return ObserveTransactionListContentViewStateUseCase(
            observeAccountUseCase,
            observePrimaryInstitutionUseCase,
            userPreferencesLocalDataSource
        )
    }

    /**
     * The paged list comes from ObservePagedTransactionsForAccountUseCase, which
     * transactionListPagerFactory binds, not from the ByAccount variant above. Dagger matches by
     * type, so the name of the providing method plays no part.
     */
    @Provides
    fun transactionListViewModelFactory(
        observePagedTransactionsForAccountUseCase: ObservePagedTransactionsForAccountUseCase,
        observeTransactionListHeaderViewStateUseCase: ObserveTransactionListHeaderViewStateUseCase,
        observeTransactionListContentViewStateUseCase: ObserveTransactionListContentViewStateUseCase,
        isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
        syncAccountsTransactionsUseCase: SyncAccountsTransactionsUseCase,
        dispatchers: DispatcherProvider,
    ): TransactionListViewModelFactory {
        return TransactionListViewModelFactory(
            observePagedTransactionsForAccountUseCase,
            observeTransactionListHeaderViewStateUseCase,
            observeTransactionListContentViewStateUseCase,
            isUserOverAccountThresholdUseCase,
            syncAccountsTransactionsUseCase,
            dispatchers,
        )
    }

    /**
     * Dagger keys this binding by its return type, so callers ask for
     * ObservePagedTransactionsForAccountUseCase whatever this method is called. It takes
     * SyncMoreTransactionsUseCase, which in turn receives the singleton TransactionSyncModel.
     */
    @Provides
    fun transactionListPagerFactory(
        transactionDao: TransactionDao,
        syncMoreTransactionsUseCase: SyncMoreTransactionsUseCase,
        dispatcherProvider: DispatcherProvider,
    ): ObservePagedTransactionsForAccountUseCase {
        return ObservePagedTransactionsForAccountUseCase(
            transactionDao,
            syncMoreTransactionsUseCase,
            dispatcherProvider
        )
    }

    /**
     * The details, tags, camera, images and notes factories each request EditTransactionUseCase.
     * Since that binding is unscoped, each one gets its own instance.
     */
    @Provides
    fun transactionDetailsViewModelFactory(
        observeTransactionDetailsStateUseCase: ObserveTransactionDetailsStateUseCase,
        getProviderCheckImagesUseCase: GetProviderCheckImagesUseCase,
        editTransactionUseCase: EditTransactionUseCase,
        isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
        dispatchers: DispatcherProvider,
    ): TransactionDetailsViewModelFactory {
        return TransactionDetailsViewModelFactory(
            observeTransactionDetailsStateUseCase,
            getProviderCheckImagesUseCase,
            editTransactionUseCase,
            isUserOverAccountThresholdUseCase,
            dispatchers,
        )
    }

    /**
     * Takes no dependencies, and the factory is built with its no-argument constructor on every
     * request.
     */
    @Provides
    fun transactionDuelPaneModelFactory(): TransactionDualPaneViewModelFactory {
        return TransactionDualPaneViewModelFactory()
    }

    /**
     * Combines transaction rows, account data, conversation abilities, the primary institution and
     * TransactionService into one details use case, with SchedulerProvider rather than
     * DispatcherProvider.
     */
    @Provides
    fun observeTransactionDetailsStateUseCase(
        transactionDao: TransactionDao,
        accountLocalDataSource: AccountLocalDataSource,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        conversationsAbilitiesDao: ConversationsAbilitiesDao,
        transactionService: TransactionService,
        schedulers: SchedulerProvider,
    ): ObserveTransactionDetailsStateUseCase {
        return ObserveTransactionDetailsStateUseCase(
            transactionDao,
            accountLocalDataSource,
            observePrimaryInstitutionUseCase,
            conversationsAbilitiesDao,
            transactionService,
            schedulers,
        )
    }

    /**
     * Fetches through TransactionApi directly rather than TransactionNetworkService. It receives
     * the singleton TransactionImagesCache, so it and ObserveTransactionImagesUseCase hold the
     * same cache object.
     */
    @Provides
    fun getProviderCheckImagesUseCase(
        api: TransactionApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        transactionImagesCache: TransactionImagesCache,
        dispatchers: DispatcherProvider,
    ): GetProviderCheckImagesUseCase {
        return GetProviderCheckImagesUseCase(
            api,
            requireCurrentUserUseCase,
            transactionImagesCache,
            dispatchers
        )
    }

    /**
     * The method name differs from its return type. Dagger binds GetTransactionTagsDataUseCase by
     * type, and editTagsViewModelFactory below receives it that way.
     */
    @Provides
    fun getEditTagsViewStateUseCase(
        tagLocalDataSource: TagLocalDataSource,
    ): GetTransactionTagsDataUseCase {
        return GetTransactionTagsDataUseCase(tagLocalDataSource)
    }

    /**
     * Tag edits use the same EditTransactionUseCase type as the notes, images, camera and details
     * factories, so a change to its constructor reaches all of them.
     */
    @Provides
    fun editTagsViewModelFactory(
        getTransactionTagsDataUseCase: GetTransactionTagsDataUseCase,
        editTransactionuseCase: EditTransactionUseCase,
        dispatchers: DispatcherProvider,
    ): EditTagsViewModelFactory {
        return EditTagsViewModelFactory(
            getTransactionTagsDataUseCase,
            editTransactionuseCase,
            dispatchers,
        )
    }

    /**
     * Application comes from the graph rather than an Activity context, so the factory holds an
     * object that lives as long as the process.
     */
    @Provides
    fun transactionCameraViewModelFactory(
        editTransactionUseCase: EditTransactionUseCase,
        application: Application,
        dispatchers: DispatcherProvider,
    ): TransactionCameraViewModelFactory {
        return TransactionCameraViewModelFactory(
            editTransactionUseCase,
            application,
            dispatchers,
        )
    }

    /**
     * Reads the singleton image cache and takes RequirePrimaryInstitutionUseCase, the require
     * variant, rather than the observe variant the other use cases here receive.
     */
    @Provides
    fun observeTransactionImagesUseCase(
        transactionImagesCache: TransactionImagesCache,
        transactionService: TransactionService,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    ): ObserveTransactionImagesUseCase {
        return ObserveTransactionImagesUseCase(
            transactionImagesCache,
            transactionService,
            requirePrimaryInstitutionUseCase,
        )
    }

    @Provides
    @Singleton
    fun transactionImagesCache(): TransactionImagesCache {
        return TransactionImagesCache()
    }

    @Provides
    fun transactionImagesViewModelFactory(
        dispatchers: DispatcherProvider,
        editTransactionUseCase: EditTransactionUseCase,
        observeTransactionImagesUseCase: ObserveTransactionImagesUseCase,
    ): TransactionImagesViewModelFactory {
        // Named arguments bind each value by parameter name. Reordering the factory's constructor
        // parameters would therefore not break this call, unlike the positional calls elsewhere in
        // this class.
        return TransactionImagesViewModelFactory(
            dispatchers = dispatchers,
            editTransactionUseCase = editTransactionUseCase,
            observeTransactionImagesUseCase = observeTransactionImagesUseCase,
        )
    }

    /**
     * Built from enabled display accounts, tags and institution data;
     * transactionSearchViewModelFactory is its consumer here.
     */
    @Provides
    fun observeAccountsAndTagsUseCase(
        observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
        tagLocalDataSource: TagLocalDataSource,
        institutionLocalDataSource: InstitutionLocalDataSource,
    ): ObserveAccountsAndTagsUseCase {
        return ObserveAccountsAndTagsUseCase(
            observeEnabledDisplayAccountsUseCase,
            tagLocalDataSource,
            institutionLocalDataSource,
        )
    }

    /**
     * Needs only TransactionDao, and the search view-model factory is its consumer in this class.
     */
    @Provides
    fun getNoSearchResultsInfoUseCase(
        transactionDao: TransactionDao,
    ): GetNoSearchResultsInfoUseCase {
        return GetNoSearchResultsInfoUseCase(transactionDao)
    }

    @Provides
    fun transactionSearchDualPaneViewModelFactory(): TransactionSearchDualPaneViewModelFactory {
        return TransactionSearchDualPaneViewModelFactory()
    }

    /**
     * Binds the TransactionNetworkService interface to the Ktor implementation, so the edit use
     * case and both sync use cases depend only on the interface. Swapping the implementation
     * touches only this method. Unscoped, so each consumer gets a new wrapper around the
     * HttpClient the graph provides.
     */
    @Provides
    fun transactionNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): TransactionNetworkService {
        return KtorTransactionNetworkService(
            client,
            defaultApiErrorHandler,
        )
    }

    /**
     * Combines the network service, both DAOs, BusTaskExecutor, dispatchers and the current-user
     * requirement. Unscoped, so every consumer gets a separate instance.
     */
    @Provides
    fun editTransactionUseCase(
        transactionNetworkService: TransactionNetworkService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        transactionDao: TransactionDao,
        transactionImageDao: TransactionImageDao,
        taskExecutor: BusTaskExecutor,
        dispatchers: DispatcherProvider,
    ): EditTransactionUseCase {
        return EditTransactionUseCase(
            transactionNetworkService,
            requireCurrentUserUseCase,
            transactionDao,
            transactionImageDao,
            taskExecutor,
            dispatchers,
        )
    }

    /**
     * Built from TransactionDao and DispatcherProvider; editNotesViewModelFactory is its only
     * consumer here.
     */
    @Provides
    fun getTransactionNotesUseCase(
        transactionDao: TransactionDao,
        dispatchers: DispatcherProvider,
    ): GetTransactionNotesUseCase {
        return GetTransactionNotesUseCase(
            transactionDao,
            dispatchers,
        )
    }

    /**
     * Unlike the other editing factories in this class, it takes no DispatcherProvider.
     */
    @Provides
    fun editNotesViewModelFactory(
        getTransactionNotesUseCase: GetTransactionNotesUseCase,
        editTransactionUseCase: EditTransactionUseCase,
    ): EditNotesViewModelFactory {
        return EditNotesViewModelFactory(
            getTransactionNotesUseCase,
            editTransactionUseCase,
        )
    }

    /**
     * The widest factory here, with eight dependencies. Both sync use cases reach the same
     * TransactionSyncModel singleton, and the developer options are the same ones the fragment
     * factory receives.
     */
    @Provides
    fun transactionSearchViewModelFactory(
        observePagedTransactionQueryUseCase: ObservePagedTransactionQueryUseCase,
        observeAccountsAndTagsUseCase: ObserveAccountsAndTagsUseCase,
        syncMoreTransactionsUseCase: SyncMoreTransactionsUseCase,
        getNoSearchResultsInfoUseCase: GetNoSearchResultsInfoUseCase,
        isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
        syncAccountsTransactionsUseCase: SyncAccountsTransactionsUseCase,
        developerOptionsManager: DeveloperOptionsManager,
        dispatchers: DispatcherProvider,
    ): TransactionSearchViewModelFactory {
        return TransactionSearchViewModelFactory(
            observePagedTransactionQueryUseCase,
            observeAccountsAndTagsUseCase,
            syncMoreTransactionsUseCase,
            getNoSearchResultsInfoUseCase,
            isUserOverAccountThresholdUseCase,
            syncAccountsTransactionsUseCase,
            developerOptionsManager,
            dispatchers,
        )
    }

    /**
     * SyncMore and SyncAccounts take the same four dependency types in different orders:
     * TransactionDao comes first here, while RequireCurrentUserUseCase comes first there. The
     * positional arguments must follow each constructor's own order.
     */
    @Provides
    fun syncMoreTransactionsUseCase(
        transactionDao: TransactionDao,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        transactionNetworkService: TransactionNetworkService,
        transactionSyncModel: TransactionSyncModel,
    ): SyncMoreTransactionsUseCase {
        return SyncMoreTransactionsUseCase(
            transactionDao,
            requireCurrentUserUseCase,
            transactionNetworkService,
            transactionSyncModel,
        )
    }

    @Provides
    @Singleton
    fun transactionSyncModel(): TransactionSyncModel {
        return TransactionSyncModel()
    }

    @Provides
    fun syncAccountsTransactionsUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        transactionDao: TransactionDao,
        transactionNetworkService: TransactionNetworkService,
        transactionSyncModel: TransactionSyncModel,
    ): SyncAccountsTransactionsUseCase {
        return SyncAccountsTransactionsUseCase(
            requireCurrentUserUseCase,
            transactionDao,
            transactionNetworkService,
            transactionSyncModel,
        )
    }

    /**
     * Needs AccountLocalDataSource in addition to the DAO, unlike the paged-for-account use case,
     * and receives DispatcherProvider rather than a sync use case.
     */
    @Provides
    fun observePagedTransactionQueryUseCase(
        transactionDao: TransactionDao,
        accountLocalDataSource: AccountLocalDataSource,
        dispatchers: DispatcherProvider,
    ): ObservePagedTransactionQueryUseCase {
        return ObservePagedTransactionQueryUseCase(
            transactionDao,
            accountLocalDataSource,
            dispatchers,
        )
    }

    /**
     * Only TransactionDao is needed, and the use case is unscoped like the others.
     */
    @Provides
    fun observeDoAccountsHaveTransactionsUseCase(
        transactionDao: TransactionDao,
    ): ObserveDoAccountsHaveTransactionsUseCase {
        return ObserveDoAccountsHaveTransactionsUseCase(
            transactionDao
        )
    }
}
