/*
 * Wires the dashboard feature into a Dagger graph. A SQLite-backed card store feeds the
 * configuration, available-cards, update and sync use cases. The per-card view-state use cases
 * (transactions, deposits, transfers, payments, card management, plugin framework, ads, messages)
 * all feed one list use case. That list use case and the header use case feed the main dashboard
 * view-model factory. The fragment factory sits at the top and reaches every view-model factory
 * through a deferred lambda. No provider here carries a scope annotation, so Dagger builds a fresh
 * instance on every injection, and consumers never share an object produced by this module.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.account.usecase.ObservingAccountListModelStateUseCase
import com.welnemex.android.alert.persistence.AlertLocalDataSource
import com.welnemex.android.common.ui.BuildTimeLibraryConfiguration
import com.welnemex.android.common.ui.darkmode.DarkModeDetector
import com.welnemex.android.common.ui.icons.IconResolver
import com.welnemex.android.dashboard.navigation.AdNavigator
import com.welnemex.android.dashboard.network.DashboardApi
import com.welnemex.android.dashboard.persistence.DashboardCardDao
import com.welnemex.android.dashboard.persistence.DashboardCardLocalDataSource
import com.welnemex.android.dashboard.presentation.DashboardViewModelFactory
import com.welnemex.android.dashboard.presentation.account.AccountMenuViewModelFactory
import com.welnemex.android.dashboard.presentation.cardmanagement.CardManagementCardMenuViewModelFactory
import com.welnemex.android.dashboard.presentation.message.MessageCardMenuViewModelFactory
import com.welnemex.android.dashboard.presentation.organize.OrganizeDashboardViewModelFactory
import com.welnemex.android.dashboard.presentation.pluginframework.PluginCardActionViewModelFactory
import com.welnemex.android.dashboard.usecase.GetDashboardAdUseCase
import com.welnemex.android.dashboard.usecase.ObserveAccountsViewStateUseCase
import com.welnemex.android.dashboard.usecase.ObserveAdCardViewStateUseCase
import com.welnemex.android.dashboard.usecase.ObserveAvailableDashboardCardsUseCase
import com.welnemex.android.dashboard.usecase.ObserveCardManagementViewStateUseCase
import com.welnemex.android.dashboard.usecase.ObserveDashboardHeaderViewStateUseCase
import com.welnemex.android.dashboard.usecase.ObserveDashboardListViewStateUseCase
import com.welnemex.android.dashboard.usecase.ObserveDashboardMessagesUseCase
import com.welnemex.android.dashboard.usecase.ObserveDepositsCardViewStateUseCase
import com.welnemex.android.dashboard.usecase.ObservePaymentCardViewStateUseCase
import com.welnemex.android.dashboard.usecase.ObservePluginFrameworkCardViewStateUseCase
import com.welnemex.android.dashboard.usecase.ObserveTransactionCardViewStateUseCase
import com.welnemex.android.dashboard.usecase.ObserveTransfersCardViewStateUseCase
import com.welnemex.android.dashboard.usecase.ObserveUserDashboardConfigurationUseCase
import com.welnemex.android.dashboard.usecase.ObserveWhenUserEncryptedIdChangesUseCase
import com.welnemex.android.dashboard.usecase.ReportMarketingClickthroughUseCase
import com.welnemex.android.dashboard.usecase.SyncDashboardUseCase
import com.welnemex.android.dashboard.usecase.UpdateUserDashboardConfigurationUseCase
import com.welnemex.android.dashboard.view.DashboardFragmentFactory
import com.welnemex.android.database.dashboard.SqliteDashboardCardLocalDataSource
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator
import com.welnemex.android.deposit.persistence.DepositLocalDataSource
import com.welnemex.android.depositaccount.CreateDisplayDepositAccountUseCase
import com.welnemex.android.depositaccount.usecase.GetDepositAccountsByIdsUseCase
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.institutionlink.usecase.ObserveAccountInstitutionLinksUseCase
import com.welnemex.android.message.usecase.ObserveMessagesUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.paymentcard.usecase.ObserveCardsBeingUpdatedUseCase
import com.welnemex.android.paymentcard.usecase.UpdateCardStatusUseCase
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.conversation.usecase.GetConversationsUseCase
import com.welnemex.conversations.institution.usecase.ObserveInstitutionDetailsUseCase
import com.welnemex.conversations.institution.usecase.SyncInstitutionDetailsUseCase

import dagger.Lazy
import dagger.Module
import dagger.Provides

import java.util.UUID

import javax.inject.Named

/**
 * The provider methods are instance methods, but the class has only Kotlin's implicit no-argument
 * constructor, so Dagger can create the module itself without the component being handed one.
 */
