/*
 * Builds the app's sync pipeline as Dagger bindings. Each provider creates one sync step or helper
 * from its collaborators, and syncRunner collects every step together with shared objects such as
 * SyncStatusModel, SyncTimingCoordinator and GripBus into one SyncRunner. Steps come in two kinds.
 * Some are built directly from SyncApi, UserApi, DocumentApi or PaymentCardNetworkService plus
 * local stores. Others are thin adapters that wrap one existing use case in the step type
 * SyncRunner expects. Dagger chooses a provider by its return type, and since no provider here has
 * a scope annotation, Dagger calls it again for each injection request.
 */
package com.welnemex.grip.sync

import com.welnemex.android.account.persistence.AccountEntitlementsDao
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.account.usecase.GetEnabledDisplayAccountsUseCase
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.ach.usecase.SyncAchEntitlementsUseCase
import com.welnemex.android.alert.usecase.SyncAlertsUseCase
import com.welnemex.android.dashboard.usecase.SyncDashboardUseCase
import com.welnemex.android.database.user.SqliteUpdatedSinceLocalDataSource
import com.welnemex.android.deposit.persistence.DepositLocalDataSource
import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource
import com.welnemex.android.device.usecase.SyncDeviceAndRegistrationUseCase
import com.welnemex.android.document.network.DocumentApi
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.externaltransferaccount.shared.usecase.SyncExternalTransferAccountsUseCase
import com.welnemex.android.institution.persistence.BuildLevelInstitutionProvider
import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource
import com.welnemex.android.message.usecase.SyncMessagesUseCase
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.organization.usecase.SyncOrganizationSummaryUseCase
import com.welnemex.android.payee.usecase.BillPayFetchUseCase
import com.welnemex.android.payee.usecase.SyncPayeesUseCase
import com.welnemex.android.payment.usecase.SyncPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.SyncPaymentsUseCase
import com.welnemex.android.paymentcard.network.PaymentCardNetworkService
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.sync.persistence.AppVersionProvider
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.sync.persistence.SyncTimingCoordinator
import com.welnemex.android.sync.usecase.AppUpdateCheck
import com.welnemex.android.sync.usecase.BillPayFetch
import com.welnemex.android.sync.usecase.SyncAccountEntitlements
import com.welnemex.android.sync.usecase.SyncAccounts
import com.welnemex.android.sync.usecase.SyncAchEntitlements
import com.welnemex.android.sync.usecase.SyncAlerts
import com.welnemex.android.sync.usecase.SyncCards
import com.welnemex.android.sync.usecase.SyncConversationsAbilities
import com.welnemex.android.sync.usecase.SyncDashboard
import com.welnemex.android.sync.usecase.SyncDeposits
import com.welnemex.android.sync.usecase.SyncDeviceAndRegistration
import com.welnemex.android.sync.usecase.SyncDocumentAccountSettings
import com.welnemex.android.sync.usecase.SyncDocumentDisclosureAcceptance
import com.welnemex.android.sync.usecase.SyncDocumentsDisclosure
import com.welnemex.android.sync.usecase.SyncExternalTransferAccounts
import com.welnemex.android.sync.usecase.SyncInstitution
import com.welnemex.android.sync.usecase.SyncInstitutionDocumentSettings
import com.welnemex.android.sync.usecase.SyncMessages
import com.welnemex.android.sync.usecase.SyncOrganizationSummary
import com.welnemex.android.sync.usecase.SyncPayees
import com.welnemex.android.sync.usecase.SyncPayments
import com.welnemex.android.sync.usecase.SyncPaymentsConfiguration
import com.welnemex.android.sync.usecase.SyncRunner
import com.welnemex.android.sync.usecase.SyncStarter
import com.welnemex.android.sync.usecase.SyncTransactions
import com.welnemex.android.sync.usecase.SyncTransferAccounts
import com.welnemex.android.sync.usecase.SyncTransfers
import com.welnemex.android.sync.usecase.SyncUser
import com.welnemex.android.sync.usecase.SyncUserPreferences
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.travelnotice.persistence.database.TravelNoticeLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.network.UserApi
import com.welnemex.android.user.persistence.UpdatedSinceLocalDataSource
import com.welnemex.android.user.persistence.UserDao
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.SyncUserPreferencesUseCase
import com.welnemex.android.useragreement.network.UserAgreementApi
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase

