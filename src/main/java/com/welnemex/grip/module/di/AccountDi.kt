/*
 * Dagger module that builds the account feature's object graph, from storage up to the screens. An
 * AccountDao is wrapped as the SQLite-backed AccountLocalDataSource, use cases are layered on that
 * source, on each other and on two Ktor network services, and view-model factories are built from
 * those use cases. AccountFragmentFactory sits at the top and receives every view-model factory
 * lazily through Provider lambdas. No provider here carries a scope annotation, so Dagger builds a
 * fresh instance each time one of these types is injected, and nothing is shared between consumers
 * unless a scope elsewhere in the component says so.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.account.KtorAccountNetworkService
import com.welnemex.android.account.network.AccountApi
import com.welnemex.android.account.network.AccountNetworkService
import com.welnemex.android.account.persistence.AccountDao
import com.welnemex.android.account.persistence.AccountEntitlementsDao
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.account.presentation.balances.AccountBalancesInformationViewModelFactory
import com.welnemex.android.account.presentation.details.AccountDetailsViewModelFactory
import com.welnemex.android.account.presentation.list.AccountListViewModel
import com.welnemex.android.account.presentation.reorder.AccountReorderViewModel
import com.welnemex.android.account.presentation.rewards.AccountRewardsViewModel
import com.welnemex.android.account.presentation.search.AccountSearchViewModel
import com.welnemex.android.account.presentation.settings.AccountSettingsViewModelFactory
import com.welnemex.android.account.settings.usecase.GetAccountSettingsUseCase
import com.welnemex.android.account.usecase.AccountListReorderUseCase
import com.welnemex.android.account.usecase.GetAccountNameUseCase
import com.welnemex.android.account.usecase.GetAccountNumberUseCase
import com.welnemex.android.account.usecase.GetAccountRewardsUseCase
import com.welnemex.android.account.usecase.GetAccountSettingsManageAlertsViewStateUseCase
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.account.usecase.GetAccountsByIdUseCase
import com.welnemex.android.account.usecase.GetAccountsUseCase
import com.welnemex.android.account.usecase.GetEnabledDepositAccountsUseCase
import com.welnemex.android.account.usecase.GetEnabledDisplayAccountsUseCase
import com.welnemex.android.account.usecase.GetEnabledPaymentAccountsUseCase
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.account.usecase.ObserveAccountDetailsUseCase
import com.welnemex.android.account.usecase.ObserveAccountSyncStatusesUseCase
import com.welnemex.android.account.usecase.ObserveAccountUseCase
import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.account.usecase.ObserveAvailableAccountFilterOptionsUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.account.usecase.ObservingAccountListModelStateUseCase
import com.welnemex.android.account.usecase.RenameAccountUseCase
import com.welnemex.android.account.usecase.SearchAccountsUseCase
import com.welnemex.android.account.usecase.UpdateAccountUseCase
import com.welnemex.android.account.view.AccountDualPaneViewModelFactory
import com.welnemex.android.account.view.AccountFragmentFactory
import com.welnemex.android.account.view.AccountSearchDualPaneViewModelFactory
import com.welnemex.android.alert.KtorAlertNetworkService
import com.welnemex.android.alert.network.AlertNetworkService
import com.welnemex.android.alert.usecase.CreateAccountAlertUseCase
import com.welnemex.android.alert.usecase.DeleteAccountAlertUseCase
import com.welnemex.android.alert.usecase.GetAllAlertsForAccountUseCase
import com.welnemex.android.alert.usecase.UpdateAccountAlertUseCase
import com.welnemex.android.database.account.SqliteAccountLocalDataSource
import com.welnemex.android.document.persistence.DocumentFileCache
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.document.usecase.ClearCurrentUsersDocumentsUseCase
import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.presentation.AddAccountLandingPageViewModel
import com.welnemex.android.institution.usecase.GetInstitutionUseCase
import com.welnemex.android.institution.usecase.GetPrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus

import dagger.Module
import dagger.Provides

import io.ktor.client.HttpClient

import javax.inject.Provider

@Module
class AccountDi {
    /**
     * Each Provider is wrapped in a lambda, so a view-model factory is only built when
     * AccountFragmentFactory invokes that lambda. Every invocation calls get() again, which for
     * these unscoped bindings yields a new factory each time. The lambdas are passed positionally,
     * so their order must follow AccountFragmentFactory's constructor; adding a screen means
     * adding both a Provider parameter and a lambda in the matching slot.
     */
    @Provides
    fun fragmentFactory(
        accountListViewModelFactory: Provider<AccountListViewModel.Factory>,
        accountSearchViewModelFactory: Provider<AccountSearchViewModel.Factory>,
        accountDetailsViewModelFactory: Provider<AccountDetailsViewModelFactory>,
        accountRewardsViewModelFactory: Provider<AccountRewardsViewModel.Factory>,
        accountSettingsViewModelFactory: Provider<AccountSettingsViewModelFactory>,
        accountBalancesViewModelFactory: Provider<AccountBalancesInformationViewModelFactory>,
        accountReorderViewModelFactory: Provider<AccountReorderViewModel.Factory>,
        accountDualPaneViewModelFactory: Provider<AccountDualPaneViewModelFactory>,
        addAccountLandingPadeViewModelFactory: Provider<AddAccountLandingPageViewModel.Factory>,
        accountSearchDualPaneViewModelFactory: Provider<AccountSearchDualPaneViewModelFactory>,
    ) = AccountFragmentFactory(
        { accountListViewModelFactory.get() },
        { accountSearchViewModelFactory.get() },
        { accountDetailsViewModelFactory.get() },
        { accountRewardsViewModelFactory.get() },
        { accountSettingsViewModelFactory.get() },
        { accountBalancesViewModelFactory.get() },
        { accountReorderViewModelFactory.get() },
        { accountDualPaneViewModelFactory.get() },
        { addAccountLandingPadeViewModelFactory.get() },
        { accountSearchDualPaneViewModelFactory.get() },
    )

    /**
     * Arguments are passed by name, so their order here does not have to match the constructor.
     * The landing-page screen gets the primary institution as a stream and resolves link URLs
     * through GetInstitutionLinkUrlUseCase.
     */
    @Provides
    fun addAccountLandingPadeViewModelFactory(
        dispatchers: DispatcherProvider,
        getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase
    ) = AddAccountLandingPageViewModel.Factory(
        observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
        getInstitutionLinkUrlUseCase =  getInstitutionLinkUrlUseCase,
        dispatcherProvider = dispatchers
    )

    /**
     * Binds the AccountLocalDataSource interface to its SQLite implementation. Every use case and
     * factory in this module that takes AccountLocalDataSource receives its own new
     * SqliteAccountLocalDataSource around the AccountDao supplied to the component. Swapping the
     * storage implementation for the whole feature only requires changing this one line.
     */
    @Provides
    fun accountLocalDataSource(
        accountDao: AccountDao,
    ): AccountLocalDataSource = SqliteAccountLocalDataSource(accountDao)

    /**
     * Root of the observe chain: observeEnabledDisplayAccountsUseCase,
     * isUserOverAccountThresholdUseCase, searchAccountsUseCase and the filter-options provider are
     * all built on top of this stream, directly or indirectly.
     */
    @Provides
    fun observeAccountsUseCase(
        accountLocalDataSource: AccountLocalDataSource
    ) = ObserveAccountsUseCase(accountLocalDataSource)

    /**
     * Builds on ObserveAccountUseCase, which no method in this module constructs, so Dagger has to
     * resolve it from another binding in the component. observeAccountDetailsUseCase is the
     * consumer of this result.
     */
    @Provides
    fun observeEnabledDisplayAccountUseCase(observeAccountUseCase: ObserveAccountUseCase) =
        ObserveEnabledDisplayAccountUseCase(observeAccountUseCase)

    /**
     * Wraps the stream from observeAccountsUseCase; search, filter options and the threshold check
     * all read accounts through this wrapper rather than through the raw stream.
     */
    @Provides
    fun observeEnabledDisplayAccountsUseCase(observeAccountsUseCase: ObserveAccountsUseCase) =
        ObserveEnabledDisplayAccountsUseCase(observeAccountsUseCase)

    /**
     * One-shot read from the local source. getEnabledDisplayAccountsUseCase layers its selection
     * on top of this result.
     */
    @Provides
    fun getAccountsUseCase(accountLocalDataSource: AccountLocalDataSource) =
        GetAccountsUseCase(accountLocalDataSource)

    @Provides
    fun getAccountsByIdUseCase(accountLocalDataSource: AccountLocalDataSource) =
        GetAccountsByIdUseCase(accountLocalDataSource)

    @Provides
    fun getAccountNameUseCase(accountLocalDataSource: AccountLocalDataSource) =
        GetAccountNameUseCase(accountLocalDataSource)

    /**
     * Depends on GetAccountsUseCase instead of reading the data source itself, so it inherits
     * whatever that use case returns.
     */
    @Provides
    fun getEnabledDisplayAccountsUseCase(getAccountsUseCase: GetAccountsUseCase) =
        GetEnabledDisplayAccountsUseCase(getAccountsUseCase)

    /**
     * Unlike the payment variant below, this one also takes RequirePrimaryInstitutionUseCase
     * alongside the local data source.
     */
    @Provides
    fun getEnabledDepositAccountsUseCase(
        accountLocalDataSource: AccountLocalDataSource,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase
    ) = GetEnabledDepositAccountsUseCase(
        accountLocalDataSource,
        requirePrimaryInstitutionUseCase
    )

    @Provides
    fun getEnabledPaymentAccountsUseCase(
        accountLocalDataSource: AccountLocalDataSource
    ) = GetEnabledPaymentAccountsUseCase(accountLocalDataSource)

    /**
     * The constructor receives developerOptionsManager before syncStatusModel, the reverse of the
     * parameter order above. Because the arguments are positional, any change to the constructor
     * signature must be mirrored here. The result feeds accountReorderViewModelFactory.
     */
    @Provides
    fun accountListUseCase(
        observeAccountsUseCase: ObserveAccountsUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        syncStatusModel: SyncStatusModel,
        developerOptionsManager: DeveloperOptionsManager,
    ): ObservingAccountListModelStateUseCase = ObservingAccountListModelStateUseCase(
        observeAccountsUseCase,
        observePrimaryInstitutionUseCase,
        developerOptionsManager,
        syncStatusModel
    )

    /**
     * Talks to AccountApi directly rather than through AccountNetworkService, and hands
     * errorHandler to the constructor before dispatcher. As with the list use case, the positional
     * order must track the constructor.
     */
    @Provides
    fun accountListReorderUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        accountApi: AccountApi,
        accountLocalDataSource: AccountLocalDataSource,
        dispatcher: DispatcherProvider,
        errorHandler: DefaultApiErrorHandler,
    ) = AccountListReorderUseCase(
        requireCurrentUserUseCase,
        accountApi,
        accountLocalDataSource,
        errorHandler,
        dispatcher
    )

    /**
     * Combines the current user, local storage and the Ktor-backed AccountNetworkService built by
     * accountNetworkService further down.
     */
    @Provides
    fun renameAccountUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        accountLocalDataSource: AccountLocalDataSource,
        accountNetworkService: AccountNetworkService
    ): RenameAccountUseCase = RenameAccountUseCase(
        requireCurrentUserUseCase,
        accountLocalDataSource,
        accountNetworkService
    )

    /**
     * Needs only the document file cache and a dispatcher; no other provider in this module takes
     * it as a parameter.
     */
    @Provides
    fun clearCurrentUsersDocumentsUseCase(
        documentFileCache: DocumentFileCache,
        dispatcher: DispatcherProvider
    ) = ClearCurrentUsersDocumentsUseCase(documentFileCache, dispatcher)

    /**
     * This factory receives the raw local data sources and SyncStatusModel directly instead of the
     * list use case, so changes to ObservingAccountListModelStateUseCase do not reach the list
     * screen.
     */
    @Provides
    fun accountListViewModelFactory(
        accountLocalDataSource: AccountLocalDataSource,
        institutionLocalDataSource: InstitutionLocalDataSource,
        syncStatusModel: SyncStatusModel,
        dispatchers: DispatcherProvider,
    ) = AccountListViewModel.Factory(
        accountLocalDataSource,
        institutionLocalDataSource,
        syncStatusModel,
        dispatchers
    )

    /**
     * The single dependency, GetAccountRewardsUseCase, has no provider in this module and must be
     * resolvable elsewhere in the component.
     */
    @Provides
    fun accountRewardsViewModelFactory(
        getAccountRewardsUseCase: GetAccountRewardsUseCase,
    ) = AccountRewardsViewModel.Factory(getAccountRewardsUseCase)

    /**
     * Uses the same HttpClient and DefaultApiErrorHandler parameters as accountNetworkService. It
     * backs the four alert use cases that follow, each of which gets its own new instance because
     * this binding is unscoped.
     */
    @Provides
    fun alertNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ): AlertNetworkService = KtorAlertNetworkService(client, defaultApiErrorHandler)

    /**
     * Of the four alert use cases, only this one is consumed inside the module, by
     * getAccountSettingsManageAlertsViewStateUseCase. All four pair the current user with the
     * alert service.
     */
    @Provides
    fun getAllAlertsForAccountUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        alertNetworkService: AlertNetworkService
    ) = GetAllAlertsForAccountUseCase(requireCurrentUserUseCase, alertNetworkService)

    @Provides
    fun createAccountAlertUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        alertNetworkService: AlertNetworkService
    ) = CreateAccountAlertUseCase(requireCurrentUserUseCase, alertNetworkService)

    @Provides
    fun updateAccountAlertUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        alertNetworkService: AlertNetworkService
    ) = UpdateAccountAlertUseCase(requireCurrentUserUseCase, alertNetworkService)

    @Provides
    fun deleteAccountAlertUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        alertNetworkService: AlertNetworkService
    ) = DeleteAccountAlertUseCase(requireCurrentUserUseCase, alertNetworkService)


    /**
     * Shared entry point for single-account reads; the settings use case, the manage-alerts view
     * state and the balances factory all take it as a parameter.
     */
    @Provides
    fun getAccountUseCase(accountLocalDataSource: AccountLocalDataSource) =
        GetAccountUseCase(accountLocalDataSource)

    /**
     * Gathers account, institution, document-settings, institution-link and user-preference data
     * into one use case for the settings screen. Arguments are positional and currently match the
     * parameter order above.
     */
    @Provides
    fun getAccountSettingsUseCase(
        getAccountUseCase: GetAccountUseCase,
        getInstitutionUseCase: GetInstitutionUseCase,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
        institutionLinkLocalDataSource: InstitutionLinkLocalDataSource,
        userPreferencesLocalDataSource: UserPreferencesLocalDataSource
    ): GetAccountSettingsUseCase = GetAccountSettingsUseCase(
        getAccountUseCase,
        getInstitutionUseCase,
        requirePrimaryInstitutionUseCase,
        documentSettingsLocalDataSource,
        institutionLinkLocalDataSource,
        userPreferencesLocalDataSource
    )

    /**
     * Combines the account, the required primary institution and the account's alert list into the
     * manage-alerts view state shown in settings.
     */
    @Provides
    fun getAccountSettingsManageAlertsViewStateUseCase(
        getAccountUseCase: GetAccountUseCase,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        getAllAlertsForAccountUseCase: GetAllAlertsForAccountUseCase
    ) =  GetAccountSettingsManageAlertsViewStateUseCase(
        getAccountUseCase,
        requirePrimaryInstitutionUseCase,
        getAllAlertsForAccountUseCase
    )

    /**
     * Writes go through AccountApi with DefaultApiErrorHandler, and the dispatchers are passed
     * last. The explicit return type keeps the binding's key fixed at UpdateAccountUseCase even if
     * the constructor expression changes.
     */
    @Provides
    fun updateAccountUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        accountLocalDataSource: AccountLocalDataSource,
        accountApi: AccountApi,
        errorHandler: DefaultApiErrorHandler,
        dispatchers: DispatcherProvider
    ): UpdateAccountUseCase = UpdateAccountUseCase(
        requireCurrentUserUseCase,
        accountLocalDataSource,
        accountApi,
        errorHandler,
        dispatchers
    )

    /**
     * Named arguments, so the parameter order can change freely. Both institution-link use cases
     * are supplied, alongside update and the two settings read use cases.
     */
    @Provides
    fun accountSettingsViewModelFactory(
        getAccountSettingsUseCase: GetAccountSettingsUseCase,
        getAccountSettingsManageAlertsViewStateUseCase: GetAccountSettingsManageAlertsViewStateUseCase,
        getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
        getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
        updateAccountUseCase: UpdateAccountUseCase,
        dispatchers: DispatcherProvider
    ) = AccountSettingsViewModelFactory(
        getAccountSettingsUseCase = getAccountSettingsUseCase,
        getAccountSettingsManageAlertsViewStateUseCase = getAccountSettingsManageAlertsViewStateUseCase,
        getInstitutionLinkUrlUseCase = getInstitutionLinkUrlUseCase,
        getInstitutionLinkUrlForAccountUseCase = getInstitutionLinkUrlForAccountUseCase,
        updateAccountUseCase = updateAccountUseCase,
        dispatchers = dispatchers,
    )

    /**
     * Seven positional arguments; the order must match AccountDetailsViewModelFactory's
     * constructor exactly. GripBus and DeveloperOptionsManager are the only inputs here that are
     * not use cases.
     */
    @Provides
    fun accountDetailsViewModelFactory(
        observeAccountDetailsUseCase: ObserveAccountDetailsUseCase,
        getAccountNumberUseCase: GetAccountNumberUseCase,
        getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
        getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
        bus: GripBus,
        devOptionsManager: DeveloperOptionsManager,
        dispatchers: DispatcherProvider
    ) = AccountDetailsViewModelFactory(
        observeAccountDetailsUseCase,
        getAccountNumberUseCase,
        getInstitutionLinkUrlUseCase,
        getInstitutionLinkUrlForAccountUseCase,
        bus,
        devOptionsManager,
        dispatchers
    )

    /**
     * Joins the list-state stream from accountListUseCase with the reorder write from
     * accountListReorderUseCase, both of which are built earlier in this module.
     */
    @Provides
    fun accountReorderViewModelFactory(
        accountListUseCase: ObservingAccountListModelStateUseCase,
        reorderAccountsUseCase: AccountListReorderUseCase,
        dispatchers: DispatcherProvider
    ) = AccountReorderViewModel.Factory(
        accountListUseCase = accountListUseCase,
        reorderAccountsUseCase = reorderAccountsUseCase,
        dispatcherProvider = dispatchers
    )

    /**
     * Uses GetPrimaryInstitutionUseCase, whereas other providers here take the Observe or Require
     * variants of the primary-institution lookup.
     */
    @Provides
    fun accountBalancesInformationViewModelFactory(
        getAccountUseCase: GetAccountUseCase,
        getPrimaryInstitutionUseCase: GetPrimaryInstitutionUseCase,
        dispatchers: DispatcherProvider
    ) = AccountBalancesInformationViewModelFactory(
        getAccountUseCase,
        getPrimaryInstitutionUseCase,
        dispatchers
    )

    /**
     * The widest provider in the module, with nine dependencies. It starts from the single enabled
     * display account stream (observeEnabledDisplayAccountUseCase) and adds entitlements, transfer
     * accounts, institution, links, payment cards, document settings, conversation abilities and
     * sync status. Arguments are positional in the same order as the parameters.
     */
    @Provides
    fun observeAccountDetailsUseCase(
        observeEnabledDisplayAccountUseCase: ObserveEnabledDisplayAccountUseCase,
        accountEntitlementsDao: AccountEntitlementsDao,
        transferAccountLocalDataSource: TransferAccountLocalDataSource,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        institutionLinkLocalDataSource: InstitutionLinkLocalDataSource,
        paymentCardLocalDataSource: PaymentCardLocalDataSource,
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
        conversationsAbilitiesDao: ConversationsAbilitiesDao,
        syncStatusModel: SyncStatusModel
    ) = ObserveAccountDetailsUseCase(
        observeEnabledDisplayAccountUseCase,
        accountEntitlementsDao,
        transferAccountLocalDataSource,
        observePrimaryInstitutionUseCase,
        institutionLinkLocalDataSource,
        paymentCardLocalDataSource,
        documentSettingsLocalDataSource,
        conversationsAbilitiesDao,
        syncStatusModel
    )

    /**
     * Takes no dependencies, yet it still goes through a provider so fragmentFactory can request
     * it through a Provider like every other view-model factory.
     */
    @Provides
    fun accountDualPaneViewModelFactory(

    ) = AccountDualPaneViewModelFactory()

    /**
     * Shares the Ktor client and error handler with alertNetworkService. renameAccountUseCase is
     * the consumer of this service in this module.
     */
    @Provides
    fun accountNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ): AccountNetworkService = KtorAccountNetworkService(client, defaultApiErrorHandler)

    /**
     * Combines developer options with the enabled display accounts stream; the arguments are
     * passed in the same order as the parameters.
     */
    @Provides
    fun isUserOverAccountThresholdUseCase(
        developerOptionsManager: DeveloperOptionsManager,
        observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase
    ): IsUserOverAccountThresholdUseCase = IsUserOverAccountThresholdUseCase(
        developerOptionsManager,
        observeEnabledDisplayAccountsUseCase
    )

    /**
     * Every input is built in this module except dispatchers and the primary-institution stream.
     * The arguments are named, so their order does not matter.
     */
    @Provides
    fun accountSearchViewModelFactory(
        searchAccountsUseCase: SearchAccountsUseCase,
        observeSyncStatusesUseCase: ObserveAccountSyncStatusesUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        observeAvailableAccountFilterOptionsUseCase: ObserveAvailableAccountFilterOptionsUseCase,
        dispatchers: DispatcherProvider
    ) = AccountSearchViewModel.Factory(
        searchAccountsUseCase = searchAccountsUseCase,
        observeSyncStatusesUseCase = observeSyncStatusesUseCase,
        observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
        observeAvailableAccountFilterOptionsUseCase = observeAvailableAccountFilterOptionsUseCase,
        dispatchers = dispatchers
    )

    /**
     * Searches over the enabled display accounts together with the primary institution stream, and
     * serves as the data source for the search screen's factory above.
     */
    @Provides
    fun searchAccountsUseCase(
        observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    ) = SearchAccountsUseCase(observeEnabledDisplayAccountsUseCase, observePrimaryInstitutionUseCase)

    /**
     * Exposes SyncStatusModel to the search factory through a use case, while the list, details
     * and list-state providers take the model directly.
     */
    @Provides
    fun observeAccountSyncStatusesUseCase(syncStatusModel: SyncStatusModel) =
        ObserveAccountSyncStatusesUseCase(syncStatusModel)

    /**
     * Builds the filter options from the same enabled display accounts stream that search uses,
     * with RequirePrimaryInstitutionUseCase in place of the observed one.
     */
    @Provides
    fun observeAvailableAccountFilterOptionsUseCase(
        observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase
    ) = ObserveAvailableAccountFilterOptionsUseCase(observeEnabledDisplayAccountsUseCase, requirePrimaryInstitutionUseCase)

    /**
     * Like the account dual-pane factory, it takes no dependencies and exists so fragmentFactory
     * can obtain it through a Provider.
     */
    @Provides
    fun accountSearchDualPaneViewModelFactory() = AccountSearchDualPaneViewModelFactory()
}