@Module
class DashboardDi {
    /**
     * Binds the card-store interface to its SQLite implementation over the injected DAO. The four
     * consumers below that ask for DashboardCardLocalDataSource (configuration, available cards,
     * update and sync) each receive their own wrapper instance.
     */
    @Provides
    fun provideDashboardCardLocalDataSource(
        dashboardCardDao: DashboardCardDao,
    ): DashboardCardLocalDataSource {
        // Changing the implementation class here changes the storage seen by every dashboard card
        // consumer in this module at once.
        return SqliteDashboardCardLocalDataSource(dashboardCardDao)
    }

    @Provides
    fun observeUserDashboardConfigurationUseCase(
        dashboardCardLocalDataSource: DashboardCardLocalDataSource,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        @Named("isTablet") isTablet: Boolean,
        isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
    ): ObserveUserDashboardConfigurationUseCase {
        // Constructor arguments are positional, and isTablet goes last here although it is the
        // third parameter above. When the constructor changes, reorder against the constructor,
        // not against this method's signature.
        return ObserveUserDashboardConfigurationUseCase(
            dashboardCardLocalDataSource,
            observePrimaryInstitutionUseCase,
            isUserOverAccountThresholdUseCase,
            isTablet,
        )
    }

    /**
     * Takes the same card store and threshold check as the configuration use case. Because the
     * card store provider is unscoped, this use case gets its own card store instance.
     */
    @Provides
    fun observeAvailableDashboardCardsUseCase(
        dashboardCardLocalDataSource: DashboardCardLocalDataSource,
        isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
    ): ObserveAvailableDashboardCardsUseCase {
        // Consumed in this module only by the organize-dashboard view-model factory.
        return ObserveAvailableDashboardCardsUseCase(
            dashboardCardLocalDataSource,
            isUserOverAccountThresholdUseCase,
        )
    }

    /**
     * Card-management state draws on payment-card storage and three streams: accounts, cards
     * currently being updated, and the primary institution. Its result is one of the inputs to the
     * dashboard list use case.
     */
    @Provides
    fun observeCardManagementViewStateUseCase(
        paymentCardLocalDataSource: PaymentCardLocalDataSource,
        observeAccountsUseCase: ObserveAccountsUseCase,
        observeCardsBeingUpdatedUseCase: ObserveCardsBeingUpdatedUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    ): ObserveCardManagementViewStateUseCase {
        return ObserveCardManagementViewStateUseCase(
            paymentCardLocalDataSource,
            observeAccountsUseCase,
            observeCardsBeingUpdatedUseCase,
            observePrimaryInstitutionUseCase,
        )
    }

    /**
     * Reads the transaction DAO directly rather than through a data-source wrapper, alongside
     * account storage. Its threading comes from SchedulerProvider, not DispatcherProvider.
     */
    @Provides
    fun observeTransactionCardViewStateUseCase(
        accountLocalDataSource: AccountLocalDataSource,
        transactionDao: TransactionDao,
        schedulers: SchedulerProvider,
    ): ObserveTransactionCardViewStateUseCase {
        return ObserveTransactionCardViewStateUseCase(
            accountLocalDataSource,
            transactionDao,
            schedulers,
        )
    }