import dagger.Lazy
import dagger.Module
import dagger.Provides

/**
 * The suppression turns off a static-analysis rule on function count. The module has one provider
 * per sync step, so its size grows with every step added to the runner.
 */
@Suppress("TooManyFunctions")
@Module
class SyncModule {
    /**
     * Supplies the SyncStarter that syncRunner receives. The UserId comes in wrapped in
     * dagger.Lazy, and the starter gets a function rather than a value. A Lazy computes its value
     * on the first get() and returns that same value afterwards, so every later call of the lambda
     * yields the UserId first resolved for this starter.
     */
    @Provides
    fun fetch(
        api: SyncApi,
        bus: GripBus,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        userId: Lazy<UserId>,
        taskExecutor: BusTaskExecutor,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): SyncStarter = SyncStarter(
        api,
        bus,
        requirePrimaryInstitutionUseCase,
        // Resolve the user id lazily, only when the starter needs it
        { userId.get() },
        taskExecutor,
        defaultApiErrorHandler
    )

    /**
     * The method is named checkAppVersion but supplies AppUpdateCheck. Dagger keys on the return
     * type, so renaming the method does not affect injection. This provider and syncInstitution
     * are the only two here that take BuildLevelInstitutionProvider alongside
     * InstitutionLocalDataSource.
     */
    @Provides
    fun checkAppVersion(
        api: SyncApi,
        appVersionProvider: AppVersionProvider,
        institutionLocalDataSource: InstitutionLocalDataSource,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        buildLevelInstitutionProvider: BuildLevelInstitutionProvider,
    ): AppUpdateCheck = AppUpdateCheck(
        api,
        appVersionProvider,
        institutionLocalDataSource,
        defaultApiErrorHandler,
        buildLevelInstitutionProvider
    )

    /**
     * Supplies SyncInstitution. It is the one step here given GetCurrentUserUseCase instead of
     * RequireCurrentUserUseCase, and it also receives EulaManager and DeveloperOptionsManager.
     * Arguments are positional, so a new collaborator must be added both as a parameter and at the
     * matching place in the constructor call.
     */
    @Provides
    fun syncInstitution(
        api: SyncApi,
        institutionLocalDataSource: InstitutionLocalDataSource,
        getCurrentUserUseCase: GetCurrentUserUseCase,
        etagRepository: EtagRepository,
        eulaManager: EulaManager,
        developerOptionsManager: DeveloperOptionsManager,
        bus: GripBus,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        buildLevelInstitutionProvider: BuildLevelInstitutionProvider,
    ): SyncInstitution = SyncInstitution(
        api,
        institutionLocalDataSource,
        getCurrentUserUseCase,
        etagRepository,
        eulaManager,
        developerOptionsManager,
        bus,
        defaultApiErrorHandler,
        buildLevelInstitutionProvider
    )

    /**
     * Supplies SyncAccounts. Among the step providers, it alone receives SyncTimingCoordinator,
     * which syncRunner also takes directly.
     */
    @Provides
    fun syncAccounts(
        api: SyncApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        accountLocalDataSource: AccountLocalDataSource,
        etagRepository: EtagRepository,
        syncTimingCoordinator: SyncTimingCoordinator,
        bus: GripBus,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): SyncAccounts = SyncAccounts(
        api,
        requireCurrentUserUseCase,
        accountLocalDataSource,
        etagRepository,
        syncTimingCoordinator,
        bus,
        defaultApiErrorHandler
    )