    /**
     * Deposit card state is assembled from stored deposits, a lookup of deposit accounts by id,
     * and a builder for display deposit accounts. None of these inputs is shared with another card
     * provider here.
     */
    @Provides
    fun observeDepositsCardViewStateUseCase(
        depositLocalDataSource: DepositLocalDataSource,
        getDepositAccountsByIdsUseCase: GetDepositAccountsByIdsUseCase,
        createDisplayDepositAccountUseCase: CreateDisplayDepositAccountUseCase,
    ): ObserveDepositsCardViewStateUseCase {
        return ObserveDepositsCardViewStateUseCase(
            depositLocalDataSource,
            getDepositAccountsByIdsUseCase,
            createDisplayDepositAccountUseCase,
        )
    }

    /**
     * Transfers card inputs are the primary institution stream, transfer and transfer-account
     * storage, and the account stream. The primary institution and account inputs are the same
     * kinds also given to the card-management provider.
     */
    @Provides
    fun observeTransfersCardViewStateUseCase(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        transferLocalDataSource: TransferLocalDataSource,
        transferAccountLocalDataSource: TransferAccountLocalDataSource,
        observeAccountsUseCase: ObserveAccountsUseCase,
    ): ObserveTransfersCardViewStateUseCase {
        return ObserveTransfersCardViewStateUseCase(
            observePrimaryInstitutionUseCase,
            transferLocalDataSource,
            transferAccountLocalDataSource,
            observeAccountsUseCase,
        )
    }

    /**
     * Payment card inputs are payment, payee and payments-configuration storage, with
     * SchedulerProvider for threading.
     */
    @Provides
    fun observePaymentCardViewStateUseCase(
        paymentLocalDataSource: PaymentLocalDataSource,
        payeeLocalDataSource: PayeeLocalDataSource,
        paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource,
        schedulers: SchedulerProvider,
    ): ObservePaymentCardViewStateUseCase {
        return ObservePaymentCardViewStateUseCase(
            paymentLocalDataSource,
            payeeLocalDataSource,
            paymentsConfigurationLocalDataSource,
            schedulers,
        )
    }

    /**
     * The only input is the institution link URL lookup. The same lookup is also injected into the
     * dashboard and plugin-card-action view-model factories.
     */
    @Provides
    fun observePluginFrameworkCardViewStateUseCase(
        getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
    ): ObservePluginFrameworkCardViewStateUseCase {
        return ObservePluginFrameworkCardViewStateUseCase(
            getInstitutionLinkUrlUseCase,
        )
    }

    /**
     * Takes DashboardApi, DefaultApiErrorHandler and DispatcherProvider, the same three inputs as
     * the clickthrough reporter below.
     */
    @Provides
    fun getDashboardAdUseCase(
        api: DashboardApi,
        errorHandler: DefaultApiErrorHandler,
        dispatchers: DispatcherProvider,
    ): GetDashboardAdUseCase {
        return GetDashboardAdUseCase(
            api,
            errorHandler,
            dispatchers,
        )
    }

    /**
     * getDashboardAdUseCase above is unscoped, so each ad-card view-state use case built here owns
     * a separate GetDashboardAdUseCase instance.
     */
    @Provides
    fun observeAdCardViewStateUseCase(
        getDashboardAdUseCase: GetDashboardAdUseCase,
        schedulers: SchedulerProvider,
    ): ObserveAdCardViewStateUseCase {
        // This provider mixes the two threading styles: the wrapped ad fetch took
        // DispatcherProvider, while this use case itself takes SchedulerProvider.
        return ObserveAdCardViewStateUseCase(
            getDashboardAdUseCase,
            schedulers,
        )
    }

    /**
     * In this module, only the dashboard view-model factory receives this reporter.
     */
    @Provides
    fun reportMarketingClickthroughUseCase(
        api: DashboardApi,
        errorHandler: DefaultApiErrorHandler,
        dispatchers: DispatcherProvider,
    ): ReportMarketingClickthroughUseCase {
        return ReportMarketingClickthroughUseCase(
            api,
            errorHandler,
            dispatchers,
        )
    }