    /**
     * Supplies SyncAccountEntitlements. It receives AccountEntitlementsDao directly rather than a
     * local data source. It also gets InstitutionLinkLocalDataSource, which no other provider in
     * this module requests.
     */
    @Provides
    fun syncAccountEntitlements(
        api: SyncApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        accountEntitlementsDao: AccountEntitlementsDao,
        institutionLinkLocalDataSource: InstitutionLinkLocalDataSource,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): SyncAccountEntitlements = SyncAccountEntitlements(
        api,
        requireCurrentUserUseCase,
        accountEntitlementsDao,
        institutionLinkLocalDataSource,
        defaultApiErrorHandler
    )

    /**
     * Supplies SyncUser, the only step built on UserApi and UserAgreementApi instead of SyncApi.
     * It also gets UserDao and UserManager. It shares EulaManager with syncInstitution.
     */
    @Provides
    fun syncUser(
        api: UserApi,
        userAgreementApi: UserAgreementApi,
        etagRepository: EtagRepository,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        userDao: UserDao,
        userManager: UserManager,
        eulaManager: EulaManager,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): SyncUser = SyncUser(
        api,
        userAgreementApi,
        etagRepository,
        requireCurrentUserUseCase,
        userDao,
        userManager,
        eulaManager,
        defaultApiErrorHandler
    )

    /**
     * Adapter step: SyncUserPreferences wraps SyncUserPreferencesUseCase and receives nothing
     * else.
     */
    @Provides
    fun syncUserPreferences(syncUseCase: SyncUserPreferencesUseCase): SyncUserPreferences =
        SyncUserPreferences(syncUseCase)

    /**
     * Binds the UpdatedSinceLocalDataSource interface to its SQLite-backed class. Any injection
     * site that asks for the interface gets a SqliteUpdatedSinceLocalDataSource built over the
     * graph's UserDao. No provider in this module consumes it.
     */
    @Provides
    fun updatedSinceLocalDataSource(userDao: UserDao): UpdatedSinceLocalDataSource =
        SqliteUpdatedSinceLocalDataSource(userDao)

    /**
     * Supplies SyncTransactions, built only from three use cases and SyncStatusModel. No API or
     * DefaultApiErrorHandler is passed in directly.
     */
    @Provides
    fun syncTransactions(
        getEnabledDisplayAccountsUseCase: GetEnabledDisplayAccountsUseCase,
        syncAccountsTransactionsUseCase: SyncAccountsTransactionsUseCase,
        isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
        syncStatusModel: SyncStatusModel,
    ): SyncTransactions = SyncTransactions(
        getEnabledDisplayAccountsUseCase,
        syncAccountsTransactionsUseCase,
        isUserOverAccountThresholdUseCase,
        syncStatusModel
    )

    /**
     * Adapter step: SyncAlertsUseCase is wrapped in the SyncAlerts type that syncRunner's
     * signature requires.
     */
    @Provides
    fun syncAlerts(syncUseCase: SyncAlertsUseCase): SyncAlerts = SyncAlerts(syncUseCase)

    /**
     * Adapter step for payees, following the same one-argument pattern as syncAlerts.
     */
    @Provides
    fun syncPayees(syncPayeesUseCase: SyncPayeesUseCase): SyncPayees = SyncPayees(syncPayeesUseCase)

    /**
     * Adapter step for BillPayFetchUseCase. syncRunner receives it as a parameter separate from
     * syncPayees.
     */
    @Provides
    fun billPayFetch(billPayFetchUseCase: BillPayFetchUseCase): BillPayFetch = BillPayFetch(billPayFetchUseCase)

    /**
     * Of the use-case adapters, SyncMessages is the only one that also receives SyncStatusModel;
     * every other adapter here takes a single argument.
     */
    @Provides
    fun syncMessages(
        syncMessagesUseCase: SyncMessagesUseCase,
        syncStatusModel: SyncStatusModel,
    ): SyncMessages = SyncMessages(syncMessagesUseCase, syncStatusModel)