    /**
     * Account section state combines six inputs: enabled display accounts, institution storage,
     * SyncStatusModel, the build-time library configuration, document settings and account
     * institution links. Within this module only the header use case consumes it.
     */
    @Provides
    fun observeAccountsViewStateUseCase(
        observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
        institutionLocalDataSource: InstitutionLocalDataSource,
        syncStatusModel: SyncStatusModel,
        buildTimeLibraryConfiguration: BuildTimeLibraryConfiguration,
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
        observeAccountInstitutionLinksUseCase: ObserveAccountInstitutionLinksUseCase,
    ): ObserveAccountsViewStateUseCase {
        return ObserveAccountsViewStateUseCase(
            observeEnabledDisplayAccountsUseCase,
            institutionLocalDataSource,
            syncStatusModel,
            buildTimeLibraryConfiguration,
            documentSettingsLocalDataSource,
            observeAccountInstitutionLinksUseCase,
        )
    }

    /**
     * Depends on the configuration use case and the accounts view state built above, so Dagger
     * constructs both of those first. SyncStatusModel is injected here directly as well as into
     * the accounts use case.
     */
    @Provides
    fun observeDashboardHeaderViewStateUseCase(
        observeUserDashboardConfigurationUseCase: ObserveUserDashboardConfigurationUseCase,
        observeAccountsViewStateUseCase: ObserveAccountsViewStateUseCase,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        syncStatusModel: SyncStatusModel,
    ): ObserveDashboardHeaderViewStateUseCase {
        return ObserveDashboardHeaderViewStateUseCase(
            observeUserDashboardConfigurationUseCase,
            observeAccountsViewStateUseCase,
            requireCurrentUserUseCase,
            observePrimaryInstitutionUseCase,
            syncStatusModel,
        )
    }

    /**
     * Gathers every card view-state use case, plus messages and ads, into one list use case.
     * Adding a card type means a new provider above, plus a new parameter and a new argument here.
     */
    @Provides
    fun observeDashboardListViewStateUseCase(
        observeUserDashboardConfigurationUseCase: ObserveUserDashboardConfigurationUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        observeCardManagementViewStateUseCase: ObserveCardManagementViewStateUseCase,
        observeTransactionCardViewStateUseCase: ObserveTransactionCardViewStateUseCase,
        observeDepositsCardViewStateUseCase: ObserveDepositsCardViewStateUseCase,
        observePaymentCardViewStateUseCase: ObservePaymentCardViewStateUseCase,
        observePluginFrameworkCardViewStateUseCase: ObservePluginFrameworkCardViewStateUseCase,
        observeDashboardMessagesUseCase: ObserveDashboardMessagesUseCase,
        observeTransfersCardViewStateUseCase: ObserveTransfersCardViewStateUseCase,
        observeAdCardViewStateUseCase: ObserveAdCardViewStateUseCase,
        schedulers: SchedulerProvider,
    ): ObserveDashboardListViewStateUseCase {
        // The plugin-framework use case is passed before the payment one, the reverse of this
        // method's parameter order. Check any reordering of either list against the constructor's
        // positional parameters.
        return ObserveDashboardListViewStateUseCase(
            observeUserDashboardConfigurationUseCase,
            observePrimaryInstitutionUseCase,
            observeCardManagementViewStateUseCase,
            observeTransactionCardViewStateUseCase,
            observeDepositsCardViewStateUseCase,
            observePluginFrameworkCardViewStateUseCase,
            observePaymentCardViewStateUseCase,
            observeDashboardMessagesUseCase,
            observeTransfersCardViewStateUseCase,
            observeAdCardViewStateUseCase,
            schedulers,
        )
    }

    /**
     * Combines DashboardApi, the local card store, the current-user requirement and the error
     * handler. Both the dashboard and the organize-dashboard view-model factories request it, and
     * each gets its own instance.
     */
    @Provides
    fun updateUserDashboardConfigurationUseCase(
        api: DashboardApi,
        dashboardCardLocalDataSource: DashboardCardLocalDataSource,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): UpdateUserDashboardConfigurationUseCase {
        return UpdateUserDashboardConfigurationUseCase(
            api,
            dashboardCardLocalDataSource,
            requireCurrentUserUseCase,
            defaultApiErrorHandler,
        )
    }