    /**
     * Adapter step for payments. syncPaymentsConfiguration below is a distinct step built from its
     * own use case.
     */
    @Provides
    fun syncPayments(syncPaymentsUseCase: SyncPaymentsUseCase): SyncPayments = SyncPayments(syncPaymentsUseCase)

    /**
     * Supplies SyncDeposits. With nine collaborators it ties syncInstitution for the most among
     * the step providers. It takes both the deposit and deposit-account local data sources, along
     * with BusTaskExecutor, EtagRepository, SyncStatusModel and GripBus.
     */
    @Provides
    fun syncDeposits(
        api: SyncApi,
        taskExecutor: BusTaskExecutor,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        depositLocalDataSource: DepositLocalDataSource,
        depositAccountLocalDataSource: DepositAccountLocalDataSource,
        etagRepository: EtagRepository,
        syncStatusModel: SyncStatusModel,
        bus: GripBus,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): SyncDeposits = SyncDeposits(
        api,
        taskExecutor,
        requireCurrentUserUseCase,
        depositLocalDataSource,
        depositAccountLocalDataSource,
        etagRepository,
        syncStatusModel,
        bus,
        defaultApiErrorHandler
    )

    /**
     * SyncCards is built on PaymentCardNetworkService rather than SyncApi and gets no
     * DefaultApiErrorHandler. It pairs PaymentCardLocalDataSource with
     * TravelNoticeLocalDataSource.
     */
    @Provides
    fun syncCards(
        syncStatusModel: SyncStatusModel,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        paymentCardNetworkService: PaymentCardNetworkService,
        paymentCardLocalDataSource: PaymentCardLocalDataSource,
        travelNoticeLocalDataSource: TravelNoticeLocalDataSource,
    ): SyncCards = SyncCards(
        syncStatusModel,
        requireCurrentUserUseCase,
        paymentCardNetworkService,
        paymentCardLocalDataSource,
        travelNoticeLocalDataSource
    )

    /**
     * The constructor call order differs from this method's parameter order: SyncTransfers takes
     * etagRepository first and api sixth. Dagger fills the parameters by type, so only the
     * positional call inside has to follow the constructor. Reordering those arguments to match
     * the parameter list would break the call.
     */
    @Provides
    fun syncTransfers(
        api: SyncApi,
        etagRepository: EtagRepository,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        transferLocalDataSource: TransferLocalDataSource,
        syncStatusModel: SyncStatusModel,
        taskExecutor: BusTaskExecutor,
        bus: GripBus,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): SyncTransfers = SyncTransfers(
        etagRepository,
        requireCurrentUserUseCase,
        transferLocalDataSource,
        syncStatusModel,
        taskExecutor,
        api,
        bus,
        defaultApiErrorHandler
    )

    /**
     * Like syncTransfers, this step gets SyncApi, BusTaskExecutor, EtagRepository and GripBus, but
     * no local data source and no SyncStatusModel.
     */
    @Provides
    fun syncTransferAccounts(
        api: SyncApi,
        taskExecutor: BusTaskExecutor,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        etagRepository: EtagRepository,
        bus: GripBus,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): SyncTransferAccounts = SyncTransferAccounts(
        api,
        taskExecutor,
        requireCurrentUserUseCase,
        etagRepository,
        bus,
        defaultApiErrorHandler
    )

    /**
     * Adapter step: device and registration sync wraps its use case with no other dependency.
     */
    @Provides
    fun syncDeviceAndRegistration(syncUseCase: SyncDeviceAndRegistrationUseCase): SyncDeviceAndRegistration =
        SyncDeviceAndRegistration(syncUseCase)

    /**
     * All four document providers in this module take DocumentApi, RequireCurrentUserUseCase,
     * DocumentSettingsLocalDataSource and DefaultApiErrorHandler. The two disclosure steps add
     * DocumentDisclosureManager. Each call follows its own constructor's argument order.
     */
    @Provides
    fun syncInstitutionDocumentSettings(
        api: DocumentApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): SyncInstitutionDocumentSettings = SyncInstitutionDocumentSettings(
        api,
        requireCurrentUserUseCase,
        documentSettingsLocalDataSource,
        defaultApiErrorHandler
    )

    /**
     * SyncDocumentsDisclosure takes the settings data source second and the current-user use case
     * fourth. Its sibling syncDocumentDisclosureAcceptance takes them in the opposite positions.
     */
    @Provides
    fun syncDocumentsDisclosure(
        api: DocumentApi,
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
        documentDisclosureManager: DocumentDisclosureManager,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): SyncDocumentsDisclosure = SyncDocumentsDisclosure(
        api,
        documentSettingsLocalDataSource,
        documentDisclosureManager,
        requireCurrentUserUseCase,
        defaultApiErrorHandler
    )

    /**
     * Adapter step: external transfer accounts wrap their use case and get nothing else from this
     * module.
     */
    @Provides
    fun syncExternalTransferAccounts(useCase: SyncExternalTransferAccountsUseCase): SyncExternalTransferAccounts =
        SyncExternalTransferAccounts(useCase)

    /**
     * SyncDocumentDisclosureAcceptance has the same five collaborators as syncDocumentsDisclosure
     * but in a different positional order. A call copied from one provider to the other would not
     * match.
     */
    @Provides
    fun syncDocumentDisclosureAcceptance(
        api: DocumentApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
        documentDisclosureManager: DocumentDisclosureManager,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): SyncDocumentDisclosureAcceptance = SyncDocumentDisclosureAcceptance(
        api,
        requireCurrentUserUseCase,
        documentSettingsLocalDataSource,
        documentDisclosureManager,
        defaultApiErrorHandler
    )

    /**
     * SyncDocumentAccountSettings has the same four collaborators, in the same order, as
     * syncInstitutionDocumentSettings. syncRunner still receives the two as separate steps.
     */
    @Provides
    fun syncDocumentAccountSettings(
        api: DocumentApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): SyncDocumentAccountSettings = SyncDocumentAccountSettings(
        api,
        requireCurrentUserUseCase,
        documentSettingsLocalDataSource,
        defaultApiErrorHandler
    )

    /**
     * Adapter step: the payments configuration use case is wrapped with no other dependency.
     */
    @Provides
    fun syncPaymentsConfiguration(
        syncPaymentsConfigurationUseCase: SyncPaymentsConfigurationUseCase,
    ): SyncPaymentsConfiguration = SyncPaymentsConfiguration(syncPaymentsConfigurationUseCase)

    /**
     * SyncConversationsAbilities uses SyncApi with ConversationsAbilitiesDao and takes no user
     * dependency of any kind, unlike most API-backed steps here.
     */
    @Provides
    fun syncConversationsAbilities(
        api: SyncApi,
        conversationsAbilitiesDao: ConversationsAbilitiesDao,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): SyncConversationsAbilities = SyncConversationsAbilities(api, conversationsAbilitiesDao, defaultApiErrorHandler)

    /**
     * Adapter step for the dashboard. syncRunner takes it as its second argument, right after the
     * dispatchers.
     */
    @Provides
    fun syncDashboard(syncDashboardUseCase: SyncDashboardUseCase): SyncDashboard = SyncDashboard(syncDashboardUseCase)

    /**
     * Adapter step for ACH entitlements. It is a distinct step from the account entitlements that
     * syncAccountEntitlements supplies.
     */
    @Provides
    fun syncAchEntitlements(syncAchEntitlementsUseCase: SyncAchEntitlementsUseCase): SyncAchEntitlements =
        SyncAchEntitlements(syncAchEntitlementsUseCase)