    /**
     * Same inputs as the update use case, plus RequirePrimaryInstitutionUseCase.
     */
    @Provides
    fun syncDashboardUseCase(
        api: DashboardApi,
        dashboardCardLocalDataSource: DashboardCardLocalDataSource,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): SyncDashboardUseCase {
        return SyncDashboardUseCase(
            api,
            dashboardCardLocalDataSource,
            requireCurrentUserUseCase,
            requirePrimaryInstitutionUseCase,
            defaultApiErrorHandler,
        )
    }

    /**
     * Creating this factory makes Dagger build the header and list use cases first, and through
     * them every card use case above. That whole chain is why the fragment factory receives it
     * through Lazy.
     */
    @Provides
    fun dashboardViewModelFactory(
        observeDashboardHeaderViewStateUseCase: ObserveDashboardHeaderViewStateUseCase,
        observeDashboardListViewStateUseCase: ObserveDashboardListViewStateUseCase,
        updateUserDashboardConfigurationUseCase: UpdateUserDashboardConfigurationUseCase,
        createNewConversationUseCase: CreateNewConversationUseCase,
        reportMarketingClickthroughUseCase: ReportMarketingClickthroughUseCase,
        observeWhenUserEncryptedIdChangesUseCase: ObserveWhenUserEncryptedIdChangesUseCase,
        updateCardStatusUseCase: UpdateCardStatusUseCase,
        getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        schedulers: SchedulerProvider,
        dispatchers: DispatcherProvider,
    ): DashboardViewModelFactory {
        // Receives both SchedulerProvider and DispatcherProvider, so the view models it creates
        // can use either threading provider.
        return DashboardViewModelFactory(
            observeDashboardHeaderViewStateUseCase,
            observeDashboardListViewStateUseCase,
            updateUserDashboardConfigurationUseCase,
            createNewConversationUseCase,
            reportMarketingClickthroughUseCase,
            observeWhenUserEncryptedIdChangesUseCase,
            updateCardStatusUseCase,
            getInstitutionLinkUrlUseCase,
            observePrimaryInstitutionUseCase,
            schedulers,
            dispatchers,
        )
    }

    /**
     * Uses the observing account-list state use case from the account package rather than the
     * accounts view state built in this module.
     */
    @Provides
    fun accountMenuViewModelFactory(
        observingAccountListModelStateUseCase: ObservingAccountListModelStateUseCase,
        dispatchers: DispatcherProvider,
    ): AccountMenuViewModelFactory {
        return AccountMenuViewModelFactory(
            observingAccountListModelStateUseCase,
            dispatchers,
        )
    }