    /**
     * Dagger matches this provider by its return type, SyncOrganizationSummary, so the method name
     * synOrganizationSummary has no effect on where the step is injected.
     */
    @Provides
    fun synOrganizationSummary(syncOrganizationSummaryUseCase: SyncOrganizationSummaryUseCase): SyncOrganizationSummary =
        SyncOrganizationSummary(syncOrganizationSummaryUseCase)

    /**
     * Assembles SyncRunner from every step built above plus shared objects. It takes
     * DispatcherProvider, TaskManager and the current-user use case, which Dagger resolves from
     * the graph by type. Arguments are passed positionally, so each must stay at the constructor's
     * matching position even though Dagger does not care about parameter order. The suppression
     * turns off the long-parameter-list rule for this signature.
     */
    @Suppress("LongParameterList")
    @Provides
    fun syncRunner(
        dispatchers: DispatcherProvider,
        syncDashboard: SyncDashboard,
        syncAccounts: SyncAccounts,
        syncAccountEntitlements: SyncAccountEntitlements,
        syncUser: SyncUser,
        syncUserPreferences: SyncUserPreferences,
        syncTransactions: SyncTransactions,
        syncAlerts: SyncAlerts,
        syncPayees: SyncPayees,
        billPayFetch: BillPayFetch,
        syncMessages: SyncMessages,
        syncPayments: SyncPayments,
        syncDeposits: SyncDeposits,
        syncCards: SyncCards,
        syncTransfers: SyncTransfers,
        syncTransferAccounts: SyncTransferAccounts,
        syncDeviceAndRegistration: SyncDeviceAndRegistration,
        syncInstitutionDocumentSettings: SyncInstitutionDocumentSettings,
        syncDocumentDisclosure: SyncDocumentsDisclosure,
        syncDocumentDisclosureAcceptance: SyncDocumentDisclosureAcceptance,
        syncDocumentAccountSettings: SyncDocumentAccountSettings,
        syncPaymentsConfiguration: SyncPaymentsConfiguration,
        institutionLocalDataSource: InstitutionLocalDataSource,
        syncStarter: SyncStarter,
        syncStatusModel: SyncStatusModel,
        appUpdateCheck: AppUpdateCheck,
        syncInstitution: SyncInstitution,
        syncTimingCoordinator: SyncTimingCoordinator,
        bus: GripBus,
        getCurrentUserUseCase: GetCurrentUserUseCase,
        taskManager: TaskManager,
        getConversationsUseCase: Lazy<GetRemoteConversationsUseCase>,
        syncConversationsAbilities: SyncConversationsAbilities,
        syncExternalTransferAccounts: SyncExternalTransferAccounts,
        syncAchEntitlements: SyncAchEntitlements,
        syncOrganizationSummary: SyncOrganizationSummary,
        developerOptionsManager: DeveloperOptionsManager,
    ): SyncRunner = SyncRunner(
        dispatchers,
        syncDashboard,
        syncAccounts,
        syncAccountEntitlements,
        syncUser,
        syncUserPreferences,
        syncTransactions,
        syncAlerts,
        syncPayees,
        billPayFetch,
        syncMessages,
        syncPayments,
        syncDeposits,
        syncCards,
        syncTransfers,
        syncTransferAccounts,
        syncDeviceAndRegistration,
        syncInstitutionDocumentSettings,
        syncDocumentDisclosure,
        syncDocumentDisclosureAcceptance,
        syncDocumentAccountSettings,
        syncPaymentsConfiguration,
        institutionLocalDataSource,
        syncStarter,
        syncStatusModel,
        appUpdateCheck,
        syncInstitution,
        syncTimingCoordinator,
        bus,
        getCurrentUserUseCase,
        taskManager,
        // Defer creating the conversations use case until the runner asks for it
        { getConversationsUseCase.get() },
        syncConversationsAbilities,
        syncExternalTransferAccounts,
        syncAchEntitlements,
        syncOrganizationSummary,
        developerOptionsManager
    )
}