    /**
     * Needs only the primary institution stream and dispatchers, the same pair given to the
     * message-card menu factory below.
     */
    @Provides
    fun cardManagementCardMenuViewModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        dispatchers: DispatcherProvider,
    ): CardManagementCardMenuViewModelFactory {
        return CardManagementCardMenuViewModelFactory(
            observePrimaryInstitutionUseCase,
            dispatchers,
        )
    }

    @Provides
    fun messageCardMenuViewModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        dispatchers: DispatcherProvider,
    ): MessageCardMenuViewModelFactory {
        // Apart from its return type, this is identical in inputs to the card-management menu
        // factory.
        return MessageCardMenuViewModelFactory(
            observePrimaryInstitutionUseCase,
            dispatchers,
        )
    }

    /**
     * Reuses the configuration and update use cases also used by the main dashboard chain. Each
     * arrives as a separate instance, because neither provider is scoped.
     */
    @Provides
    fun organizeDashboardViewModelFactory(
        observeUserDashboardConfigurationUseCase: ObserveUserDashboardConfigurationUseCase,
        updateUserDashboardConfigurationUseCase: UpdateUserDashboardConfigurationUseCase,
        observeAvailableDashboardCardsUseCase: ObserveAvailableDashboardCardsUseCase,
        dispatchers: DispatcherProvider,
    ): OrganizeDashboardViewModelFactory {
        return OrganizeDashboardViewModelFactory(
            observeUserDashboardConfigurationUseCase,
            updateUserDashboardConfigurationUseCase,
            observeAvailableDashboardCardsUseCase,
            dispatchers,
        )
    }

    /**
     * Shares the institution link URL lookup with the plugin-framework card use case and the
     * dashboard view-model factory.
     */
    @Provides
    fun pluginCardActionViewModelFactory(
        getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
        dispatchers: DispatcherProvider,
    ): PluginCardActionViewModelFactory {
        return PluginCardActionViewModelFactory(
            getInstitutionLinkUrlUseCase,
            dispatchers,
        )
    }

    /**
     * Each Dagger Lazy builds its value on the first get() and returns that same instance on later
     * calls. The view-model factories, and the graphs behind them, are therefore only built when
     * the fragment factory first invokes the matching lambda. The dark-mode lambda instead calls
     * isDarkModeEnabled() on every invocation, so callers see the current setting rather than a
     * value captured at injection time.
     */
    @Provides
    fun dashboardFragmentFactory(
        userProfileUtil: UserProfileUtil,
        syncUtil: SyncUtil,
        dashboardViewModelFactory: Lazy<DashboardViewModelFactory>,
        accountMenuViewModelFactory: Lazy<AccountMenuViewModelFactory>,
        cardManagementCardMenuViewModelFactory: Lazy<CardManagementCardMenuViewModelFactory>,
        messageCardMenuViewModelFactory: Lazy<MessageCardMenuViewModelFactory>,
        organizeDashboardViewModelFactory: Lazy<OrganizeDashboardViewModelFactory>,
        pluginCardActionViewModelFactory: Lazy<PluginCardActionViewModelFactory>,
        darkModeDetector: DarkModeDetector,
        iconResolver: IconResolver,
        adNavigator: AdNavigator,
        deepLinkNavigator: DeepLinkNavigator,
    ): DashboardFragmentFactory {
        // View model factories are resolved lazily when the fragment asks for them
        return DashboardFragmentFactory(
            userProfileUtil,
            syncUtil,
            iconResolver,
            { dashboardViewModelFactory.get() },
            { accountMenuViewModelFactory.get() },
            { cardManagementCardMenuViewModelFactory.get() },
            { messageCardMenuViewModelFactory.get() },
            { organizeDashboardViewModelFactory.get() },
            { pluginCardActionViewModelFactory.get() },
            { darkModeDetector.isDarkModeEnabled() },
            adNavigator,
            deepLinkNavigator,
        )
    }

    /**
     * Message card state combines six inputs: the primary institution, messages, stored alerts,
     * conversations, and institution details both observed and synced. The conversation and
     * institution-detail inputs come from the conversations packages. Its only consumer here is
     * the list use case.
     */
    @Provides
    fun observeDashboardMessagesUseCase(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        observeMessagesUseCase: ObserveMessagesUseCase,
        alertLocalDataSource: AlertLocalDataSource,
        getConversationsUseCase: GetConversationsUseCase,
        observeInstitutionDetailsUseCase: ObserveInstitutionDetailsUseCase,
        syncInstitutionDetailsUseCase: SyncInstitutionDetailsUseCase,
    ): ObserveDashboardMessagesUseCase {
        return ObserveDashboardMessagesUseCase(
            observePrimaryInstitutionUseCase,
            observeMessagesUseCase,
            alertLocalDataSource,
            getConversationsUseCase,
            observeInstitutionDetailsUseCase,
            syncInstitutionDetailsUseCase,
        )
    }

    @Provides
    fun observeWhenUserEncryptedIdChangesUseCase(
        @Named("localUserId") localUserId: UUID,
        userManager: UserManager,
        schedulers: SchedulerProvider,
    ): ObserveWhenUserEncryptedIdChangesUseCase {
        // The UUID is captured once, when this provider runs. An instance built earlier keeps the
        // id it was given.
        return ObserveWhenUserEncryptedIdChangesUseCase(
            localUserId,
            userManager,
            schedulers,
        )
    }

    /**
     * Takes no inputs and is unscoped, so every injection of IconResolver creates a new instance.
     * In this module, only the fragment factory receives one.
     */
    @Provides
    fun iconResolver(): IconResolver {
        return IconResolver()
    }
}
