/*
 * Builds one signed-in user's object graph by hand. Every binding is a Provider field whose lambda
 * or factory reads the providers it depends on, so nothing is constructed until a getter, an
 * inject method, or the inner activity and fragment graphs first ask for it. Kotlin runs these
 * property initializers from top to bottom. A binding that needs a field declared further down
 * must therefore read that field inside a lambda instead of passing it directly. The nested
 * Builder collects the required modules and the user id and then calls the private constructor.
 * The inner components resolve everything through this instance, so the cached objects are shared
 * across all activities and fragments of the session.
 */
package com.welnemex.grip.di

import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * [UserSessionComponent] written out by hand in the form Dagger's processor gives it: @Singleton
 * bindings are held once per session with [DoubleCheck], unscoped ones build anew on each call,
 * through the checked-in `*_Factory` classes or the modules' @Provides methods.
 */
class UserSessionComponentImpl private constructor(
    application: com.welnemex.grip.GripApplication,
    private val userManagerProvider: Provider<com.welnemex.android.user.persistence.UserManager>,
    private val accountsModule: com.welnemex.grip.account.AccountsModule,
    private val activityModule: com.welnemex.grip.module.ActivityModule,
    private val alertsConfigurationModule: com.welnemex.grip.alert.AlertsConfigurationModule,
    private val billPayModule: com.welnemex.grip.payment.BillPayModule,
    private val cardManagementModule: com.welnemex.grip.cardmanagement.CardManagementModule,
    private val conversationsIntegrationModule: com.welnemex.grip.conversations.ConversationsIntegrationModule,
    private val databaseConfigurationModule: com.welnemex.android.database.DatabaseConfigurationModule,
    private val databaseConfigurationFieldsModule: com.welnemex.android.database.DatabaseConfigurationFieldsModule,
    private val decoratorModule: com.welnemex.grip.module.DecoratorModule,
    private val fragmentModule: com.welnemex.grip.module.FragmentModule,
    private val gripLibModule: com.welnemex.grip.module.GripLibModule,
    private val gripLibRootModule: com.welnemex.grip.module.GripLibRootModule,
    private val gripLibMiscModule: com.welnemex.grip.module.GripLibMiscModule,
    private val libraryModule: com.welnemex.grip.module.LibraryModule,
    private val useCaseModule: com.welnemex.grip.module.UseCaseModule,
    private val syncLayerModule: com.welnemex.grip.module.SyncLayerModule,
    private val syncModule: com.welnemex.grip.sync.SyncModule,
    private val loggingModule: com.welnemex.grip.module.LoggingModule,
    private val providerModule: com.welnemex.grip.module.ProviderModule,
    private val institutionModule: com.welnemex.grip.institution.InstitutionModule,
    private val institutionLocationsModule: com.welnemex.grip.institutionlocation.InstitutionLocationsModule,
    private val loginModule: com.welnemex.grip.module.LoginModule,
    private val operationModule: com.welnemex.grip.module.OperationModule,
    private val passwordModule: com.welnemex.grip.password.PasswordModule,
    private val messageModule: com.welnemex.grip.message.MessageModule,
    private val navigationModule: com.welnemex.grip.navigation.NavigationModule,
    private val accountDi: com.welnemex.grip.module.di.AccountDi,
    private val achDi: com.welnemex.grip.module.di.AchDi,
    private val alertConfigDi: com.welnemex.grip.module.di.AlertConfigDi,
    private val authDi: com.welnemex.grip.module.di.AuthDi,
    private val organizationDi: com.welnemex.grip.module.di.OrganizationDi,
    private val coilDi: com.welnemex.grip.module.di.CoilDi,
    private val dashboardDi: com.welnemex.grip.module.di.DashboardDi,
    private val depositDi: com.welnemex.grip.module.di.DepositDi,
    private val developerOptionsDi: com.welnemex.grip.module.di.DeveloperOptionsDi,
    private val dialogDi: com.welnemex.grip.module.di.DialogDi,
    private val documentDi: com.welnemex.grip.module.di.DocumentDi,
    private val ensentaDi: com.welnemex.grip.module.di.EnsentaDi,
    private val externalTransferAccountDi: com.welnemex.grip.module.di.ExternalTransferAccountDi,
    private val highRiskDi: com.welnemex.grip.module.di.HighRiskDi,
    private val institutionDi: com.welnemex.grip.module.di.InstitutionDi,
    private val institutionLinkDi: com.welnemex.grip.module.di.InstitutionLinkDi,
    private val messageDi: com.welnemex.grip.module.di.MessageDi,
    private val payeeDi: com.welnemex.grip.module.di.PayeeDi,
    private val paymentDi: com.welnemex.grip.module.di.PaymentDi,
    private val paymentCardDi: com.welnemex.grip.module.di.PaymentCardDi,
    private val recoveryDi: com.welnemex.grip.module.di.RecoveryDi,
    private val settingsDi: com.welnemex.grip.module.di.SettingsDi,
    private val transactionDi: com.welnemex.grip.module.di.TransactionDi,
    private val twoFactorDi: com.welnemex.grip.module.di.TwoFactorDi,
    private val userDi: com.welnemex.grip.module.di.UserDi,
    private val zelleDi: com.welnemex.grip.module.di.ZelleDi,
    private val securityModule: com.welnemex.grip.module.SecurityModule,
    private val serviceModule: com.welnemex.grip.module.ServiceModule,
    private val settingsModule: com.welnemex.grip.settings.SettingsModule,
    private val smallBusinessModule: com.welnemex.grip.smallbusiness.SmallBusinessModule,
    private val startupModule: com.welnemex.grip.startup.StartupModule,
    private val transferModule: com.welnemex.grip.transfer.TransferModule,
    private val utilModule: com.welnemex.grip.module.UtilModule,
    localUserId: java.util.UUID,
) : UserSessionComponent {

    // Holds the application object passed to the Builder. InstanceFactory.create rejects a null
    // instance, and every get returns that same object. Bindings that need the concrete
    // application type rather than a Context take this provider: the developer options manager,
    // the card-selection view-model factory, the fragment factories, the diagnostics source,
    // NuDetectManager, the sign-in factory and the sign-out factory in the activity graph.
    private val gripApplicationProvider: Provider<com.welnemex.grip.GripApplication> = InstanceFactory.create(application)

    private val sessionLocalUserIdProvider: Provider<java.util.UUID> = InstanceFactory.create(localUserId)

    // Cached for the session. It is read only when the database manager is first built, so asking
    // for it any earlier does nothing.
    private val databaseBuilderManagerProvider: Provider<com.welnemex.android.database.framework.builder.DatabaseBuilderManager> =
        DoubleCheck.provider(Provider { databaseConfigurationFieldsModule.provideDatabaseBuilderManager() })
    // Unscoped: each get calls provideSchedulerProvider again. Each table below is therefore
    // constructed with its own scheduler provider object, and so are the use cases and factories
    // that take this provider.
    private val schedulerProviderProvider: Provider<com.welnemex.android.utils.SchedulerProvider> =
        Provider { utilModule.provideSchedulerProvider() }
    // Each table is wrapped in DoubleCheck, so the instance placed in the table list, and from
    // there in the database fields, is the same object the DAOs later receive. This table reaches
    // the list and the user DAO.
    private val userTableProvider: Provider<com.welnemex.android.database.user.UserTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.user.UserTable(schedulerProviderProvider.get()) })
    // Shared by the table list, the view list, the account-institution view, the institution DAO,
    // the account DAO and the filtering view. Caching keeps all of them on one instance.
    private val institutionTableProvider: Provider<com.welnemex.android.database.institution.InstitutionTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.institution.InstitutionTable(schedulerProviderProvider.get()) })
    // Read by the table list and the payment card DAO, which also takes the card table.
    private val accountToCardTableProvider: Provider<com.welnemex.android.database.paymentcard.AccountToCardTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.paymentcard.AccountToCardTable(schedulerProviderProvider.get()) })
    // The most widely read table: the table list, the view list, three transaction views, the
    // account-institution view, the account, tag and transaction DAOs all take the same cached
    // instance.
    private val accountTableProvider: Provider<com.welnemex.android.database.account.AccountTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.account.AccountTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the account entitlements DAO.
    private val accountEntitlementsTableProvider: Provider<com.welnemex.android.database.account.AccountEntitlementsTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.account.AccountEntitlementsTable(schedulerProviderProvider.get()) })
    // Read by the table list, the view list, the merchant DAO, the transaction DAO and three of
    // the transaction views.
    private val merchantTableProvider: Provider<com.welnemex.android.database.merchant.MerchantTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.merchant.MerchantTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the alert DAO.
    private val alertTableProvider: Provider<com.welnemex.android.database.alert.AlertTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.alert.AlertTable(schedulerProviderProvider.get()) })
    // Appears here only in the table list, so it is first created when that list is first read.
    private val billTableProvider: Provider<com.welnemex.android.database.payee.BillTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.payee.BillTable(schedulerProviderProvider.get()) })
    // Feeds the table list, the view list, the transaction DAO and the tag, merchant, filtering
    // and merchant-account views built below.
    private val transactionTableProvider: Provider<com.welnemex.android.database.transaction.TransactionTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.transaction.TransactionTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the message DAO.
    private val messageTableProvider: Provider<com.welnemex.android.database.message.MessageTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.message.MessageTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the verified external transfer account DAO.
    private val externalTransferAccountTableProvider: Provider<com.welnemex.android.database.externaltransferaccount.ExternalTransferAccountTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.externaltransferaccount.ExternalTransferAccountTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the pending external transfer account DAO.
    private val pendingExternalTransferAccountTableProvider: Provider<com.welnemex.android.database.pendingexternaltransferaccount.PendingExternalTransferAccountTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.pendingexternaltransferaccount.PendingExternalTransferAccountTable(schedulerProviderProvider.get()) })
    // Shared by the table list, the view list and the payment DAO. The payment DAO also takes the
    // future payment table.
    private val paymentTableProvider: Provider<com.welnemex.android.database.payment.PaymentTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.payment.PaymentTable(schedulerProviderProvider.get()) })
    // Read by the table list, the view list, the tag DAO, the transaction DAO, the
    // tag-transaction-account view and the filtering view.
    private val tagTableProvider: Provider<com.welnemex.android.database.transaction.TagTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.transaction.TagTable(schedulerProviderProvider.get()) })
    // Passed both to the transaction image DAO and directly to the transaction DAO, which
    // therefore see the same table.
    private val transactionImageTableProvider: Provider<com.welnemex.android.database.transaction.TransactionImageTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.transaction.TransactionImageTable(schedulerProviderProvider.get()) })
    // Read by the table list, the view list, the deposit-with-account view and the deposit DAO.
    private val depositTableProvider: Provider<com.welnemex.android.database.deposit.DepositTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.deposit.DepositTable(schedulerProviderProvider.get()) })
    // Read by the table list, the view list, the deposit-with-account view and the deposit account
    // DAO.
    private val depositAccountTableProvider: Provider<com.welnemex.android.database.deposit.DepositAccountTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.deposit.DepositAccountTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the payment card DAO.
    private val cardTableProvider: Provider<com.welnemex.android.database.paymentcard.CardTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.paymentcard.CardTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the transfer account DAO.
    private val transferAccountTableProvider: Provider<com.welnemex.android.database.transferaccount.TransferAccountTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.transferaccount.TransferAccountTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the transfer DAO.
    private val transferTableProvider: Provider<com.welnemex.android.database.transfer.TransferTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.transfer.TransferTable(schedulerProviderProvider.get()) })
    // One of the three document-settings tables. All three go to the single document settings DAO.
    private val institutionDocumentSettingsTableProvider: Provider<com.welnemex.android.database.document.InstitutionDocumentSettingsTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.document.InstitutionDocumentSettingsTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the user preferences DAO.
    private val userPreferencesTableProvider: Provider<com.welnemex.android.database.user.UserPreferencesTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.user.UserPreferencesTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the institution link DAO, which the institution DAO depends on in
    // turn.
    private val institutionLinkTableProvider: Provider<com.welnemex.android.database.institutionlinks.InstitutionLinkTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.institutionlinks.InstitutionLinkTable(schedulerProviderProvider.get()) })
    // Second document-settings table for the same DAO.
    private val perAccountDocumentSettingsTableProvider: Provider<com.welnemex.android.database.document.PerAccountDocumentSettingsTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.document.PerAccountDocumentSettingsTable(schedulerProviderProvider.get()) })
    // Third document-settings table for the same DAO.
    private val allAccountsDocumentSettingsTableProvider: Provider<com.welnemex.android.database.document.AllAccountsDocumentSettingsTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.document.AllAccountsDocumentSettingsTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the document DAO.
    private val documentsTableProvider: Provider<com.welnemex.android.database.document.DocumentsTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.document.DocumentsTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the token DAO. Through that DAO it backs the token store the
    // interceptors read.
    private val tokenTableProvider: Provider<com.welnemex.android.database.network.TokenTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.network.TokenTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the conversation messages DAO.
    private val conversationMessagesTableProvider: Provider<com.welnemex.android.database.conversation.ConversationMessagesTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.conversation.ConversationMessagesTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the conversations DAO.
    private val conversationsTableProvider: Provider<com.welnemex.android.database.conversation.ConversationsTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.conversation.ConversationsTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the agent DAO, which also takes the agent table.
    private val conversationAgentJoinTimesTableProvider: Provider<com.welnemex.android.database.conversation.ConversationAgentJoinTimesTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.conversation.ConversationAgentJoinTimesTable(schedulerProviderProvider.get()) })
    // Second table of the agent DAO.
    private val agentTableProvider: Provider<com.welnemex.android.database.conversation.AgentTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.conversation.AgentTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the attachment DAO.
    private val attachmentTableProvider: Provider<com.welnemex.android.database.conversation.AttachmentTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.conversation.AttachmentTable(schedulerProviderProvider.get()) })
    // Passed to the payment DAO next to the payment table.
    private val futurePaymentTableProvider: Provider<com.welnemex.android.database.payment.FuturePaymentTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.payment.FuturePaymentTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the choose-noun DAO.
    private val chooseNounTableProvider: Provider<com.welnemex.android.database.conversation.ChooseNounTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.conversation.ChooseNounTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the auto-reply DAO.
    private val autoReplyTableProvider: Provider<com.welnemex.android.database.conversation.AutoReplyTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.conversation.AutoReplyTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the noun DAO.
    private val nounTableProvider: Provider<com.welnemex.android.database.conversation.NounTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.conversation.NounTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the conversations abilities DAO.
    private val conversationsAbilitiesTableProvider: Provider<com.welnemex.android.database.conversation.ConversationsAbilitiesTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.conversation.ConversationsAbilitiesTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the travel notice DAO.
    private val travelNoticeTableProvider: Provider<com.welnemex.android.database.travelnotice.TravelNoticeTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.travelnotice.TravelNoticeTable(schedulerProviderProvider.get()) })
    // First of three dashboard tables. All three go to the dashboard card DAO.
    private val availableDashboardCardsTableProvider: Provider<com.welnemex.android.database.dashboard.AvailableDashboardCardsTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.dashboard.AvailableDashboardCardsTable(schedulerProviderProvider.get()) })
    // Second dashboard table for the dashboard card DAO.
    private val dashboardCardConfigurationsTableProvider: Provider<com.welnemex.android.database.dashboard.DashboardCardConfigurationsTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.dashboard.DashboardCardConfigurationsTable(schedulerProviderProvider.get()) })
    // Third dashboard table for the dashboard card DAO.
    private val dashboardConfigurationTableProvider: Provider<com.welnemex.android.database.dashboard.DashboardConfigurationTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.dashboard.DashboardConfigurationTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the deletion DAO.
    private val deletionTableProvider: Provider<com.welnemex.android.database.conversation.DeletionTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.conversation.DeletionTable(schedulerProviderProvider.get()) })
    // Shares the authenticated forms DAO with the submission table below.
    private val authenticatedFormTableProvider: Provider<com.welnemex.android.database.conversation.AuthenticatedFormTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.conversation.AuthenticatedFormTable(schedulerProviderProvider.get()) })
    // Second table of the authenticated forms DAO.
    private val authenticatedFormSubmissionTableProvider: Provider<com.welnemex.android.database.conversation.AuthenticatedFormSubmissionTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.conversation.AuthenticatedFormSubmissionTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the payee DAO.
    private val payeeTableProvider: Provider<com.welnemex.android.database.payee.PayeeTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.payee.PayeeTable(schedulerProviderProvider.get()) })
    // Reaches the table list and the ACH entitlements local data source.
    private val achEntitlementsTableProvider: Provider<com.welnemex.android.database.ach.AchEntitlementsTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.ach.AchEntitlementsTable(schedulerProviderProvider.get()) })
    // Built through its factory class, which takes the scheduler provider as a Provider rather
    // than an instance. Read by the table list and the organization summary data source.
    private val organizationSummaryTableProvider: Provider<com.welnemex.android.database.organization.OrganizationSummaryTable> =
        DoubleCheck.provider(com.welnemex.android.database.organization.OrganizationSummaryTable_Factory.create(schedulerProviderProvider))
    // Built through its factory class. Here it reaches only the table list.
    private val userEntitlementsTableProvider: Provider<com.welnemex.android.database.entitlements.UserEntitlementsTable> =
        DoubleCheck.provider(com.welnemex.android.database.entitlements.UserEntitlementsTable_Factory.create(schedulerProviderProvider))
    // Built through its factory class. Here it reaches only the table list.
    private val organizationUserTableProvider: Provider<com.welnemex.android.database.organization.OrganizationUserTable> =
        DoubleCheck.provider(com.welnemex.android.database.organization.OrganizationUserTable_Factory.create(schedulerProviderProvider))
    // Gathers every table into one list for the database fields. The table arguments are
    // providers, so no table is built until the list itself is first read. The payments
    // configuration table is declared near the end of the class and would still be unset while
    // this line runs, so it is passed as a lambda that reads the field only when the list is
    // built. Cached, so the list is assembled once per session.
    private val listProvider: Provider<kotlin.collections.List<com.welnemex.android.database.framework.table.DatabaseTable>> =
        DoubleCheck.provider(com.welnemex.android.database.DatabaseConfigurationModule_ProvideTableListFactory.create(databaseConfigurationModule, userTableProvider, institutionTableProvider, accountToCardTableProvider, accountTableProvider, accountEntitlementsTableProvider, merchantTableProvider, alertTableProvider, billTableProvider, transactionTableProvider, messageTableProvider, externalTransferAccountTableProvider, pendingExternalTransferAccountTableProvider, paymentTableProvider, tagTableProvider, transactionImageTableProvider, depositTableProvider, depositAccountTableProvider, cardTableProvider, transferAccountTableProvider, transferTableProvider, institutionDocumentSettingsTableProvider, userPreferencesTableProvider, institutionLinkTableProvider, perAccountDocumentSettingsTableProvider, allAccountsDocumentSettingsTableProvider, documentsTableProvider, tokenTableProvider, conversationMessagesTableProvider, conversationsTableProvider, conversationAgentJoinTimesTableProvider, agentTableProvider, attachmentTableProvider, futurePaymentTableProvider, chooseNounTableProvider, autoReplyTableProvider, nounTableProvider, conversationsAbilitiesTableProvider, travelNoticeTableProvider, availableDashboardCardsTableProvider, dashboardCardConfigurationsTableProvider, dashboardConfigurationTableProvider, deletionTableProvider, authenticatedFormTableProvider, authenticatedFormSubmissionTableProvider, payeeTableProvider, achEntitlementsTableProvider, organizationSummaryTableProvider, userEntitlementsTableProvider, organizationUserTableProvider, Provider { paymentsConfigurationTableProvider.get() }))
    // Unlike the table list, this lambda calls get on each table itself. It still runs only on the
    // first read. Only the eight tables passed here reach the view list, and the cached instances
    // keep them identical to those in the table list.
    private val list2Provider: Provider<kotlin.collections.List<com.welnemex.android.database.framework.view.DatabaseView>> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideViewList(accountTableProvider.get(), institutionTableProvider.get(), merchantTableProvider.get(), paymentTableProvider.get(), transactionTableProvider.get(), tagTableProvider.get(), depositTableProvider.get(), depositAccountTableProvider.get()) })
    // Combines the table list and the view list into one field description. It is cached, so the
    // migration and the database manager both see the same object and the lists are read only
    // once.
    private val androidDatabaseFieldsProvider: Provider<com.welnemex.android.database.framework.AndroidDatabaseFields> =
        DoubleCheck.provider(Provider { databaseConfigurationFieldsModule.provideDatabaseFields(listProvider.get(), list2Provider.get()) })
    // Cached registry. It is given to the database manager and exposed through the tableRegistry
    // getter, so both refer to one instance.
    private val tableRegistryProvider: Provider<com.welnemex.android.database.framework.TableRegistry> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideTableRegistry() })
    // Unscoped: asks gripLibModule for the local user id on every get. Per-user stores take it
    // together with the context: migration storage, etag preferences, the passcode, EULA, dark
    // mode and security managers, and the document cache. All of them therefore see whatever id
    // that module reports.
    private val localUserIdUUIDProvider: Provider<java.util.UUID> =
        Provider { gripLibModule.provideLocalUserId() }
    // Built anew on each get. Its only reader is the migration binding below, and that binding is
    // read only by the cached database manager, so in practice this is created once per session.
    private val databaseMigrationStorageProvider: Provider<com.welnemex.android.database.framework.migration.DatabaseMigrationStorage> =
        Provider { databaseConfigurationModule.provideDatabaseMigrationStorage(localUserIdUUIDProvider.get()) }
    // Cached, so the migration and the database manager share one key generator.
    private val databaseEncryptionKeyGeneratorProvider: Provider<com.welnemex.android.database.encryption.DatabaseEncryptionKeyGenerator> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideKeyGenerator() })
    // Unscoped, but its only consumer is the cached database manager, so it is built exactly once,
    // when the manager is. It receives the shared field description, so the migration works on the
    // same tables the manager uses.
    private val encryptedDatabaseMigrationProvider: Provider<com.welnemex.android.database.framework.migration.EncryptedDatabaseMigration> =
        Provider { databaseConfigurationModule.provideDatabaseMigration(androidDatabaseFieldsProvider.get(), databaseMigrationStorageProvider.get(), databaseEncryptionKeyGeneratorProvider.get()) }
    // The session's database manager. On its first get it builds, in order of the arguments, the
    // builder manager, the full field description with every table and view, the registry, the
    // migration and the key generator. Every DAO below takes it, so whichever DAO is asked for
    // first pays that whole cost.
    private val androidDatabaseManagerProvider: Provider<com.welnemex.android.database.framework.AndroidDatabaseManager> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideDatabaseManager(databaseBuilderManagerProvider.get(), androidDatabaseFieldsProvider.get(), tableRegistryProvider.get(), encryptedDatabaseMigrationProvider.get(), databaseEncryptionKeyGeneratorProvider.get()) })
    // Cached token DAO over the database manager and the token table. Requesting it forces the
    // database manager to be built.
    private val tokenDaoProvider: Provider<com.welnemex.android.network.persistence.TokenDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideTokenDao(androidDatabaseManagerProvider.get(), tokenTableProvider.get()) })
    // The token store used by the network layer. The interceptors take it through
    // DoubleCheck.lazy. The sign-in, enrollment and recovery services, the high-risk service, the
    // image URL factory and the JWT use cases take it directly. Because it is cached, all of them
    // see one instance.
    private val tokenLocalDataSourceProvider: Provider<com.welnemex.android.network.persistence.TokenLocalDataSource> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideTokenLocalDataSource(tokenDaoProvider.get()) })
    // Besides the manager and the user table, this DAO receives the user manager and the local
    // user id from the session. It is cached and shared by user sync, the passcode change, the
    // profile update use cases and the sign-in success processor.
    private val userDaoProvider: Provider<com.welnemex.android.user.persistence.UserDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideUserDao(androidDatabaseManagerProvider.get(), userTableProvider.get(), userManagerProvider.get(), localUserIdUUIDProvider.get()) })
    // userDi returns a new wrapper each time, but DoubleCheck keeps the first one. The getter
    // below, the current-user use cases and the profile update use cases therefore share it.
    private val userLocalDataSourceProvider: Provider<com.welnemex.android.user.persistence.UserLocalDataSource> =
        DoubleCheck.provider(Provider { userDi.userLocalDataSource(userDaoProvider.get()) })
    // Cached clock source. The authentication interceptor reads it lazily. The message, alert,
    // preference, institution link, transfer account and card DAOs, the read-marking use cases,
    // the profile photo use case and the high-risk service all take this same instance.
    private val currentTimeProviderProvider: Provider<com.welnemex.android.utils.DateUtil.CurrentTimeProvider> =
        DoubleCheck.provider(Provider { gripLibMiscModule.provideCurrentTimeProvider() })
    // Unscoped, so each HTTP client build gets its own authentication interceptor. It receives
    // Lazy wrappers, not instances: building the interceptor does not touch the token store, and
    // so does not build the database. The first Lazy.get does, and the later calls reuse the
    // cached values.
    private val authenticationInterceptorProvider: Provider<com.welnemex.android.network.interceptor.AuthenticationInterceptor> =
        Provider { operationModule.provideAuthenticationInterceptor(DoubleCheck.lazy(tokenLocalDataSourceProvider), DoubleCheck.lazy(currentTimeProviderProvider)) }
    // A new generator on every get. The passcode interceptor, the authenticated image URL factory
    // and the web view view-model factory each hold their own.
    private val timeBasedPasscodeGeneratorProvider: Provider<com.welnemex.android.network.totp.TimeBasedPasscodeGenerator> =
        Provider { operationModule.provideTimeBasedPasscodeGenerator() }
    // Takes the token store lazily like the authentication interceptor. The passcode generator is
    // resolved eagerly because it does not depend on the database.
    private val timeBasedPasscodeInterceptorProvider: Provider<com.welnemex.android.network.interceptor.TimeBasedPasscodeInterceptor> =
        Provider { operationModule.provideTimeBasedPasscodeInterceptor(DoubleCheck.lazy(tokenLocalDataSourceProvider), timeBasedPasscodeGeneratorProvider.get()) }
    // The application context, resolved once. Most of the preference-backed managers below are
    // built from it together with the local user id.
    private val forApplicationContextProvider: Provider<android.content.Context> =
        DoubleCheck.provider(Provider { gripLibModule.provideContext() })
    // Runs the cached application context through providerModule.context on every get. The etag
    // repository and the version model read it.
    private val contextProvider: Provider<android.content.Context> =
        Provider { providerModule.context(forApplicationContextProvider.get()) }
    // Per-user etag preferences keyed by context and local user id. It is unscoped, but its only
    // reader is the cached etag repository below, so it is created once.
    private val sharedPreferencesEtagRepositoryProvider: Provider<com.welnemex.android.sharedpreferences.SharedPreferencesEtagRepository> =
        Provider { com.welnemex.android.sharedpreferences.SharedPreferencesEtagRepository(contextProvider.get(), localUserIdUUIDProvider.get()) }
    // Cached, so the etag interceptor and the sync use cases that take etagRepositoryProvider all
    // share one repository. Those are the account, user, preference, payment, deposit, transfer,
    // transfer account and institution syncs.
    private val etagRepositoryProvider: Provider<com.welnemex.android.network.persistence.EtagRepository> =
        DoubleCheck.provider(Provider { operationModule.provideEtagRepository(sharedPreferencesEtagRepositoryProvider.get()) })
    // Cached. Both the Ktor client and the OkHttp builder receive this single instance, unlike the
    // authentication and passcode interceptors, which are new per build.
    private val etagInterceptorProvider: Provider<com.welnemex.android.network.EtagInterceptor> =
        DoubleCheck.provider(Provider { operationModule.provideEtagInterceptor(etagRepositoryProvider.get()) })
    // One cookie jar for the session. Every client built below receives this same jar, so all of
    // them read and store cookies in one place.
    private val cookieJarProvider: Provider<okhttp3.CookieJar> =
        DoubleCheck.provider(Provider { operationModule.provideCookieJar() })
    // Cached and built from the application context. Every client build gets the same instance.
    private val chuckerInterceptorProvider: Provider<com.chuckerteam.chucker.api.ChuckerInterceptor> =
        DoubleCheck.provider(Provider { operationModule.provideChuckerInterceptor(forApplicationContextProvider.get()) })
    // Unscoped: every get calls provideHttpClient again, with a fresh authentication interceptor
    // and a fresh passcode interceptor, plus the shared etag interceptor, cookie jar and Chucker
    // interceptor. Each network service that takes httpClientProvider therefore holds a client of
    // its own, and the httpClient getter returns a new one on each read.
    private val httpClientProvider: Provider<io.ktor.client.HttpClient> =
        Provider { operationModule.provideHttpClient(authenticationInterceptorProvider.get(), timeBasedPasscodeInterceptorProvider.get(), etagInterceptorProvider.get(), cookieJarProvider.get(), chuckerInterceptorProvider.get()) }
    // A new passcode manager on each get, keyed by the application context and the local user id.
    // The getter, the user auth repository and PasscodeActivity injection each receive a distinct
    // instance.
    private val passcodeManagerProvider: Provider<com.welnemex.grip.manager.PasscodeManager> =
        Provider { com.welnemex.grip.manager.PasscodeManager(forApplicationContextProvider.get(), localUserIdUUIDProvider.get()) }
    // Cached conversations DAO. It is exposed through a getter and read by the unread count use
    // case and the conversation data source.
    private val conversationsDaoProvider: Provider<com.welnemex.android.database.conversation.ConversationsDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideConversationsDao(androidDatabaseManagerProvider.get(), conversationsTableProvider.get()) })
    // Cached attachment DAO over the manager and the attachment table, exposed through the
    // attachmentDao getter.
    private val attachmentDaoProvider: Provider<com.welnemex.android.database.conversation.AttachmentDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideAttachmentDao(androidDatabaseManagerProvider.get(), attachmentTableProvider.get()) })
    // Unscoped, but only the cached sync layer reads it, so one monitor is built when the layer
    // is.
    private val connectivityMonitorProvider: Provider<com.welnemex.android.utils.ConnectivityMonitor> =
        Provider { gripLibMiscModule.connectivityMonitor(forApplicationContextProvider.get()) }
    // Unscoped: each consumer receives its own dispatcher provider object. Almost every API, use
    // case and view-model factory below takes it, and the dispatchers getter hands out a new one
    // per read.
    private val dispatcherProviderProvider: Provider<com.welnemex.android.utils.DispatcherProvider> =
        Provider { operationModule.provideDispatcherProvider() }
    // Built from UserDi's factory over the cached user local data source. It is not wrapped in
    // DoubleCheck, so each consumer gets a new use case over one shared source. It is the most
    // widely passed dependency of the sync and network use cases.
    private val requireCurrentUserUseCaseProvider: Provider<com.welnemex.android.user.usecase.RequireCurrentUserUseCase> =
        com.welnemex.grip.module.di.UserDi_RequireCurrentUserUseCaseFactory.create(userDi, userLocalDataSourceProvider)
    // Gets the same interceptor set as the Ktor client above. It is unscoped, but its only reader
    // is the cached OkHttp client, so it is called once.
    private val builderProvider: Provider<okhttp3.OkHttpClient.Builder> =
        Provider { operationModule.provideOkHttpClientBuilder(authenticationInterceptorProvider.get(), timeBasedPasscodeInterceptorProvider.get(), etagInterceptorProvider.get(), cookieJarProvider.get(), chuckerInterceptorProvider.get()) }
    // The single OkHttp client of the session. Every *Api binding, the image loader, and the
    // fragment factories that take okHttpClientProvider are built on it.
    private val okHttpClientProvider: Provider<okhttp3.OkHttpClient> =
        DoubleCheck.provider(Provider { operationModule.provideOkHttpClient(builderProvider.get()) })
    // Each API binding takes this form: a new API object per get, built over the shared OkHttp
    // client and a fresh dispatcher provider.
    private val messageApiProvider: Provider<com.welnemex.android.message.network.MessageApi> =
        Provider { operationModule.provideMessageApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Cached message DAO. It also receives the current time provider, next to the manager and the
    // message table.
    private val messageDaoProvider: Provider<com.welnemex.android.message.persistence.MessageDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideMessageDao(androidDatabaseManagerProvider.get(), messageTableProvider.get(), currentTimeProviderProvider.get()) })
    // A new local data source wrapper per get. Each one sits over the cached message DAO.
    private val messageLocalDataSourceProvider: Provider<com.welnemex.android.message.persistence.MessageLocalDataSource> =
        Provider { messageDi.provideMessageLocalDataSource(messageDaoProvider.get()) }
    // The session's event bus, resolved once. Models, loaders, sync use cases, injected fragments
    // and decorated views all take this provider, so every subscriber and every poster in this
    // graph share one instance. The bus getter returns the same object.
    private val gripBusProvider: Provider<com.welnemex.android.utils.GripBus> =
        DoubleCheck.provider(Provider { gripLibMiscModule.provideGripBus() })
    // Cached error handler built around the shared bus. Most network services and sync use cases
    // receive this one instance.
    private val defaultApiErrorHandlerProvider: Provider<com.welnemex.android.network.DefaultApiErrorHandler> =
        DoubleCheck.provider(Provider { libraryModule.defaultApiErrorHandler(gripBusProvider.get()) })
    // Unscoped, but read only by the cached sync layer, so a single processor is built when the
    // layer is.
    private val messagesChangeProcessorProvider: Provider<com.welnemex.android.message.usecase.MessagesChangeProcessor> =
        com.welnemex.grip.module.SyncLayerModule_MessageChangeProcessorFactory.create(syncLayerModule, requireCurrentUserUseCaseProvider, messageApiProvider, messageLocalDataSourceProvider, defaultApiErrorHandlerProvider)
    // Built by AccountDi's factory on each get. Each service receives its own HTTP client, because
    // the client binding is unscoped.
    private val alertNetworkServiceProvider: Provider<com.welnemex.android.alert.network.AlertNetworkService> =
        com.welnemex.grip.module.di.AccountDi_AlertNetworkServiceFactory.create(accountDi, httpClientProvider, defaultApiErrorHandlerProvider)
    // Cached alert DAO. Like the message DAO, it receives the current time provider.
    private val alertDaoProvider: Provider<com.welnemex.android.alert.persistence.AlertDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideAlertDao(androidDatabaseManagerProvider.get(), alertTableProvider.get(), currentTimeProviderProvider.get()) })
    // New wrapper per get over the cached alert DAO. The alert sync, alert view state,
    // read-marking and delete use cases read it.
    private val alertLocalDataSourceProvider: Provider<com.welnemex.android.alert.persistence.AlertLocalDataSource> =
        Provider { messageDi.provideAlertLocalDataSource(alertDaoProvider.get()) }
    // Like the message processor, this is built once, when the sync layer first resolves it.
    private val alertsChangeProcessorProvider: Provider<com.welnemex.android.alert.usecase.AlertsChangeProcessor> =
        com.welnemex.grip.module.SyncLayerModule_AlertChangeProcessorFactory.create(syncLayerModule, requireCurrentUserUseCaseProvider, alertNetworkServiceProvider, alertLocalDataSourceProvider)
    // User API over the shared OkHttp client. User sync, preference sync and the preferred-name
    // update read it.
    private val userApiProvider: Provider<com.welnemex.android.user.network.UserApi> =
        Provider { operationModule.provideUserApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Cached preferences DAO over the manager, the preferences table and the clock.
    private val userPreferencesDaoProvider: Provider<com.welnemex.android.user.persistence.UserPreferencesDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideUserPreferencesDao(androidDatabaseManagerProvider.get(), userPreferencesTableProvider.get(), currentTimeProviderProvider.get()) })
    // Cached preferences data source. The change processor, the preference sync, the
    // running-balance update and account settings share it.
    private val userPreferencesLocalDataSourceProvider: Provider<com.welnemex.android.user.persistence.UserPreferencesLocalDataSource> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideUserPreferencesLocalDataSource(userPreferencesDaoProvider.get()) })
    // Completes the sync layer's set of three change processors.
    private val userPreferencesChangeProcessorProvider: Provider<com.welnemex.android.user.usecase.UserPreferencesChangeProcessor> =
        com.welnemex.grip.module.SyncLayerModule_UserPreferencesChangeProcessorFactory.create(syncLayerModule, requireCurrentUserUseCaseProvider, userApiProvider, userPreferencesLocalDataSourceProvider, defaultApiErrorHandlerProvider)
    // The session's sync layer. Being cached, its monitor, schedulers, dispatchers and three
    // change processors are resolved once, on the first get. The syncLayer getter exposes it.
    private val syncLayerProvider: Provider<com.welnemex.android.changeprocessor.SyncLayer> =
        DoubleCheck.provider(Provider { syncLayerModule.syncLayer(connectivityMonitorProvider.get(), schedulerProviderProvider.get(), dispatcherProviderProvider.get(), messagesChangeProcessorProvider.get(), alertsChangeProcessorProvider.get(), userPreferencesChangeProcessorProvider.get()) })
    // Cached choose-noun DAO, exposed only through its getter.
    private val chooseNounDaoProvider: Provider<com.welnemex.android.database.conversation.ChooseNounDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideChooseNounDao(androidDatabaseManagerProvider.get(), chooseNounTableProvider.get()) })
    // Cached noun DAO. The getter and the noun details factory read it.
    private val nounDaoProvider: Provider<com.welnemex.android.database.conversation.NounDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideNounDao(androidDatabaseManagerProvider.get(), nounTableProvider.get()) })
    // A view over the account and institution tables, built anew per get. Only the cached account
    // DAO reads it, so it is created once.
    private val accountInstitutionViewProvider: Provider<com.welnemex.android.database.account.AccountInstitutionView> =
        Provider { com.welnemex.android.database.account.AccountInstitutionView(accountTableProvider.get(), institutionTableProvider.get()) }
    // Cached institution link DAO, which also takes the clock.
    private val institutionLinkDaoProvider: Provider<com.welnemex.android.institutionlink.persistence.InstitutionLinkDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideInstitutionLinkDao(androidDatabaseManagerProvider.get(), institutionLinkTableProvider.get(), currentTimeProviderProvider.get()) })
    // Cached link data source. The institution DAO, account entitlement sync, account details,
    // account settings and the link observation use case share it.
    private val institutionLinkLocalDataSourceProvider: Provider<com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideInstitutionLinkLocalDataSource(institutionLinkDaoProvider.get()) })
    // Built through its factory class from providers. The institution DAO needs the link data
    // source as well as the manager and the table. It is cached.
    private val institutionDaoProvider: Provider<com.welnemex.android.institution.persistence.InstitutionDao> =
        DoubleCheck.provider(com.welnemex.android.database.DatabaseConfigurationModule_ProvideInstitutionDaoFactory.create(databaseConfigurationModule, androidDatabaseManagerProvider, institutionLinkLocalDataSourceProvider, institutionTableProvider))
    // The account DAO receives the institution DAO and the institution table along with the
    // account-institution view. Getting it therefore also builds the institution DAO.
    private val accountDaoProvider: Provider<com.welnemex.android.account.persistence.AccountDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideAccountDao(androidDatabaseManagerProvider.get(), accountTableProvider.get(), accountInstitutionViewProvider.get(), institutionTableProvider.get(), institutionDaoProvider.get()) })
    // New wrapper per get over the cached account DAO. It is read by sync, the account use cases,
    // both task executors and the models.
    private val accountLocalDataSourceProvider: Provider<com.welnemex.android.account.persistence.AccountLocalDataSource> =
        Provider { accountDi.accountLocalDataSource(accountDaoProvider.get()) }
    // Cached sync status model built from an account data source, the schedulers and the bus. Sync
    // steps, dashboards and account screens read and share this one instance.
    private val syncStatusModelProvider: Provider<com.welnemex.android.sync.persistence.SyncStatusModel> =
        DoubleCheck.provider(Provider { gripLibMiscModule.syncStatusModel(accountLocalDataSourceProvider.get(), schedulerProviderProvider.get(), gripBusProvider.get()) })
    // The conversations module returns a new use case on each get. The sync runner and the getter
    // below read it.
    private val getRemoteConversationsUseCaseProvider: Provider<com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase> =
        Provider { conversationsIntegrationModule.provideGetRemoteConversationsUseCase() }
    // Dashboard API over the shared OkHttp client. Dashboard sync, configuration updates, the ad
    // and clickthrough use cases read it.
    private val dashboardApiProvider: Provider<com.welnemex.android.dashboard.network.DashboardApi> =
        Provider { operationModule.provideDashboardApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Cached dashboard card DAO over all three dashboard tables.
    private val dashboardCardDaoProvider: Provider<com.welnemex.android.dashboard.persistence.DashboardCardDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.dashboardCardDao(androidDatabaseManagerProvider.get(), availableDashboardCardsTableProvider.get(), dashboardCardConfigurationsTableProvider.get(), dashboardConfigurationTableProvider.get()) })
    // New wrapper per get over the cached dashboard card DAO.
    private val dashboardCardLocalDataSourceProvider: Provider<com.welnemex.android.dashboard.persistence.DashboardCardLocalDataSource> =
        Provider { dashboardDi.provideDashboardCardLocalDataSource(dashboardCardDaoProvider.get()) }
    // New wrapper per get over the cached institution DAO. It is one of the most widely read data
    // sources in the graph.
    private val institutionLocalDataSourceProvider: Provider<com.welnemex.android.institution.persistence.InstitutionLocalDataSource> =
        Provider { institutionDi.institutionLocalDataSource(institutionDaoProvider.get()) }
    // Each get builds a new use case over a new institution data source wrapper.
    private val requirePrimaryInstitutionUseCaseProvider: Provider<com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase> =
        Provider { institutionDi.requirePrimaryInstitutionUseCase(institutionLocalDataSourceProvider.get()) }
    // Built by DashboardDi's factory from providers, so nothing is resolved until the dashboard
    // sync step is asked for.
    private val syncDashboardUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.SyncDashboardUseCase> =
        com.welnemex.grip.module.di.DashboardDi_SyncDashboardUseCaseFactory.create(dashboardDi, dashboardApiProvider, dashboardCardLocalDataSourceProvider, requireCurrentUserUseCaseProvider, requirePrimaryInstitutionUseCaseProvider, defaultApiErrorHandlerProvider)
    // Adapts the dashboard use case into the sync step type the sync runner takes.
    private val syncDashboardProvider: Provider<com.welnemex.android.sync.usecase.SyncDashboard> =
        Provider { syncModule.syncDashboard(syncDashboardUseCaseProvider.get()) }
    // Sync API shared by account, entitlement, deposit, transfer and institution sync, and by the
    // version check and the sync starter.
    private val syncApiProvider: Provider<com.welnemex.android.sync.network.SyncApi> =
        Provider { operationModule.provideSyncApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Unscoped: asks gripLibModule for the application on each get.
    private val gripLibApplicationProvider: Provider<com.welnemex.grip.GripLibApplication> =
        Provider { gripLibModule.getApplication() }
    // Resolved once per session. A change to this flag after the first read does not reach the
    // performance and timing objects built from it.
    private val shouldCollectAnalyticsBooleanProvider: Provider<kotlin.Boolean> =
        DoubleCheck.provider(Provider { gripLibMiscModule.provideShouldCollectAnalytics(gripLibApplicationProvider.get()) })
    // Cached performance instance, created from the flag above.
    private val firebasePerformanceProvider: Provider<com.google.firebase.perf.FirebasePerformance> =
        DoubleCheck.provider(Provider { gripLibMiscModule.provideFirebasePerformance(shouldCollectAnalyticsBooleanProvider.get()) })
    // Cached timing coordinator. The account sync, both task executors and the sync runner share
    // it.
    private val syncTimingCoordinatorProvider: Provider<com.welnemex.android.sync.persistence.SyncTimingCoordinator> =
        DoubleCheck.provider(Provider { gripLibMiscModule.provideSyncTimingCoordinator(gripLibApplicationProvider.get(), firebasePerformanceProvider.get()) })
    // Built through SyncModule's factory. It takes the etag repository, the timing coordinator and
    // the bus as providers, so none of them is resolved until the step is.
    private val syncAccountsProvider: Provider<com.welnemex.android.sync.usecase.SyncAccounts> =
        com.welnemex.grip.sync.SyncModule_SyncAccountsFactory.create(syncModule, syncApiProvider, requireCurrentUserUseCaseProvider, accountLocalDataSourceProvider, etagRepositoryProvider, syncTimingCoordinatorProvider, gripBusProvider, defaultApiErrorHandlerProvider)
    // Cached entitlements DAO. Entitlement sync, account details and the fragment factory that
    // take accountEntitlementsDaoProvider share it.
    private val accountEntitlementsDaoProvider: Provider<com.welnemex.android.account.persistence.AccountEntitlementsDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideAccountEntitlementsDao(androidDatabaseManagerProvider.get(), accountEntitlementsTableProvider.get()) })
    // Entitlement sync also receives the institution link data source.
    private val syncAccountEntitlementsProvider: Provider<com.welnemex.android.sync.usecase.SyncAccountEntitlements> =
        com.welnemex.grip.sync.SyncModule_SyncAccountEntitlementsFactory.create(syncModule, syncApiProvider, requireCurrentUserUseCaseProvider, accountEntitlementsDaoProvider, institutionLinkLocalDataSourceProvider, defaultApiErrorHandlerProvider)
    // User agreement API. User sync and the EULA acceptance update read it.
    private val userAgreementApiProvider: Provider<com.welnemex.android.useragreement.network.UserAgreementApi> =
        Provider { operationModule.provideUserAgreementApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Cached per-user EULA manager. User and institution sync, the sign-in flow, the EULA view
    // model and the EULA data store all share it.
    private val eulaManagerProvider: Provider<com.welnemex.android.useragreement.persistence.EulaManager> =
        DoubleCheck.provider(Provider { providerModule.eulaManager(forApplicationContextProvider.get(), localUserIdUUIDProvider.get()) })
    // User sync takes both the user and the agreement APIs, plus the user DAO, the user manager
    // and the EULA manager.
    private val syncUserProvider: Provider<com.welnemex.android.sync.usecase.SyncUser> =
        com.welnemex.grip.sync.SyncModule_SyncUserFactory.create(syncModule, userApiProvider, userAgreementApiProvider, etagRepositoryProvider, requireCurrentUserUseCaseProvider, userDaoProvider, userManagerProvider, eulaManagerProvider, defaultApiErrorHandlerProvider)
    // Preference sync use case with the bus, the etag repository and the cached preference data
    // source.
    private val syncUserPreferencesUseCaseProvider: Provider<com.welnemex.android.user.usecase.SyncUserPreferencesUseCase> =
        com.welnemex.grip.module.UseCaseModule_SyncUserPreferencesUseCaseFactory.create(useCaseModule, userApiProvider, defaultApiErrorHandlerProvider, requireCurrentUserUseCaseProvider, userPreferencesLocalDataSourceProvider, etagRepositoryProvider, gripBusProvider)
    // Wraps the preference use case as a sync step.
    private val syncUserPreferencesProvider: Provider<com.welnemex.android.sync.usecase.SyncUserPreferences> =
        Provider { syncModule.syncUserPreferences(syncUserPreferencesUseCaseProvider.get()) }
    // New use case per get over a new account data source wrapper.
    private val getAccountsUseCaseProvider: Provider<com.welnemex.android.account.usecase.GetAccountsUseCase> =
        Provider { accountDi.getAccountsUseCase(accountLocalDataSourceProvider.get()) }
    // Narrows all accounts to the enabled display accounts. Transaction sync and two injected
    // providers use it.
    private val getEnabledDisplayAccountsUseCaseProvider: Provider<com.welnemex.android.account.usecase.GetEnabledDisplayAccountsUseCase> =
        Provider { accountDi.getEnabledDisplayAccountsUseCase(getAccountsUseCaseProvider.get()) }
    // Cached merchant DAO. Requesting it builds the database manager.
    private val merchantDaoProvider: Provider<com.welnemex.android.merchant.persistence.MerchantDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideMerchantDao(androidDatabaseManagerProvider.get(), merchantTableProvider.get()) })
    // Cached merchant data source. Only the transaction DAO reads it.
    private val merchantLocalDataSourceProvider: Provider<com.welnemex.android.merchant.persistence.MerchantLocalDataSource> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideMerchantLocalDataSource(merchantDaoProvider.get()) })
    // A view joining tags, transactions and accounts, built per get. It is read only by the cached
    // tag DAO.
    private val tagTransactionAccountViewProvider: Provider<com.welnemex.android.database.transaction.TagTransactionAccountView> =
        Provider { com.welnemex.android.database.transaction.TagTransactionAccountView(tagTableProvider.get(), transactionTableProvider.get(), accountTableProvider.get()) }
    // Cached tag DAO. The transaction DAO and the tag data source both receive it.
    private val tagDaoProvider: Provider<com.welnemex.android.transaction.persistence.TagDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideTagDao(androidDatabaseManagerProvider.get(), tagTableProvider.get(), accountTableProvider.get(), tagTransactionAccountViewProvider.get()) })
    // Cached image DAO. The transaction DAO, the transaction service, image fetching and editing,
    // and the injected image provider share it.
    private val transactionImageDaoProvider: Provider<com.welnemex.android.transaction.persistence.TransactionImageDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideTransactionImageDao(androidDatabaseManagerProvider.get(), transactionImageTableProvider.get()) })
    // Merchant-joined transaction view. It is read only by the cached transaction DAO.
    private val transactionMerchantViewProvider: Provider<com.welnemex.android.database.transaction.TransactionMerchantView> =
        Provider { com.welnemex.android.database.transaction.TransactionMerchantView(transactionTableProvider.get(), merchantTableProvider.get()) }
    // Filtering view over five tables. It is read only by the cached transaction DAO.
    private val filteringViewProvider: Provider<com.welnemex.android.database.transaction.FilteringView> =
        Provider { com.welnemex.android.database.transaction.FilteringView(transactionTableProvider.get(), merchantTableProvider.get(), tagTableProvider.get(), accountTableProvider.get(), institutionTableProvider.get()) }
    // Merchant-and-account view. It is read only by the cached transaction DAO.
    private val transactionMerchantAccountViewProvider: Provider<com.welnemex.android.database.transaction.TransactionMerchantAccountView> =
        Provider { com.welnemex.android.database.transaction.TransactionMerchantAccountView(transactionTableProvider.get(), merchantTableProvider.get(), accountTableProvider.get()) }
    // The widest DAO. Besides its tables it takes the merchant data source, the tag DAO, the image
    // DAO and three views, and all of them are resolved when it is first built. It is cached, so
    // every transaction use case and both task executors share it.
    private val transactionDaoProvider: Provider<com.welnemex.android.transaction.persistence.TransactionDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideTransactionDao(androidDatabaseManagerProvider.get(), transactionTableProvider.get(), merchantTableProvider.get(), accountTableProvider.get(), merchantLocalDataSourceProvider.get(), tagDaoProvider.get(), tagTableProvider.get(), transactionImageDaoProvider.get(), transactionMerchantViewProvider.get(), filteringViewProvider.get(), transactionMerchantAccountViewProvider.get(), transactionImageTableProvider.get()) })
    // Transaction network service on a client of its own. The account transaction sync, the "sync
    // more" use case and transaction editing read it.
    private val transactionNetworkServiceProvider: Provider<com.welnemex.android.transaction.network.TransactionNetworkService> =
        Provider { transactionDi.transactionNetworkService(httpClientProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // Cached, so the transaction sync use case and the "sync more" use case share one sync model.
    private val transactionSyncModelProvider: Provider<com.welnemex.android.transaction.TransactionSyncModel> =
        DoubleCheck.provider(Provider { transactionDi.transactionSyncModel() })
    // Built from providers through TransactionDi's factory. The transaction sync step, the noun
    // search factory and the transaction list and search factories receive it.
    private val syncAccountsTransactionsUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase> =
        com.welnemex.grip.module.di.TransactionDi_SyncAccountsTransactionsUseCaseFactory.create(transactionDi, requireCurrentUserUseCaseProvider, transactionDaoProvider, transactionNetworkServiceProvider, transactionSyncModelProvider)
    // Cached per-user developer options manager. It takes the application object as well as the
    // context and the user id.
    private val developerOptionsManagerProvider: Provider<com.welnemex.android.institution.persistence.DeveloperOptionsManager> =
        DoubleCheck.provider(Provider { providerModule.developerOptionsManager(forApplicationContextProvider.get(), localUserIdUUIDProvider.get(), gripApplicationProvider.get()) })
    // New observation use case per get over a new account data source wrapper.
    private val observeAccountsUseCaseProvider: Provider<com.welnemex.android.account.usecase.ObserveAccountsUseCase> =
        Provider { accountDi.observeAccountsUseCase(accountLocalDataSourceProvider.get()) }
    // Filters the observed accounts to the enabled display accounts. Dashboards, searches and noun
    // factories read it.
    private val observeEnabledDisplayAccountsUseCaseProvider: Provider<com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase> =
        Provider { accountDi.observeEnabledDisplayAccountsUseCase(observeAccountsUseCaseProvider.get()) }
    // Threshold check built from the developer options manager and the observed accounts.
    // Transaction sync and several dashboard and transaction factories read it.
    private val isUserOverAccountThresholdUseCaseProvider: Provider<com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase> =
        com.welnemex.grip.module.di.AccountDi_IsUserOverAccountThresholdUseCaseFactory.create(accountDi, developerOptionsManagerProvider, observeEnabledDisplayAccountsUseCaseProvider)
    // Transaction sync step. It combines the enabled accounts, the per-account sync, the threshold
    // check and the sync status model.
    private val syncTransactionsProvider: Provider<com.welnemex.android.sync.usecase.SyncTransactions> =
        com.welnemex.grip.sync.SyncModule_SyncTransactionsFactory.create(syncModule, getEnabledDisplayAccountsUseCaseProvider, syncAccountsTransactionsUseCaseProvider, isUserOverAccountThresholdUseCaseProvider, syncStatusModelProvider)
    // Alert sync use case. The sync step and the navigation drawer factory read it.
    private val syncAlertsUseCaseProvider: Provider<com.welnemex.android.alert.usecase.SyncAlertsUseCase> =
        com.welnemex.grip.module.UseCaseModule_SyncAlertsUseCaseFactory.create(useCaseModule, alertNetworkServiceProvider, alertLocalDataSourceProvider, requireCurrentUserUseCaseProvider)
    // Adapts the alert use case into the sync step type the runner takes.
    private val syncAlertsProvider: Provider<com.welnemex.android.sync.usecase.SyncAlerts> =
        Provider { syncModule.syncAlerts(syncAlertsUseCaseProvider.get()) }
    // Payee API over the shared OkHttp client.
    private val payeeApiProvider: Provider<com.welnemex.android.payee.PayeeApi> =
        Provider { operationModule.providePayeeApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Wraps the payee API with the shared error handler. Payee sync, bill pay fetch, payee
    // creation, edit and delete go through it.
    private val payeeApiServiceProvider: Provider<com.welnemex.android.payee.PayeeApiService> =
        Provider { payeeDi.payeeRetrofitService(payeeApiProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // Cached payee DAO, exposed through the payeeDao getter.
    private val payeeDaoProvider: Provider<com.welnemex.android.payee.persistence.PayeeDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.payeeDao(androidDatabaseManagerProvider.get(), payeeTableProvider.get()) })
    // New wrapper per get over the cached payee DAO.
    private val payeeLocalDataSourceProvider: Provider<com.welnemex.android.payee.persistence.PayeeLocalDataSource> =
        Provider { payeeDi.payeeLocalDataSource(payeeDaoProvider.get()) }
    // Payee sync use case over the payee service and the data source.
    private val syncPayeesUseCaseProvider: Provider<com.welnemex.android.payee.usecase.SyncPayeesUseCase> =
        com.welnemex.grip.module.UseCaseModule_SyncPayeesUseCaseFactory.create(useCaseModule, payeeApiServiceProvider, payeeLocalDataSourceProvider, requireCurrentUserUseCaseProvider)
    // Adapts payee sync into the runner's step type.
    private val syncPayeesProvider: Provider<com.welnemex.android.sync.usecase.SyncPayees> =
        Provider { syncModule.syncPayees(syncPayeesUseCaseProvider.get()) }
    // Bill pay fetch use case. Unlike payee sync, it takes dispatchers and no local data source.
    private val billPayFetchUseCaseProvider: Provider<com.welnemex.android.payee.usecase.BillPayFetchUseCase> =
        com.welnemex.grip.module.UseCaseModule_BillPayFetchUseCaseFactory.create(useCaseModule, payeeApiServiceProvider, requireCurrentUserUseCaseProvider, dispatcherProviderProvider)
    // Adapts bill pay fetch into the runner's step type.
    private val billPayFetchProvider: Provider<com.welnemex.android.sync.usecase.BillPayFetch> =
        Provider { syncModule.billPayFetch(billPayFetchUseCaseProvider.get()) }
    // Message sync use case. The sync step and the navigation drawer factory read it.
    private val syncMessagesUseCaseProvider: Provider<com.welnemex.android.message.usecase.SyncMessagesUseCase> =
        com.welnemex.grip.module.UseCaseModule_SyncMessagesUseCaseFactory.create(useCaseModule, messageApiProvider, defaultApiErrorHandlerProvider, messageLocalDataSourceProvider, requireCurrentUserUseCaseProvider)
    // The message step also takes the sync status model, which the other adapters here do not.
    private val syncMessagesProvider: Provider<com.welnemex.android.sync.usecase.SyncMessages> =
        Provider { syncModule.syncMessages(syncMessagesUseCaseProvider.get(), syncStatusModelProvider.get()) }
    // Payment API. Payment sync, configuration sync and the bill pay services read it.
    private val paymentApiProvider: Provider<com.welnemex.android.payment.network.PaymentApi> =
        Provider { operationModule.providePaymentApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Cached payment DAO over the payment table and the future payment table.
    private val paymentDaoProvider: Provider<com.welnemex.android.payment.persistence.PaymentDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.providePaymentDao(androidDatabaseManagerProvider.get(), paymentTableProvider.get(), futurePaymentTableProvider.get()) })
    // New wrapper per get over the cached payment DAO.
    private val paymentLocalDataSourceProvider: Provider<com.welnemex.android.payment.persistence.PaymentLocalDataSource> =
        Provider { paymentDi.paymentLocalDataSource(paymentDaoProvider.get()) }
    // Reads the updated-since state through the user DAO. Only payment sync takes it.
    private val updatedSinceLocalDataSourceProvider: Provider<com.welnemex.android.user.persistence.UpdatedSinceLocalDataSource> =
        Provider { syncModule.updatedSinceLocalDataSource(userDaoProvider.get()) }
    // Payment sync use case, with etag support and the updated-since source.
    private val syncPaymentsUseCaseProvider: Provider<com.welnemex.android.payment.usecase.SyncPaymentsUseCase> =
        com.welnemex.grip.module.UseCaseModule_SyncPaymentsUseCaseFactory.create(useCaseModule, paymentApiProvider, defaultApiErrorHandlerProvider, paymentLocalDataSourceProvider, requireCurrentUserUseCaseProvider, updatedSinceLocalDataSourceProvider, etagRepositoryProvider)
    // Adapts payment sync into the runner's step type.
    private val syncPaymentsProvider: Provider<com.welnemex.android.sync.usecase.SyncPayments> =
        Provider { syncModule.syncPayments(syncPaymentsUseCaseProvider.get()) }
    // Task API. Both task executors read it.
    private val taskApiProvider: Provider<com.welnemex.android.task.network.TaskApi> =
        Provider { operationModule.provideTaskApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Joins deposits with deposit accounts. It is read only by the cached deposit DAO.
    private val depositWithAccountViewProvider: Provider<com.welnemex.android.database.deposit.DepositWithAccountView> =
        Provider { com.welnemex.android.database.deposit.DepositWithAccountView(depositTableProvider.get(), depositAccountTableProvider.get()) }
    // Built through its factory class from providers, and cached.
    private val depositDaoProvider: Provider<com.welnemex.android.deposit.persistence.DepositDao> =
        DoubleCheck.provider(com.welnemex.android.database.DatabaseConfigurationModule_ProvideDepositDaoFactory.create(databaseConfigurationModule, androidDatabaseManagerProvider, depositTableProvider, depositWithAccountViewProvider))
    // Cached deposit data source. The task executors, deposit sync, the loaders and the dashboard
    // deposit card share it.
    private val depositLocalDataSourceProvider: Provider<com.welnemex.android.deposit.persistence.DepositLocalDataSource> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideDepositLocalDataSource(depositDaoProvider.get()) })
    // Cached deposit account DAO over the manager and its table.
    private val depositAccountDaoProvider: Provider<com.welnemex.android.depositaccount.persistence.DepositAccountDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideDepositAccountDao(androidDatabaseManagerProvider.get(), depositAccountTableProvider.get()) })
    // Cached deposit account data source shared by the executors, sync and the id lookup use case.
    private val depositAccountLocalDataSourceProvider: Provider<com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideDepositAccountLocalDataSource(depositAccountDaoProvider.get()) })
    // Cached transfer account DAO, which also takes the clock.
    private val transferAccountDaoProvider: Provider<com.welnemex.android.transferaccount.persistence.TransferAccountDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideTransferAccountDao(androidDatabaseManagerProvider.get(), transferAccountTableProvider.get(), currentTimeProviderProvider.get()) })
    // Cached transfer account data source, read by executors, transfers and injected providers.
    private val transferAccountLocalDataSourceProvider: Provider<com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideTransferAccountLocalDataSource(transferAccountDaoProvider.get()) })
    // Cached transfer DAO over the transfer table.
    private val transferDaoProvider: Provider<com.welnemex.android.transfer.legacy.persistence.TransferDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideTransferDao(androidDatabaseManagerProvider.get(), transferTableProvider.get()) })
    // Cached transfer data source, read by executors, transfers, dashboards and injected
    // providers.
    private val transferLocalDataSourceProvider: Provider<com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideTransferLocalDataSource(transferDaoProvider.get()) })
    // The sync runner provider is declared further down and would still be unset when this line
    // runs. It is therefore passed as a lambda that reads syncRunnerProvider only when the
    // executor's factory calls get. Every other argument is declared above and passed directly.
    private val busTaskExecutorProvider: Provider<com.welnemex.android.network.BusTaskExecutor> =
        com.welnemex.grip.module.OperationModule_BusTaskExecutorFactory.create(operationModule, taskApiProvider, gripBusProvider, accountLocalDataSourceProvider, depositLocalDataSourceProvider, depositAccountLocalDataSourceProvider, institutionLocalDataSourceProvider, paymentLocalDataSourceProvider, syncStatusModelProvider, syncTimingCoordinatorProvider, Provider { syncRunnerProvider.get() }, transactionDaoProvider, transferAccountLocalDataSourceProvider, transferLocalDataSourceProvider, requireCurrentUserUseCaseProvider, developerOptionsManagerProvider, defaultApiErrorHandlerProvider)
    // Deposit sync. It takes the bus task executor together with the deposit and deposit account
    // data sources.
    private val syncDepositsProvider: Provider<com.welnemex.android.sync.usecase.SyncDeposits> =
        com.welnemex.grip.sync.SyncModule_SyncDepositsFactory.create(syncModule, syncApiProvider, busTaskExecutorProvider, requireCurrentUserUseCaseProvider, depositLocalDataSourceProvider, depositAccountLocalDataSourceProvider, etagRepositoryProvider, syncStatusModelProvider, gripBusProvider, defaultApiErrorHandlerProvider)
    // Card network service. Card sync, status updates, card fetching and card rules use it.
    private val paymentCardNetworkServiceProvider: Provider<com.welnemex.android.paymentcard.network.PaymentCardNetworkService> =
        com.welnemex.grip.module.di.PaymentCardDi_PaymentCardNetworkServiceFactory.create(paymentCardDi, httpClientProvider, defaultApiErrorHandlerProvider)
    // Cached card DAO over the card table, the account-to-card table and the clock.
    private val paymentCardDaoProvider: Provider<com.welnemex.android.paymentcard.persistence.PaymentCardDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideCardDao(androidDatabaseManagerProvider.get(), cardTableProvider.get(), accountToCardTableProvider.get(), currentTimeProviderProvider.get()) })
    // Cached card data source. Card sync, dashboards, account details and card management share
    // it.
    private val paymentCardLocalDataSourceProvider: Provider<com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.providePaymentCardLocalDataSource(paymentCardDaoProvider.get()) })
    // Cached travel notice DAO over its table.
    private val travelNoticeDaoProvider: Provider<com.welnemex.android.travelnotice.persistence.database.TravelNoticeDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideTravelNoticeDao(androidDatabaseManagerProvider.get(), travelNoticeTableProvider.get()) })
    // Cached travel notice data source. Card sync, card fetching and the travel notices component
    // share it.
    private val travelNoticeLocalDataSourceProvider: Provider<com.welnemex.android.travelnotice.persistence.database.TravelNoticeLocalDataSource> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideTravelNoticeLocalDataSource(travelNoticeDaoProvider.get()) })
    // Card sync step. It uses the card service and both card-related data sources.
    private val syncCardsProvider: Provider<com.welnemex.android.sync.usecase.SyncCards> =
        com.welnemex.grip.sync.SyncModule_SyncCardsFactory.create(syncModule, syncStatusModelProvider, requireCurrentUserUseCaseProvider, paymentCardNetworkServiceProvider, paymentCardLocalDataSourceProvider, travelNoticeLocalDataSourceProvider)
    // Transfer sync uses the bus task executor and the etag repository.
    private val syncTransfersProvider: Provider<com.welnemex.android.sync.usecase.SyncTransfers> =
        com.welnemex.grip.sync.SyncModule_SyncTransfersFactory.create(syncModule, syncApiProvider, etagRepositoryProvider, requireCurrentUserUseCaseProvider, transferLocalDataSourceProvider, syncStatusModelProvider, busTaskExecutorProvider, gripBusProvider, defaultApiErrorHandlerProvider)
    // Transfer account sync. It goes through the bus executor and has no local data source of its
    // own.
    private val syncTransferAccountsProvider: Provider<com.welnemex.android.sync.usecase.SyncTransferAccounts> =
        com.welnemex.grip.sync.SyncModule_SyncTransferAccountsFactory.create(syncModule, syncApiProvider, busTaskExecutorProvider, requireCurrentUserUseCaseProvider, etagRepositoryProvider, gripBusProvider, defaultApiErrorHandlerProvider)
    // Device API. It is read only by the device registration use case.
    private val deviceApiProvider: Provider<com.welnemex.android.device.network.DeviceApi> =
        Provider { operationModule.provideDeviceApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Cached device provider. Device registration, the devices screen and the sign-in flow share
    // it.
    private val deviceProviderProvider: Provider<com.welnemex.android.device.persistence.DeviceProvider> =
        DoubleCheck.provider(Provider { gripLibModule.provideDeviceProvider() })
    // Cached push information provider. Only device registration reads it.
    private val pushNotificationInfoProviderProvider: Provider<com.welnemex.android.device.persistence.PushNotificationInfoProvider> =
        DoubleCheck.provider(Provider { gripLibModule.providePushNotificationInfoProvider() })
    // Device and push registration use case, built from providers.
    private val syncDeviceAndRegistrationUseCaseProvider: Provider<com.welnemex.android.device.usecase.SyncDeviceAndRegistrationUseCase> =
        com.welnemex.grip.module.UseCaseModule_SyncDeviceAndRegistrationUseCaseFactory.create(useCaseModule, deviceApiProvider, defaultApiErrorHandlerProvider, requireCurrentUserUseCaseProvider, deviceProviderProvider, pushNotificationInfoProviderProvider, dispatcherProviderProvider)
    // Adapts device registration into the runner's step type.
    private val syncDeviceAndRegistrationProvider: Provider<com.welnemex.android.sync.usecase.SyncDeviceAndRegistration> =
        Provider { syncModule.syncDeviceAndRegistration(syncDeviceAndRegistrationUseCaseProvider.get()) }
    // Document API. The document settings syncs, disclosures and settings updates read it.
    private val documentApiProvider: Provider<com.welnemex.android.document.network.DocumentApi> =
        Provider { operationModule.provideDocumentApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Cached document settings DAO over all three document-settings tables.
    private val documentSettingsDaoProvider: Provider<com.welnemex.android.document.persistence.DocumentSettingsDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideDocumentSettingsDao(androidDatabaseManagerProvider.get(), institutionDocumentSettingsTableProvider.get(), perAccountDocumentSettingsTableProvider.get(), allAccountsDocumentSettingsTableProvider.get()) })
    // New wrapper per get over the cached settings DAO.
    private val documentSettingsLocalDataSourceProvider: Provider<com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource> =
        Provider { documentDi.provideDocumentSettingsLocalDataSource(documentSettingsDaoProvider.get()) }
    // Institution-level document settings sync.
    private val syncInstitutionDocumentSettingsProvider: Provider<com.welnemex.android.sync.usecase.SyncInstitutionDocumentSettings> =
        com.welnemex.grip.sync.SyncModule_SyncInstitutionDocumentSettingsFactory.create(syncModule, documentApiProvider, requireCurrentUserUseCaseProvider, documentSettingsLocalDataSourceProvider, defaultApiErrorHandlerProvider)
    // Cached disclosure manager, shared by disclosure sync, acceptance and the settings screens.
    private val documentDisclosureManagerProvider: Provider<com.welnemex.android.document.persistence.DocumentDisclosureManager> =
        DoubleCheck.provider(Provider { providerModule.documentDisclosureManager() })
    // Disclosure sync uses both the settings data source and the disclosure manager.
    private val syncDocumentsDisclosureProvider: Provider<com.welnemex.android.sync.usecase.SyncDocumentsDisclosure> =
        com.welnemex.grip.sync.SyncModule_SyncDocumentsDisclosureFactory.create(syncModule, documentApiProvider, documentSettingsLocalDataSourceProvider, documentDisclosureManagerProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider)
    // Acceptance sync uses the same pair of data source and manager, in a different argument
    // order.
    private val syncDocumentDisclosureAcceptanceProvider: Provider<com.welnemex.android.sync.usecase.SyncDocumentDisclosureAcceptance> =
        com.welnemex.grip.sync.SyncModule_SyncDocumentDisclosureAcceptanceFactory.create(syncModule, documentApiProvider, requireCurrentUserUseCaseProvider, documentSettingsLocalDataSourceProvider, documentDisclosureManagerProvider, defaultApiErrorHandlerProvider)
    // Per-account document settings sync.
    private val syncDocumentAccountSettingsProvider: Provider<com.welnemex.android.sync.usecase.SyncDocumentAccountSettings> =
        com.welnemex.grip.sync.SyncModule_SyncDocumentAccountSettingsFactory.create(syncModule, documentApiProvider, requireCurrentUserUseCaseProvider, documentSettingsLocalDataSourceProvider, defaultApiErrorHandlerProvider)
    // Declared here but already read by the table list near the top, through a lambda. Caching
    // gives the list and the payments configuration data source the same table.
    private val paymentsConfigurationTableProvider: Provider<com.welnemex.android.database.payment.PaymentsConfigurationTable> =
        DoubleCheck.provider(Provider { com.welnemex.android.database.payment.PaymentsConfigurationTable(schedulerProviderProvider.get()) })
    // New data source per get. It is built directly on the database manager and this table,
    // without a DAO in between.
    private val paymentsConfigurationLocalDataSourceProvider: Provider<com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource> =
        Provider { providerModule.paymentsConfigurationLocalDataSource(androidDatabaseManagerProvider.get(), paymentsConfigurationTableProvider.get()) }
    // Payments configuration sync use case.
    private val syncPaymentsConfigurationUseCaseProvider: Provider<com.welnemex.android.payment.usecase.SyncPaymentsConfigurationUseCase> =
        com.welnemex.grip.module.UseCaseModule_SyncPaymentsConfigurationUseCaseFactory.create(useCaseModule, paymentApiProvider, defaultApiErrorHandlerProvider, paymentsConfigurationLocalDataSourceProvider, requireCurrentUserUseCaseProvider)
    // Adapts configuration sync into the runner's step type.
    private val syncPaymentsConfigurationProvider: Provider<com.welnemex.android.sync.usecase.SyncPaymentsConfiguration> =
        Provider { syncModule.syncPaymentsConfiguration(syncPaymentsConfigurationUseCaseProvider.get()) }
    // Resolved from the user manager and the local user id on the first get, then held for the
    // session. A later change in the user manager does not reach the currentUserId getter, the
    // sync starter, the transaction service or the high-risk service.
    private val userIdProvider: Provider<com.welnemex.android.user.model.UserId> =
        DoubleCheck.provider(Provider { libraryModule.activeUserId(userManagerProvider.get(), localUserIdUUIDProvider.get()) })
    // Sync starter built through SyncModule's fetch factory. It takes the bus executor and the
    // cached user id.
    private val syncStarterProvider: Provider<com.welnemex.android.sync.usecase.SyncStarter> =
        com.welnemex.grip.sync.SyncModule_FetchFactory.create(syncModule, syncApiProvider, gripBusProvider, requirePrimaryInstitutionUseCaseProvider, userIdProvider, busTaskExecutorProvider, defaultApiErrorHandlerProvider)
    // New version model per get, over the context.
    private val versionModelProvider: Provider<com.welnemex.android.sharedpreferences.VersionModel> =
        Provider { com.welnemex.android.sharedpreferences.VersionModel(contextProvider.get()) }
    // Cached version provider. Only the update check reads it.
    private val appVersionProviderProvider: Provider<com.welnemex.android.sync.persistence.AppVersionProvider> =
        DoubleCheck.provider(Provider { gripLibMiscModule.appVersionProvider(versionModelProvider.get()) })
    // Cached build-level institution provider. The update check, institution sync and developer
    // configuration read it.
    private val buildLevelInstitutionProviderProvider: Provider<com.welnemex.android.institution.persistence.BuildLevelInstitutionProvider> =
        DoubleCheck.provider(Provider { institutionModule.buildLevelInstitutionProvider() })
    // Unscoped update check, built anew on each get from the sync API, version provider,
    // institution data source, error handler and build-level provider.
    private val appUpdateCheckProvider: Provider<com.welnemex.android.sync.usecase.AppUpdateCheck> =
        Provider { syncModule.checkAppVersion(syncApiProvider.get(), appVersionProviderProvider.get(), institutionLocalDataSourceProvider.get(), defaultApiErrorHandlerProvider.get(), buildLevelInstitutionProviderProvider.get()) }
    // Current user use case. The sync runner, institution sync, sign-in and card screens read it.
    private val getCurrentUserUseCaseProvider: Provider<com.welnemex.android.user.usecase.GetCurrentUserUseCase> =
        Provider { userDi.getCurrentUserUseCase(userLocalDataSourceProvider.get()) }
    // Institution sync step. It also takes the EULA and developer options managers, the bus and
    // the build-level provider.
    private val syncInstitutionProvider: Provider<com.welnemex.android.sync.usecase.SyncInstitution> =
        com.welnemex.grip.sync.SyncModule_SyncInstitutionFactory.create(syncModule, syncApiProvider, institutionLocalDataSourceProvider, getCurrentUserUseCaseProvider, etagRepositoryProvider, eulaManagerProvider, developerOptionsManagerProvider, gripBusProvider, defaultApiErrorHandlerProvider, buildLevelInstitutionProviderProvider)
    // Cached listener for cancelled tasks.
    private val onTasksCancelledListenerProvider: Provider<com.welnemex.android.network.taskmanager.OnTasksCancelledListener> =
        DoubleCheck.provider(Provider { gripLibModule.provideOnTasksCancelledListener() })
    // Cached listener for completed tasks.
    private val onTasksCompletedListenerProvider: Provider<com.welnemex.android.network.taskmanager.OnTasksCompletedListener> =
        DoubleCheck.provider(Provider { gripLibModule.provideOnTasksCompletedListener() })
    // Cached task manager built from both listeners. The models, sign-in services, EULA update and
    // sync runner share it, and the taskManager getter exposes it.
    private val taskManagerProvider: Provider<com.welnemex.android.network.taskmanager.TaskManager> =
        DoubleCheck.provider(Provider { operationModule.provideTaskManager(onTasksCancelledListenerProvider.get(), onTasksCompletedListenerProvider.get(), dispatcherProviderProvider.get()) })
    // Cached abilities DAO. Abilities sync, account and transaction details and the noun details
    // factory share it.
    private val conversationsAbilitiesDaoProvider: Provider<com.welnemex.android.institution.persistence.ConversationsAbilitiesDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideConversationsAbilitiesDao(androidDatabaseManagerProvider.get(), conversationsAbilitiesTableProvider.get()) })
    // Abilities sync built per get from the sync API, the DAO and the error handler.
    private val syncConversationsAbilitiesProvider: Provider<com.welnemex.android.sync.usecase.SyncConversationsAbilities> =
        Provider { syncModule.syncConversationsAbilities(syncApiProvider.get(), conversationsAbilitiesDaoProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // External transfer accounts API. Sync, creation, routing validation, rename and delete use
    // it.
    private val externalTransferAccountsApiProvider: Provider<com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi> =
        Provider { operationModule.provideExternalTransferAccountsApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Cached DAO for pending external accounts.
    private val pendingExternalTransferAccountDaoProvider: Provider<com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.providePendingExternalTransferAccountDao(androidDatabaseManagerProvider.get(), pendingExternalTransferAccountTableProvider.get()) })
    // Cached pending data source shared by sync, creation and the list, details and delete use
    // cases.
    private val pendingExternalTransferAccountLocalDataSourceProvider: Provider<com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.providePendingExternalTransferAccountLocalDataSource(pendingExternalTransferAccountDaoProvider.get()) })
    // Cached DAO for verified external accounts.
    private val externalTransferAccountDaoProvider: Provider<com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideExternalTransferAccountDao(androidDatabaseManagerProvider.get(), externalTransferAccountTableProvider.get()) })
    // Cached verified data source, shared by the same consumers as the pending one.
    private val externalTransferAccountLocalDataSourceProvider: Provider<com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideExternalTransferAccountLocalDataSource(externalTransferAccountDaoProvider.get()) })
    // External account sync writes to both the pending and the verified data sources.
    private val syncExternalTransferAccountsUseCaseProvider: Provider<com.welnemex.android.externaltransferaccount.shared.usecase.SyncExternalTransferAccountsUseCase> =
        com.welnemex.grip.module.UseCaseModule_SyncExternalTransferAccountsUseCaseFactory.create(useCaseModule, externalTransferAccountsApiProvider, requireCurrentUserUseCaseProvider, pendingExternalTransferAccountLocalDataSourceProvider, externalTransferAccountLocalDataSourceProvider, defaultApiErrorHandlerProvider)
    // Adapts external account sync into the runner's step type.
    private val syncExternalTransferAccountsProvider: Provider<com.welnemex.android.sync.usecase.SyncExternalTransferAccounts> =
        Provider { syncModule.syncExternalTransferAccounts(syncExternalTransferAccountsUseCaseProvider.get()) }
    // Cached ACH entitlements source, built directly on the manager and its table.
    private val achEntitlementsLocalDataSourceProvider: Provider<com.welnemex.android.ach.persistence.AchEntitlementsLocalDataSource> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.achEntitlementsLocalDataSource(androidDatabaseManagerProvider.get(), achEntitlementsTableProvider.get()) })
    // ACH network service. ACH entitlement sync and the ACH pagers and recipient counts read it.
    private val achNetworkServiceProvider: Provider<com.welnemex.android.ach.network.AchNetworkService> =
        Provider { achDi.achNetworkService(httpClientProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // ACH entitlement sync use case.
    private val syncAchEntitlementsUseCaseProvider: Provider<com.welnemex.android.ach.usecase.SyncAchEntitlementsUseCase> =
        com.welnemex.grip.module.di.AchDi_SyncAchEntitlementsUseCaseFactory.create(achDi, requireCurrentUserUseCaseProvider, achEntitlementsLocalDataSourceProvider, achNetworkServiceProvider)
    // Adapts ACH entitlement sync into the runner's step type.
    private val syncAchEntitlementsProvider: Provider<com.welnemex.android.sync.usecase.SyncAchEntitlements> =
        Provider { syncModule.syncAchEntitlements(syncAchEntitlementsUseCaseProvider.get()) }
    // Organization network service. Summary sync and the organization user and account use cases
    // read it.
    private val organizationNetworkServiceProvider: Provider<com.welnemex.android.organization.network.OrganizationNetworkService> =
        Provider { organizationDi.organizationNetworkService(httpClientProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // Cached summary data source, built through its factory class from providers.
    private val organizationSummaryLocalDataSourceProvider: Provider<com.welnemex.android.organization.persistence.OrganizationSummaryLocalDataSource> =
        DoubleCheck.provider(com.welnemex.android.database.DatabaseConfigurationModule_OrganizationSummaryLocalDataSourceFactory.create(databaseConfigurationModule, androidDatabaseManagerProvider, organizationSummaryTableProvider))
    // Summary sync use case, built through OrganizationDi's summary factory.
    private val syncOrganizationSummaryUseCaseProvider: Provider<com.welnemex.android.organization.usecase.SyncOrganizationSummaryUseCase> =
        com.welnemex.grip.module.di.OrganizationDi_GetOrganizationSummaryUseCaseFactory.create(organizationDi, organizationNetworkServiceProvider, organizationSummaryLocalDataSourceProvider, requireCurrentUserUseCaseProvider)
    // Adapts the summary use case into the runner's step type.
    private val syncOrganizationSummaryProvider: Provider<com.welnemex.android.sync.usecase.SyncOrganizationSummary> =
        com.welnemex.grip.sync.SyncModule_SynOrganizationSummaryFactory.create(syncModule, syncOrganizationSummaryUseCaseProvider)
    // Assembles the full sync from every per-area step above. It is unscoped, so each get builds a
    // new runner over the cached collaborators. The bus executor reads it through a lambda, the
    // flow executor receives the provider, the sign-in success processor captures one runner when
    // it is built, and the syncRunner getter builds another on each read.
    private val syncRunnerProvider: Provider<com.welnemex.android.sync.usecase.SyncRunner> =
        com.welnemex.grip.sync.SyncModule_SyncRunnerFactory.create(syncModule, dispatcherProviderProvider, syncDashboardProvider, syncAccountsProvider, syncAccountEntitlementsProvider, syncUserProvider, syncUserPreferencesProvider, syncTransactionsProvider, syncAlertsProvider, syncPayeesProvider, billPayFetchProvider, syncMessagesProvider, syncPaymentsProvider, syncDepositsProvider, syncCardsProvider, syncTransfersProvider, syncTransferAccountsProvider, syncDeviceAndRegistrationProvider, syncInstitutionDocumentSettingsProvider, syncDocumentsDisclosureProvider, syncDocumentDisclosureAcceptanceProvider, syncDocumentAccountSettingsProvider, syncPaymentsConfigurationProvider, institutionLocalDataSourceProvider, syncStarterProvider, syncStatusModelProvider, appUpdateCheckProvider, syncInstitutionProvider, syncTimingCoordinatorProvider, gripBusProvider, getCurrentUserUseCaseProvider, taskManagerProvider, getRemoteConversationsUseCaseProvider, syncConversationsAbilitiesProvider, syncExternalTransferAccountsProvider, syncAchEntitlementsProvider, syncOrganizationSummaryProvider, developerOptionsManagerProvider)
    // Cached auto-reply DAO, exposed only through its getter.
    private val autoReplyDaoProvider: Provider<com.welnemex.android.database.conversation.AutoReplyDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideAutoReplyDao(androidDatabaseManagerProvider.get(), autoReplyTableProvider.get()) })
    // Cached agent DAO over the agent and join-time tables.
    private val agentDaoProvider: Provider<com.welnemex.android.database.conversation.AgentDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideAgentDao(androidDatabaseManagerProvider.get(), agentTableProvider.get(), conversationAgentJoinTimesTableProvider.get()) })
    // Cached authenticated forms DAO over the form and submission tables.
    private val authenticatedFormsDaoProvider: Provider<com.welnemex.android.database.conversation.AuthenticatedFormsDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideAuthenticatedFormsDao(androidDatabaseManagerProvider.get(), authenticatedFormTableProvider.get(), authenticatedFormSubmissionTableProvider.get()) })
    // Account API. Account creation, number, rewards, updates and reordering use it.
    private val accountApiProvider: Provider<com.welnemex.android.account.network.AccountApi> =
        Provider { operationModule.provideAccountApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Bus-based account creation, which also uses the bus task executor.
    private val busCreateAccountUseCaseProvider: Provider<com.welnemex.android.account.usecase.BusCreateAccountUseCase> =
        com.welnemex.grip.module.UseCaseModule_BusCreateAccountUseCaseFactory.create(useCaseModule, accountApiProvider, requireCurrentUserUseCaseProvider, requirePrimaryInstitutionUseCaseProvider, gripBusProvider, defaultApiErrorHandlerProvider, busTaskExecutorProvider)
    // Cached account model built through its factory class from the bus, the bus-based creation
    // use case and the task manager.
    private val accountModelProvider: Provider<com.welnemex.grip.model.AccountModel> =
        DoubleCheck.provider(com.welnemex.grip.model.AccountModel_Factory.create(gripBusProvider, busCreateAccountUseCaseProvider, taskManagerProvider))
    // Unscoped conversations use case, exposed through its getter.
    private val clearCurrentUsersAttachmentFilesUseCaseProvider: Provider<com.welnemex.conversations.attachment.usecase.ClearCurrentUsersAttachmentFilesUseCase> =
        Provider { conversationsIntegrationModule.provideClearCurrentUsersAttachmentFilesUseCase() }
    // New file cache per get, keyed by the application context and the local user id. Each reader
    // gets its own cache object.
    private val documentFileCacheProvider: Provider<com.welnemex.android.document.persistence.DocumentFileCache> =
        Provider { documentDi.documentFileCache(forApplicationContextProvider.get(), localUserIdUUIDProvider.get()) }
    // Document clearing over a new file cache, exposed through its getter.
    private val clearCurrentUsersDocumentsUseCaseProvider: Provider<com.welnemex.android.document.usecase.ClearCurrentUsersDocumentsUseCase> =
        Provider { accountDi.clearCurrentUsersDocumentsUseCase(documentFileCacheProvider.get(), dispatcherProviderProvider.get()) }
    // Cached conversation messages DAO, exposed through its getter.
    private val conversationMessagesDaoProvider: Provider<com.welnemex.android.database.conversation.ConversationMessagesDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideConversationMessagesDao(androidDatabaseManagerProvider.get(), conversationMessagesTableProvider.get()) })
    // Cached push notification manager. It is built from the context, the local user id and the
    // user manager.
    private val oneSignalPushNotificationManagerProvider: Provider<com.welnemex.grip.notification.OneSignalPushNotificationManager> =
        DoubleCheck.provider(Provider { providerModule.oneSignalPushNotificationManager(forApplicationContextProvider.get(), localUserIdUUIDProvider.get(), userManagerProvider.get()) })
    // Unscoped command use case. The conversations sync layer receives the provider itself.
    private val sendSyncServiceCommandUseCaseProvider: Provider<com.welnemex.conversations.sync.usecase.SendSyncServiceCommandUseCase> =
        Provider { conversationsIntegrationModule.provideSendSyncServiceCommandUseCase() }
    // New use case per get over a new institution data source wrapper. It is the most widely
    // shared observation use case in the graph.
    private val observePrimaryInstitutionUseCaseProvider: Provider<com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase> =
        Provider { useCaseModule.observePrimaryInstitutionUseCase(institutionLocalDataSourceProvider.get()) }
    // Cached. It receives the command use case as a provider rather than an instance, so that use
    // case is built only when the layer calls get.
    private val conversationsSyncLayerProvider: Provider<com.welnemex.android.conversations.ConversationsSyncLayer> =
        DoubleCheck.provider(Provider { providerModule.conversationsSyncLayer(sendSyncServiceCommandUseCaseProvider, userManagerProvider.get(), schedulerProviderProvider.get(), localUserIdUUIDProvider.get(), observePrimaryInstitutionUseCaseProvider.get()) })
    // Cached per-user dark mode setting, exposed through its getter and read by the settings list.
    private val darkModeSettingManagerProvider: Provider<com.welnemex.android.common.ui.darkmode.DarkModeSettingManager> =
        DoubleCheck.provider(Provider { settingsModule.darkModeSettingManager(forApplicationContextProvider.get(), localUserIdUUIDProvider.get()) })
    // Device network service. The current-device and other-device deletion use cases and the
    // devices view state read it.
    private val deviceNetworkServiceProvider: Provider<com.welnemex.android.device.network.DeviceNetworkService> =
        com.welnemex.grip.module.di.SettingsDi_DeviceNetworkServiceFactory.create(settingsDi, httpClientProvider, defaultApiErrorHandlerProvider)
    // Current-device deletion, exposed through its getter.
    private val deleteCurrentDeviceUseCaseProvider: Provider<com.welnemex.android.device.usecase.DeleteCurrentDeviceUseCase> =
        com.welnemex.grip.module.LibraryModule_DeleteCurrentDeviceUseCaseFactory.create(libraryModule, requireCurrentUserUseCaseProvider, deviceNetworkServiceProvider)
    // Legacy transfer API. Scheduled transfer edit, delete and initiation use it.
    private val transferApiProvider: Provider<com.welnemex.android.transfer.legacy.network.TransferApi> =
        Provider { operationModule.provideTransferApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Scheduled-transfer edit. It goes through the bus task executor.
    private val editScheduledTransferUseCaseProvider: Provider<com.welnemex.android.transfer.legacy.usecase.EditScheduledTransferUseCase> =
        com.welnemex.grip.module.UseCaseModule_EditScheduledTransferUseCaseFactory.create(useCaseModule, requireCurrentUserUseCaseProvider, transferApiProvider, gripBusProvider, busTaskExecutorProvider, dispatcherProviderProvider)
    // Scheduled-transfer delete. It goes through the bus task executor.
    private val deleteScheduledTransferUseCaseProvider: Provider<com.welnemex.android.transfer.legacy.usecase.DeleteScheduledTransferUseCase> =
        com.welnemex.grip.module.UseCaseModule_DeleteScheduledTransferUseCaseFactory.create(useCaseModule, requireCurrentUserUseCaseProvider, transferApiProvider, gripBusProvider, busTaskExecutorProvider, dispatcherProviderProvider)
    // Cached model that receives the edit and delete use cases as providers, so each get it makes
    // builds a new use case. The bus and the task manager are resolved once, when the model is
    // built.
    private val transferModelProvider: Provider<com.welnemex.grip.model.TransferModel> =
        DoubleCheck.provider(Provider { com.welnemex.grip.model.TransferModel(gripBusProvider.get(), editScheduledTransferUseCaseProvider, deleteScheduledTransferUseCaseProvider, taskManagerProvider.get()) })
    // Transaction API. Image fetching, check images and the transaction service use it.
    private val transactionApiProvider: Provider<com.welnemex.android.transaction.network.TransactionApi> =
        Provider { operationModule.provideTransactionApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Image use case, built from providers.
    private val getTransactionImageUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.GetTransactionImageUseCase> =
        com.welnemex.grip.module.UseCaseModule_GetTransactionImageUseCaseFactory.create(useCaseModule, requireCurrentUserUseCaseProvider, transactionDaoProvider, transactionApiProvider, transactionImageDaoProvider, dispatcherProviderProvider)
    // Cached image model. Like the transfer model, it gets its use case as a provider and the bus
    // and task manager as instances.
    private val transactionImageModelProvider: Provider<com.welnemex.grip.model.TransactionImageModel> =
        DoubleCheck.provider(Provider { com.welnemex.grip.model.TransactionImageModel(gripBusProvider.get(), getTransactionImageUseCaseProvider, taskManagerProvider.get()) })
    // Takes the same collaborators as the bus executor, but with the task manager in place of the
    // bus. The sync runner provider is passed directly because it is declared above this line.
    private val flowTaskExecutorProvider: Provider<com.welnemex.android.network.FlowTaskExecutor> =
        com.welnemex.grip.module.OperationModule_FlowTaskExecutorFactory.create(operationModule, taskApiProvider, taskManagerProvider, accountLocalDataSourceProvider, depositLocalDataSourceProvider, depositAccountLocalDataSourceProvider, institutionLocalDataSourceProvider, syncStatusModelProvider, syncTimingCoordinatorProvider, syncRunnerProvider, transactionDaoProvider, transferAccountLocalDataSourceProvider, transferLocalDataSourceProvider, requireCurrentUserUseCaseProvider, developerOptionsManagerProvider, defaultApiErrorHandlerProvider)
    // Deposit network service that uses the flow task executor.
    private val remoteDepositNetworkServiceProvider: Provider<com.welnemex.android.deposit.network.RemoteDepositNetworkService> =
        com.welnemex.grip.module.di.DepositDi_RemoteDepositNetworkServiceFactory.create(depositDi, httpClientProvider, defaultApiErrorHandlerProvider, flowTaskExecutorProvider)
    // Deposit submission over the remote deposit service.
    private val submitDepositUseCaseProvider: Provider<com.welnemex.android.deposit.usecase.SubmitDepositUseCase> =
        com.welnemex.grip.module.di.DepositDi_SubmitDepositUseCaseFactory.create(depositDi, requireCurrentUserUseCaseProvider, remoteDepositNetworkServiceProvider)
    // Cached deposit model with the submission use case as a provider.
    private val depositModelProvider: Provider<com.welnemex.grip.model.DepositModel> =
        DoubleCheck.provider(Provider { com.welnemex.grip.model.DepositModel(gripBusProvider.get(), submitDepositUseCaseProvider, taskManagerProvider.get()) })
    // Deposit limits lookup over the remote deposit service.
    private val getDepositLimitsUseCaseProvider: Provider<com.welnemex.android.deposit.usecase.GetDepositLimitsUseCase> =
        com.welnemex.grip.module.di.DepositDi_GetDepositLimitsUseCaseFactory.create(depositDi, requireCurrentUserUseCaseProvider, remoteDepositNetworkServiceProvider)
    // Remote deposit view-model factory, built from providers.
    private val remoteDepositViewModelFactoryProvider: Provider<com.welnemex.grip.remotedeposit.RemoteDepositViewModel.Factory> =
        com.welnemex.grip.module.di.DepositDi_RemoteDepositViewModelFactoryFactory.create(depositDi, getDepositLimitsUseCaseProvider, dispatcherProviderProvider)
    // Passcode change through the user DAO.
    private val changePasscodeUseCaseProvider: Provider<com.welnemex.android.user.usecase.ChangePasscodeUseCase> =
        Provider { useCaseModule.changePasscodeUseCase(userDaoProvider.get(), dispatcherProviderProvider.get()) }
    // Cached user model with the passcode change use case as a provider.
    private val userModelProvider: Provider<com.welnemex.grip.model.UserModel> =
        DoubleCheck.provider(Provider { com.welnemex.grip.model.UserModel(gripBusProvider.get(), changePasscodeUseCaseProvider, taskManagerProvider.get()) })
    // Institution API. Search, locations and institution deletion use it.
    private val institutionApiProvider: Provider<com.welnemex.android.institution.network.InstitutionApi> =
        Provider { operationModule.provideInstitutionApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Institution search, which also consults the developer options manager.
    private val institutionSearchUseCaseProvider: Provider<com.welnemex.android.institution.usecase.InstitutionSearchUseCase> =
        Provider { useCaseModule.institutionSearchUseCase(institutionApiProvider.get(), defaultApiErrorHandlerProvider.get(), dispatcherProviderProvider.get(), developerOptionsManagerProvider.get()) }
    // Institution locations lookup for the primary institution.
    private val getInstitutionLocationsUseCaseProvider: Provider<com.welnemex.android.institution.usecase.GetInstitutionLocationsUseCase> =
        Provider { useCaseModule.getInstitutionLocationsUseCase(institutionApiProvider.get(), requirePrimaryInstitutionUseCaseProvider.get(), defaultApiErrorHandlerProvider.get(), dispatcherProviderProvider.get()) }
    // Cached institution model, built through its factory class from providers.
    private val institutionModelProvider: Provider<com.welnemex.grip.model.InstitutionModel> =
        DoubleCheck.provider(com.welnemex.grip.model.InstitutionModel_Factory.create(gripBusProvider, institutionSearchUseCaseProvider, getInstitutionLocationsUseCaseProvider, taskManagerProvider))
    // Cached model built from five data sources, the EULA manager, the task manager and the bus.
    // The databaseUpdatedBusEventModel getter exposes it.
    private val databaseUpdatedBusEventModelProvider: Provider<com.welnemex.grip.model.DatabaseUpdatedBusEventModel> =
        DoubleCheck.provider(com.welnemex.grip.module.GripLibMiscModule_DatabaseUpdatedBusEventModelFactory.create(gripLibMiscModule, accountLocalDataSourceProvider, depositLocalDataSourceProvider, institutionLocalDataSourceProvider, transferLocalDataSourceProvider, transferAccountLocalDataSourceProvider, eulaManagerProvider, taskManagerProvider, gripBusProvider))
    // Cached deletion DAO, exposed through its getter.
    private val deletionDaoProvider: Provider<com.welnemex.android.database.conversation.DeletionDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideDeletionDao(androidDatabaseManagerProvider.get(), deletionTableProvider.get()) })
    // Cached per-user sync utility. Sign-in, fragment factories and enrollment screens share it.
    private val syncUtilProvider: Provider<com.welnemex.android.sync.usecase.SyncUtil> =
        DoubleCheck.provider(Provider { libraryModule.syncUtil(forApplicationContextProvider.get(), localUserIdUUIDProvider.get()) })
    // A new loader per get, built around the bus and then completed through also. The three use
    // cases are set as properties instead of constructor arguments.
    private val depositListLoaderProvider: Provider<com.welnemex.grip.loader.DepositListLoader> =
        Provider {
            com.welnemex.grip.loader.DepositListLoader(gripBusProvider.get()).also {
                // Both providers read here are declared further down. Reading them works only
                // because this block runs on get, after every initializer has finished.
                it.createDisplayDepositAccountUseCase = createDisplayDepositAccountUseCaseProvider.get()
                it.getDepositAccountsByIdsUseCase = getDepositAccountsByIdsUseCaseProvider.get()
                // This use case has no provider field: the module is called directly on each get,
                // so every loader gets its own read use case over the cached deposit data source.
                it.readDepositsUseCase = useCaseModule.provideReadDepositsFromPast30DaysUseCase(depositLocalDataSourceProvider.get())
            }
        }
    // New loader per get with only the bus. It is exposed through its getter and injected into the
    // deposit sign-up fragment.
    private val depositSignUpAccountsLoaderProvider: Provider<com.welnemex.grip.loader.DepositSignUpAccountsLoader> =
        Provider { com.welnemex.grip.loader.DepositSignUpAccountsLoader(gripBusProvider.get()) }
    // Deposit account API. The fetch and the creation use cases read it.
    private val depositAccountApiProvider: Provider<com.welnemex.android.depositaccount.network.DepositAccountApi> =
        Provider { operationModule.provideDepositAccountApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Remote deposit-account fetch.
    private val getDepositAccountsUseCaseProvider: Provider<com.welnemex.android.depositaccount.usecase.GetDepositAccountsUseCase> =
        com.welnemex.grip.module.UseCaseModule_GetDepositAccountsUseCaseFactory.create(useCaseModule, depositAccountApiProvider, defaultApiErrorHandlerProvider, requireCurrentUserUseCaseProvider, dispatcherProviderProvider)
    // Deposit account creation.
    private val createRdcAccountsUseCaseProvider: Provider<com.welnemex.android.depositaccount.usecase.CreateRdcAccountsUseCase> =
        com.welnemex.grip.module.UseCaseModule_CreateRdcAccountsUseCaseFactory.create(useCaseModule, depositAccountApiProvider, defaultApiErrorHandlerProvider, requireCurrentUserUseCaseProvider, dispatcherProviderProvider)
    // Builds the deposit-process use case inline on each get instead of binding it. Two of its
    // four inputs are declared further down and are read inside this lambda.
    private val depositProcessViewModelFactoryProvider: Provider<com.welnemex.grip.remotedeposit.DepositProcessViewModel.Factory> =
        Provider {
            com.welnemex.grip.remotedeposit.DepositProcessViewModel.Factory(
                com.welnemex.grip.remotedeposit.GetDepositProcessUseCase(
                    requirePrimaryInstitutionUseCaseProvider.get(),
                    getDepositAccountsUseCaseProvider.get(),
                    getEnabledDepositAccountsUseCaseProvider.get(),
                    createDisplayDepositAccountUseCaseProvider.get(),
                ),
                createRdcAccountsUseCaseProvider.get(),
                dispatcherProviderProvider.get(),
            )
        }
    // New entry provider per get over the user manager.
    private val activeUserEntryProviderProvider: Provider<com.welnemex.grip.loader.dataprovider.ActiveUserEntryProvider> =
        Provider { com.welnemex.grip.loader.dataprovider.ActiveUserEntryProvider(userManagerProvider.get()) }
    // Ability provider built from the primary institution requirement and a new user entry
    // provider. The institutionAbilityProvider getter returns a new one on each read.
    private val institutionAbilityProviderProvider: Provider<com.welnemex.grip.loader.dataprovider.InstitutionAbilityProvider> =
        Provider { institutionModule.provideInstitutionAbilityProvider(requirePrimaryInstitutionUseCaseProvider.get(), activeUserEntryProviderProvider.get()) }
    // New repository per get over a new passcode manager.
    private val userAuthRepositoryProvider: Provider<com.welnemex.android.persistence.UserAuthRepository> =
        Provider { authDi.userAuthRepository(passcodeManagerProvider.get()) }
    // Passcode check use case, built from providers. PasscodeActivity injection and the passcode
    // change factory read it.
    private val verifyPasscodeUseCaseProvider: Provider<com.welnemex.android.passcode.usecase.VerifyPasscodeUseCase> =
        com.welnemex.grip.module.di.AuthDi_VerifyPasscodeUseCaseFactory.create(authDi, requireCurrentUserUseCaseProvider, userAuthRepositoryProvider, dispatcherProviderProvider)
    // A new account utility per get. The fragment factory and the injected account list provider
    // read it.
    private val accountUtilProvider: Provider<com.welnemex.grip.account.AccountUtil> =
        Provider { com.welnemex.grip.account.AccountUtil() }
    // Looks deposit accounts up by id through the deposit account data source.
    private val getDepositAccountsByIdsUseCaseProvider: Provider<com.welnemex.android.depositaccount.usecase.GetDepositAccountsByIdsUseCase> =
        com.welnemex.grip.module.UseCaseModule_ProvideGetDepositAccountsByIdsUseCaseFactory.create(useCaseModule, depositAccountLocalDataSourceProvider)
    // Single-account lookup. Deposit display, account settings, notes and transfer processes use
    // it.
    private val getAccountUseCaseProvider: Provider<com.welnemex.android.account.usecase.GetAccountUseCase> =
        Provider { accountDi.getAccountUseCase(accountLocalDataSourceProvider.get()) }
    // Builds deposit display accounts from account lookups. Loaders, deposit processes and
    // dashboards read it.
    private val createDisplayDepositAccountUseCaseProvider: Provider<com.welnemex.android.depositaccount.CreateDisplayDepositAccountUseCase> =
        Provider { useCaseModule.createDisplayDepositAccountUseCase(getAccountUseCaseProvider.get()) }
    // Enabled deposit accounts, tied to the primary institution.
    private val getEnabledDepositAccountsUseCaseProvider: Provider<com.welnemex.android.account.usecase.GetEnabledDepositAccountsUseCase> =
        Provider { accountDi.getEnabledDepositAccountsUseCase(accountLocalDataSourceProvider.get(), requirePrimaryInstitutionUseCaseProvider.get()) }
    // Lookup of several accounts by id. Only the injected deposit sign-up provider reads it.
    private val getAccountsByIdUseCaseProvider: Provider<com.welnemex.android.account.usecase.GetAccountsByIdUseCase> =
        Provider { accountDi.getAccountsByIdUseCase(accountLocalDataSourceProvider.get()) }
    // Enabled payment accounts. Only the injected pay-from provider reads it.
    private val getEnabledPaymentAccountsUseCaseProvider: Provider<com.welnemex.android.account.usecase.GetEnabledPaymentAccountsUseCase> =
        Provider { accountDi.getEnabledPaymentAccountsUseCase(accountLocalDataSourceProvider.get()) }
    // Member transfer API. Both member transfer use cases read it.
    private val memberTransferApiProvider: Provider<com.welnemex.android.membertransfer.network.MemberTransferApi> =
        Provider { operationModule.provideMemberTransferApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Member transfer account lookup.
    private val getMemberTransferAccountsUseCaseProvider: Provider<com.welnemex.android.membertransfer.usecase.GetMemberTransferAccountsUseCase> =
        com.welnemex.grip.module.UseCaseModule_GetMemberTransferAccountsUseCaseFactory.create(useCaseModule, memberTransferApiProvider, defaultApiErrorHandlerProvider, requireCurrentUserUseCaseProvider, dispatcherProviderProvider)
    // Member transfer creation.
    private val createMemberTransferUseCaseProvider: Provider<com.welnemex.android.membertransfer.usecase.CreateMemberTransferUseCase> =
        com.welnemex.grip.module.UseCaseModule_CreateMemberTransferUseCaseFactory.create(useCaseModule, memberTransferApiProvider, defaultApiErrorHandlerProvider, requireCurrentUserUseCaseProvider, dispatcherProviderProvider)
    // New factory per get. MemberTransferFragment injection reads it.
    private val memberTransferViewModelFactoryProvider: Provider<com.welnemex.android.membertransfer.presentation.MemberTransferViewModel.Factory> =
        Provider { transferModule.memberTransferViewModelFactory(getMemberTransferAccountsUseCaseProvider.get(), createMemberTransferUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // New dialog fragment factory per get.
    private val dialogFragmentFactoryProvider: Provider<com.welnemex.android.common.ui.dialog.DialogFragmentFactory> =
        Provider { com.welnemex.android.common.ui.dialog.DialogFragmentFactory() }
    // Cached application, taken from gripLibModule. It is separate from the application object
    // given to the Builder.
    private val applicationProvider: Provider<android.app.Application> =
        DoubleCheck.provider(Provider { gripLibModule.provideApplication() })
    // Unscoped conversations use case for the attachables.
    private val getAttachablesUseCaseProvider: Provider<com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase> =
        Provider { conversationsIntegrationModule.provideGetAttachablesUseCase() }
    // Adds an attachable. The noun factories, the "ask us" dialog and feedback use it.
    private val addAttachableUseCaseProvider: Provider<com.welnemex.conversations.attachable.usecase.AddAttachableUseCase> =
        Provider { conversationsIntegrationModule.provideAddAttachableUseCase() }
    // Removes an attachable. Used by the noun factories.
    private val removeAttachableUseCaseProvider: Provider<com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase> =
        Provider { conversationsIntegrationModule.provideRemoveAttachableUseCase() }
    // Payment noun observation, built from the payment, account, payee and configuration sources.
    private val observeDisplayPaymentNounsUseCaseProvider: Provider<com.welnemex.android.conversations.noun.payment.ObserveDisplayPaymentNounsUseCase> =
        com.welnemex.grip.module.UseCaseModule_ObservePayeePaymentsUseCaseFactory.create(useCaseModule, paymentLocalDataSourceProvider, accountLocalDataSourceProvider, payeeLocalDataSourceProvider, paymentsConfigurationLocalDataSourceProvider, schedulerProviderProvider)
    // Payment noun factory, built from providers through MessageModule's factory class.
    private val paymentNounViewModelFactoryProvider: Provider<com.welnemex.android.conversations.noun.payment.PaymentNounViewModelFactory> =
        com.welnemex.grip.message.MessageModule_ProvidePaymentNounViewModelFactoryFactory.create(messageModule, applicationProvider, getAttachablesUseCaseProvider, addAttachableUseCaseProvider, removeAttachableUseCaseProvider, observeDisplayPaymentNounsUseCaseProvider, dispatcherProviderProvider)
    // Account noun search factory, resolved eagerly inside the lambda on each get.
    private val accountNounSearchViewModelFactoryProvider: Provider<com.welnemex.android.conversations.noun.account.AccountNounSearchViewModelFactory> =
        Provider { messageModule.provideAccountNounSearchViewModelFactory(applicationProvider.get(), getAttachablesUseCaseProvider.get(), addAttachableUseCaseProvider.get(), removeAttachableUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), observeEnabledDisplayAccountsUseCaseProvider.get(), syncStatusModelProvider.get(), dispatcherProviderProvider.get()) }
    // Paged transaction query. The noun search and the transaction search read it.
    private val observePagedTransactionQueryUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.search.ObservePagedTransactionQueryUseCase> =
        com.welnemex.grip.module.di.TransactionDi_ObservePagedTransactionQueryUseCaseFactory.create(transactionDi, transactionDaoProvider, accountLocalDataSourceProvider, dispatcherProviderProvider)
    // Checks whether the accounts have transactions. Only the noun search reads it.
    private val observeDoAccountsHaveTransactionsUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.ObserveDoAccountsHaveTransactionsUseCase> =
        com.welnemex.grip.module.di.TransactionDi_ObserveDoAccountsHaveTransactionsUseCaseFactory.create(transactionDi, transactionDaoProvider)
    // Transaction noun search factory, built from providers.
    private val transactionNounSearchViewModelFactoryProvider: Provider<com.welnemex.android.conversations.noun.transaction.TransactionNounSearchViewModelFactory> =
        com.welnemex.grip.message.MessageModule_ProvideTransactionNounSearchViewModelFactoryFactory.create(messageModule, getAttachablesUseCaseProvider, addAttachableUseCaseProvider, removeAttachableUseCaseProvider, observePagedTransactionQueryUseCaseProvider, isUserOverAccountThresholdUseCaseProvider, observeEnabledDisplayAccountsUseCaseProvider, observePrimaryInstitutionUseCaseProvider, syncAccountsTransactionsUseCaseProvider, observeDoAccountsHaveTransactionsUseCaseProvider, dispatcherProviderProvider)
    // Partial payment lookup. The noun details and the "ask us" dialog read it.
    private val getPartialPaymentUseCaseProvider: Provider<com.welnemex.android.payment.usecase.GetPartialPaymentUseCase> =
        Provider { paymentDi.getPartialPaymentUseCase(paymentLocalDataSourceProvider.get()) }
    // Abilities observation for the primary institution.
    private val observeAllConversationsAbilitiesUseCaseProvider: Provider<com.welnemex.android.institution.usecase.ObserveAllConversationsAbilitiesUseCase> =
        Provider { useCaseModule.observeAllConversationsAbilitiesUseCase(conversationsAbilitiesDaoProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), schedulerProviderProvider.get()) }
    // Noun details factory over the noun and transaction DAOs and several lookups.
    private val nounDetailsViewModelFactoryProvider: Provider<com.welnemex.android.conversations.noun.NounDetailsViewModelFactory> =
        Provider { messageModule.nounDetailsViewModelFactory(nounDaoProvider.get(), transactionDaoProvider.get(), getAccountUseCaseProvider.get(), getPartialPaymentUseCaseProvider.get(), observeAllConversationsAbilitiesUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Groups the four noun-related view-model factories into the bottom sheet factory.
    private val bottomSheetDialogFragmentFactoryProvider: Provider<com.welnemex.grip.module.di.BottomSheetDialogFragmentFactory> =
        Provider { dialogDi.bottomSheetDialogFragmentFactory(paymentNounViewModelFactoryProvider.get(), accountNounSearchViewModelFactoryProvider.get(), transactionNounSearchViewModelFactoryProvider.get(), nounDetailsViewModelFactoryProvider.get()) }
    // Cached image loader built on the shared OkHttp client, so image requests use the same cookie
    // jar and interceptors as the APIs.
    private val imageLoaderProvider: Provider<coil.ImageLoader> =
        DoubleCheck.provider(Provider { coilDi.imageLoader(forApplicationContextProvider.get(), okHttpClientProvider.get()) })
    // New profile utility per get over the user manager and the cached image loader.
    private val userProfileUtilProvider: Provider<com.welnemex.android.user.UserProfileUtil> =
        Provider { userDi.userProfileUtil(userManagerProvider.get(), imageLoaderProvider.get()) }
    // Evaluated again on each get; it is not cached.
    private val isTabletBooleanProvider: Provider<kotlin.Boolean> =
        Provider { gripLibMiscModule.provideIsTablet(forApplicationContextProvider.get()) }
    // Dashboard configuration observation, which takes the tablet flag as a provider.
    private val observeUserDashboardConfigurationUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ObserveUserDashboardConfigurationUseCase> =
        com.welnemex.grip.module.di.DashboardDi_ObserveUserDashboardConfigurationUseCaseFactory.create(dashboardDi, dashboardCardLocalDataSourceProvider, observePrimaryInstitutionUseCaseProvider, isTabletBooleanProvider, isUserOverAccountThresholdUseCaseProvider)
    // Cached build-time configuration. The accounts view state and the navigation drawer read it.
    private val buildTimeLibraryConfigurationProvider: Provider<com.welnemex.android.common.ui.BuildTimeLibraryConfiguration> =
        DoubleCheck.provider(Provider { libraryModule.buildTimeLibraryConfiguration() })
    // Institution link observation over the cached link data source.
    private val observeAccountInstitutionLinksUseCaseProvider: Provider<com.welnemex.android.institutionlink.usecase.ObserveAccountInstitutionLinksUseCase> =
        Provider { useCaseModule.observeAccountInstitutionLinksUseCase(institutionLinkLocalDataSourceProvider.get()) }
    // Accounts view state built from six sources, each resolved per get.
    private val observeAccountsViewStateUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ObserveAccountsViewStateUseCase> =
        Provider { dashboardDi.observeAccountsViewStateUseCase(observeEnabledDisplayAccountsUseCaseProvider.get(), institutionLocalDataSourceProvider.get(), syncStatusModelProvider.get(), buildTimeLibraryConfigurationProvider.get(), documentSettingsLocalDataSourceProvider.get(), observeAccountInstitutionLinksUseCaseProvider.get()) }
    // Header view state, built from providers.
    private val observeDashboardHeaderViewStateUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ObserveDashboardHeaderViewStateUseCase> =
        com.welnemex.grip.module.di.DashboardDi_ObserveDashboardHeaderViewStateUseCaseFactory.create(dashboardDi, observeUserDashboardConfigurationUseCaseProvider, observeAccountsViewStateUseCaseProvider, requireCurrentUserUseCaseProvider, observePrimaryInstitutionUseCaseProvider, syncStatusModelProvider)
    // Cached status repository. Card update observation and status updates share it.
    private val paymentCardStatusRepositoryProvider: Provider<com.welnemex.android.paymentcard.persistence.PaymentCardStatusRepository> =
        DoubleCheck.provider(com.welnemex.grip.module.di.PaymentCardDi_PaymentCardStatusRepositoryFactory.create(paymentCardDi))
    // Watches cards whose status is being changed.
    private val observeCardsBeingUpdatedUseCaseProvider: Provider<com.welnemex.android.paymentcard.usecase.ObserveCardsBeingUpdatedUseCase> =
        com.welnemex.grip.module.di.PaymentCardDi_ObserveCardsBeingUpdatedUseCaseFactory.create(paymentCardDi, paymentCardStatusRepositoryProvider)
    // Card management dashboard view state.
    private val observeCardManagementViewStateUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ObserveCardManagementViewStateUseCase> =
        com.welnemex.grip.module.di.DashboardDi_ObserveCardManagementViewStateUseCaseFactory.create(dashboardDi, paymentCardLocalDataSourceProvider, observeAccountsUseCaseProvider, observeCardsBeingUpdatedUseCaseProvider, observePrimaryInstitutionUseCaseProvider)
    // Transaction card view state over accounts and the transaction DAO.
    private val observeTransactionCardViewStateUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ObserveTransactionCardViewStateUseCase> =
        Provider { dashboardDi.observeTransactionCardViewStateUseCase(accountLocalDataSourceProvider.get(), transactionDaoProvider.get(), schedulerProviderProvider.get()) }
    // Deposit card view state.
    private val observeDepositsCardViewStateUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ObserveDepositsCardViewStateUseCase> =
        com.welnemex.grip.module.di.DashboardDi_ObserveDepositsCardViewStateUseCaseFactory.create(dashboardDi, depositLocalDataSourceProvider, getDepositAccountsByIdsUseCaseProvider, createDisplayDepositAccountUseCaseProvider)
    // Payment card view state.
    private val observePaymentCardViewStateUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ObservePaymentCardViewStateUseCase> =
        com.welnemex.grip.module.di.DashboardDi_ObservePaymentCardViewStateUseCaseFactory.create(dashboardDi, paymentLocalDataSourceProvider, payeeLocalDataSourceProvider, paymentsConfigurationLocalDataSourceProvider, schedulerProviderProvider)
    // Institution link network service on its own HTTP client.
    private val institutionLinkNetworkServiceProvider: Provider<com.welnemex.android.institutionlink.network.InstitutionLinkNetworkService> =
        com.welnemex.grip.module.di.InstitutionLinkDi_AccountNetworkServiceFactory.create(institutionLinkDi, httpClientProvider, defaultApiErrorHandlerProvider)
    // Link URL lookup. The dashboard, documents, accounts, settings and the drawer use it.
    private val getInstitutionLinkUrlUseCaseProvider: Provider<com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase> =
        com.welnemex.grip.module.di.InstitutionLinkDi_GetInstitutionLinkUrlUseCaseFactory.create(institutionLinkDi, requireCurrentUserUseCaseProvider, institutionLinkNetworkServiceProvider)
    // Plugin card view state, driven by the link URL lookup.
    private val observePluginFrameworkCardViewStateUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ObservePluginFrameworkCardViewStateUseCase> =
        com.welnemex.grip.module.di.DashboardDi_ObservePluginFrameworkCardViewStateUseCaseFactory.create(dashboardDi, getInstitutionLinkUrlUseCaseProvider)
    // Message observation over a new message data source wrapper.
    private val observeMessagesUseCaseProvider: Provider<com.welnemex.android.message.usecase.ObserveMessagesUseCase> =
        Provider { serviceModule.observeMessagesUseCase(messageLocalDataSourceProvider.get()) }
    // Unscoped conversation lookup. The dashboard, the message list, the "ask us" dialog and the
    // drawer read it.
    private val getConversationsUseCaseProvider: Provider<com.welnemex.conversations.conversation.usecase.GetConversationsUseCase> =
        Provider { conversationsIntegrationModule.provideGetConversationsUseCase() }
    // Institution details observation.
    private val observeInstitutionDetailsUseCaseProvider: Provider<com.welnemex.conversations.institution.usecase.ObserveInstitutionDetailsUseCase> =
        Provider { conversationsIntegrationModule.provideObserveInstitutionDetailsUseCase() }
    // Institution details sync.
    private val syncInstitutionDetailsUseCaseProvider: Provider<com.welnemex.conversations.institution.usecase.SyncInstitutionDetailsUseCase> =
        Provider { conversationsIntegrationModule.provideSyncInstitutionDetailsUseCase() }
    // Dashboard messages, built from institution, message, alert and conversation sources.
    private val observeDashboardMessagesUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ObserveDashboardMessagesUseCase> =
        Provider { dashboardDi.observeDashboardMessagesUseCase(observePrimaryInstitutionUseCaseProvider.get(), observeMessagesUseCaseProvider.get(), alertLocalDataSourceProvider.get(), getConversationsUseCaseProvider.get(), observeInstitutionDetailsUseCaseProvider.get(), syncInstitutionDetailsUseCaseProvider.get()) }
    // Transfer card view state.
    private val observeTransfersCardViewStateUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ObserveTransfersCardViewStateUseCase> =
        Provider { dashboardDi.observeTransfersCardViewStateUseCase(observePrimaryInstitutionUseCaseProvider.get(), transferLocalDataSourceProvider.get(), transferAccountLocalDataSourceProvider.get(), observeAccountsUseCaseProvider.get()) }
    // Ad lookup through the dashboard API.
    private val getDashboardAdUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.GetDashboardAdUseCase> =
        Provider { dashboardDi.getDashboardAdUseCase(dashboardApiProvider.get(), defaultApiErrorHandlerProvider.get(), dispatcherProviderProvider.get()) }
    // Ad card view state over the ad lookup.
    private val observeAdCardViewStateUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ObserveAdCardViewStateUseCase> =
        Provider { dashboardDi.observeAdCardViewStateUseCase(getDashboardAdUseCaseProvider.get(), schedulerProviderProvider.get()) }
    // Combines every card view state above into the dashboard list. All of its inputs are resolved
    // on each get.
    private val observeDashboardListViewStateUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ObserveDashboardListViewStateUseCase> =
        Provider { dashboardDi.observeDashboardListViewStateUseCase(observeUserDashboardConfigurationUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), observeCardManagementViewStateUseCaseProvider.get(), observeTransactionCardViewStateUseCaseProvider.get(), observeDepositsCardViewStateUseCaseProvider.get(), observePaymentCardViewStateUseCaseProvider.get(), observePluginFrameworkCardViewStateUseCaseProvider.get(), observeDashboardMessagesUseCaseProvider.get(), observeTransfersCardViewStateUseCaseProvider.get(), observeAdCardViewStateUseCaseProvider.get(), schedulerProviderProvider.get()) }
    // Dashboard configuration update, through the API and the card data source.
    private val updateUserDashboardConfigurationUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.UpdateUserDashboardConfigurationUseCase> =
        com.welnemex.grip.module.di.DashboardDi_UpdateUserDashboardConfigurationUseCaseFactory.create(dashboardDi, dashboardApiProvider, dashboardCardLocalDataSourceProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider)
    // Unscoped conversation creation. Many factories and use cases receive it.
    private val createNewConversationUseCaseProvider: Provider<com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase> =
        Provider { conversationsIntegrationModule.provideCreateNewConversationUseCase() }
    // Marketing clickthrough report.
    private val reportMarketingClickthroughUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ReportMarketingClickthroughUseCase> =
        Provider { dashboardDi.reportMarketingClickthroughUseCase(dashboardApiProvider.get(), defaultApiErrorHandlerProvider.get(), dispatcherProviderProvider.get()) }
    // Watches the user's encrypted id through the local user id and the user manager.
    private val observeWhenUserEncryptedIdChangesUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ObserveWhenUserEncryptedIdChangesUseCase> =
        Provider { dashboardDi.observeWhenUserEncryptedIdChangesUseCase(localUserIdUUIDProvider.get(), userManagerProvider.get(), schedulerProviderProvider.get()) }
    // Card status update, which uses the cached status repository.
    private val updateCardStatusUseCaseProvider: Provider<com.welnemex.android.paymentcard.usecase.UpdateCardStatusUseCase> =
        com.welnemex.grip.module.di.PaymentCardDi_UpdateCardStatusUseCaseFactory.create(paymentCardDi, requireCurrentUserUseCaseProvider, paymentCardLocalDataSourceProvider, paymentCardStatusRepositoryProvider, paymentCardNetworkServiceProvider)
    // Main dashboard view-model factory, built from providers.
    private val dashboardViewModelFactoryProvider: Provider<com.welnemex.android.dashboard.presentation.DashboardViewModelFactory> =
        com.welnemex.grip.module.di.DashboardDi_DashboardViewModelFactoryFactory.create(dashboardDi, observeDashboardHeaderViewStateUseCaseProvider, observeDashboardListViewStateUseCaseProvider, updateUserDashboardConfigurationUseCaseProvider, createNewConversationUseCaseProvider, reportMarketingClickthroughUseCaseProvider, observeWhenUserEncryptedIdChangesUseCaseProvider, updateCardStatusUseCaseProvider, getInstitutionLinkUrlUseCaseProvider, observePrimaryInstitutionUseCaseProvider, schedulerProviderProvider, dispatcherProviderProvider)
    // Account list state, built through AccountDi's list factory.
    private val observingAccountListModelStateUseCaseProvider: Provider<com.welnemex.android.account.usecase.ObservingAccountListModelStateUseCase> =
        com.welnemex.grip.module.di.AccountDi_AccountListUseCaseFactory.create(accountDi, observeAccountsUseCaseProvider, observePrimaryInstitutionUseCaseProvider, syncStatusModelProvider, developerOptionsManagerProvider)
    // Account menu factory.
    private val accountMenuViewModelFactoryProvider: Provider<com.welnemex.android.dashboard.presentation.account.AccountMenuViewModelFactory> =
        Provider { dashboardDi.accountMenuViewModelFactory(observingAccountListModelStateUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Card menu factory.
    private val cardManagementCardMenuViewModelFactoryProvider: Provider<com.welnemex.android.dashboard.presentation.cardmanagement.CardManagementCardMenuViewModelFactory> =
        Provider { dashboardDi.cardManagementCardMenuViewModelFactory(observePrimaryInstitutionUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Message card menu factory.
    private val messageCardMenuViewModelFactoryProvider: Provider<com.welnemex.android.dashboard.presentation.message.MessageCardMenuViewModelFactory> =
        Provider { dashboardDi.messageCardMenuViewModelFactory(observePrimaryInstitutionUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Available dashboard cards observation.
    private val observeAvailableDashboardCardsUseCaseProvider: Provider<com.welnemex.android.dashboard.usecase.ObserveAvailableDashboardCardsUseCase> =
        com.welnemex.grip.module.di.DashboardDi_ObserveAvailableDashboardCardsUseCaseFactory.create(dashboardDi, dashboardCardLocalDataSourceProvider, isUserOverAccountThresholdUseCaseProvider)
    // Organize-dashboard factory.
    private val organizeDashboardViewModelFactoryProvider: Provider<com.welnemex.android.dashboard.presentation.organize.OrganizeDashboardViewModelFactory> =
        Provider { dashboardDi.organizeDashboardViewModelFactory(observeUserDashboardConfigurationUseCaseProvider.get(), updateUserDashboardConfigurationUseCaseProvider.get(), observeAvailableDashboardCardsUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Plugin card action factory.
    private val pluginCardActionViewModelFactoryProvider: Provider<com.welnemex.android.dashboard.presentation.pluginframework.PluginCardActionViewModelFactory> =
        com.welnemex.grip.module.di.DashboardDi_PluginCardActionViewModelFactoryFactory.create(dashboardDi, getInstitutionLinkUrlUseCaseProvider, dispatcherProviderProvider)
    // New dark mode detector per get over the application context.
    private val darkModeDetectorProvider: Provider<com.welnemex.android.common.ui.darkmode.DarkModeDetector> =
        Provider { utilModule.darkModeDetector(forApplicationContextProvider.get()) }
    // New icon resolver per get.
    private val iconResolverProvider: Provider<com.welnemex.android.common.ui.icons.IconResolver> =
        Provider { dashboardDi.iconResolver() }
    // Ad navigator from ActivityModule. The Builder falls back to a new ActivityModule when none
    // was set.
    private val adNavigatorProvider: Provider<com.welnemex.android.dashboard.navigation.AdNavigator> =
        com.welnemex.grip.module.ActivityModule_ProvideAdNavigatorFactory.create(activityModule)
    // Deep-link navigator, read by the dashboard and message fragment factories, the JavaScript
    // bridge fragment and the activity graph.
    private val deepLinkNavigatorProvider: Provider<com.welnemex.android.deeplink.navigation.DeepLinkNavigator> =
        com.welnemex.grip.module.ActivityModule_ProvideDeepLinkNavigatorFactory.create(activityModule)
    // Dashboard fragment factory. It receives every dashboard collaborator as a provider.
    private val dashboardFragmentFactoryProvider: Provider<com.welnemex.android.dashboard.view.DashboardFragmentFactory> =
        com.welnemex.grip.module.di.DashboardDi_DashboardFragmentFactoryFactory.create(dashboardDi, userProfileUtilProvider, syncUtilProvider, dashboardViewModelFactoryProvider, accountMenuViewModelFactoryProvider, cardManagementCardMenuViewModelFactoryProvider, messageCardMenuViewModelFactoryProvider, organizeDashboardViewModelFactoryProvider, pluginCardActionViewModelFactoryProvider, darkModeDetectorProvider, iconResolverProvider, adNavigatorProvider, deepLinkNavigatorProvider)
    // Per-account link URL lookup.
    private val getInstitutionLinkUrlForAccountUseCaseProvider: Provider<com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase> =
        com.welnemex.grip.module.di.InstitutionLinkDi_GetInstitutionLinkUrlForAccountUseCaseFactory.create(institutionLinkDi, requireCurrentUserUseCaseProvider, institutionLinkNetworkServiceProvider)
    // Cached card-selection factory. Its inputs, including the application object, are resolved
    // once.
    private val institutionLinkCardSelectionViewModelFactoryProvider: Provider<com.welnemex.grip.institution.cardselection.InstitutionLinkCardSelectionViewModel.Factory> =
        DoubleCheck.provider(Provider { institutionModule.institutionLinkCardSelectionViewModel(getInstitutionLinkUrlForAccountUseCaseProvider.get(), dispatcherProviderProvider.get(), gripApplicationProvider.get()) })
    // Document settings data observation.
    private val observeDocumentSettingsDataUseCaseProvider: Provider<com.welnemex.android.document.usecase.ObserveDocumentSettingsDataUseCase> =
        Provider { documentDi.provideObserveDocumentSettingsDataUseCase(documentSettingsLocalDataSourceProvider.get()) }
    // Institution document settings observation.
    private val observeInstitutionDocumentSettingsUseCaseProvider: Provider<com.welnemex.android.document.usecase.ObserveInstitutionDocumentSettingsUseCase> =
        Provider { documentDi.provideObserveInstitutionDocumentSettingsUseCase(documentSettingsLocalDataSourceProvider.get()) }
    // Document routing factory, built from providers.
    private val documentRoutingViewModelFactoryProvider: Provider<com.welnemex.android.document.presentation.DocumentRoutingViewModel.Factory> =
        com.welnemex.grip.module.di.DocumentDi_DocumentRoutingViewModelFactoryFactory.create(documentDi, dispatcherProviderProvider, getAccountsUseCaseProvider, getInstitutionLinkUrlUseCaseProvider, getInstitutionLinkUrlForAccountUseCaseProvider, observeAccountInstitutionLinksUseCaseProvider, observePrimaryInstitutionUseCaseProvider, observeDocumentSettingsDataUseCaseProvider, observeInstitutionDocumentSettingsUseCaseProvider, documentDisclosureManagerProvider, requireCurrentUserUseCaseProvider)
    // Account document settings update through the document API.
    private val updateAccountDocumentSettingsUseCaseProvider: Provider<com.welnemex.android.document.usecase.UpdateAccountDocumentSettingsUseCase> =
        com.welnemex.grip.module.UseCaseModule_UpdateAccountDocumentSettingsUseCaseFactory.create(useCaseModule, developerOptionsManagerProvider, documentApiProvider, requireCurrentUserUseCaseProvider, documentSettingsLocalDataSourceProvider, defaultApiErrorHandlerProvider)
    // Document enrollment factory.
    private val documentEnrollmentViewModelFactoryProvider: Provider<com.welnemex.android.document.presentation.DocumentEnrollmentViewModel.Factory> =
        com.welnemex.grip.module.di.DocumentDi_DocumentEnrollmentViewModelFactoryFactory.create(documentDi, observeDocumentSettingsDataUseCaseProvider, observeInstitutionDocumentSettingsUseCaseProvider, requireCurrentUserUseCaseProvider, observeAccountsUseCaseProvider, updateAccountDocumentSettingsUseCaseProvider, dispatcherProviderProvider)
    // Disclosure lookup.
    private val getDocumentDisclosureUseCaseProvider: Provider<com.welnemex.android.document.usecase.GetDocumentDisclosureUseCase> =
        Provider { useCaseModule.getDocumentDisclosureUseCase(documentDisclosureManagerProvider.get(), documentSettingsLocalDataSourceProvider.get()) }
    // Disclosure acceptance, built from providers.
    private val acceptDocumentDisclosureUseCaseProvider: Provider<com.welnemex.android.document.usecase.AcceptDocumentDisclosureUseCase> =
        com.welnemex.grip.module.UseCaseModule_AcceptDocumentDisclosureUseCaseFactory.create(useCaseModule, developerOptionsManagerProvider, requireCurrentUserUseCaseProvider, documentDisclosureManagerProvider, documentApiProvider, defaultApiErrorHandlerProvider, dispatcherProviderProvider)
    // Disclosure factory.
    private val documentDisclosureViewModelFactoryProvider: Provider<com.welnemex.android.document.presentation.DocumentDisclosureViewModel.Factory> =
        Provider { documentDi.documentDisclosureViewModelFactory(getDocumentDisclosureUseCaseProvider.get(), acceptDocumentDisclosureUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Cached document DAO over the documents table.
    private val documentDaoProvider: Provider<com.welnemex.android.document.persistence.DocumentDao> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideDocumentDao(androidDatabaseManagerProvider.get(), documentsTableProvider.get()) })
    // New wrapper per get over the document DAO.
    private val documentLocalDataSourceProvider: Provider<com.welnemex.android.document.persistence.DocumentLocalDataSource> =
        Provider { documentDi.documentLocalDataSource(documentDaoProvider.get()) }
    // Documents by date for accounts.
    private val observeDocumentsForAccountsByDateUseCaseProvider: Provider<com.welnemex.android.document.usecase.ObserveDocumentsForAccountsByDateUseCase> =
        Provider { documentDi.observeDocumentsForAccountsByDateUseCase(documentLocalDataSourceProvider.get()) }
    // Institution document settings lookup.
    private val getInstitutionDocumentSettingsUseCaseProvider: Provider<com.welnemex.android.document.usecase.GetInstitutionDocumentSettingsUseCase> =
        Provider { documentDi.provideGetInstitutionDocumentSettings(documentSettingsLocalDataSourceProvider.get()) }
    // Document settings lookup.
    private val getDocumentSettingsUseCaseProvider: Provider<com.welnemex.android.document.usecase.GetDocumentSettingsUseCase> =
        Provider { documentDi.provideGetDocumentSettings(documentSettingsLocalDataSourceProvider.get()) }
    // Document network service on its own HTTP client.
    private val documentNetworkServiceProvider: Provider<com.welnemex.android.document.network.DocumentNetworkService> =
        Provider { documentDi.documentNetworkService(httpClientProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // Document refresh through the network service.
    private val refreshDocumentsUseCaseProvider: Provider<com.welnemex.android.document.usecase.RefreshDocumentsUseCase> =
        com.welnemex.grip.module.UseCaseModule_RefreshDocumentsUseCaseFactory.create(useCaseModule, requireCurrentUserUseCaseProvider, documentSettingsLocalDataSourceProvider, documentLocalDataSourceProvider, documentNetworkServiceProvider)
    // Document download into the per-user file cache.
    private val downloadDocumentUseCaseProvider: Provider<com.welnemex.android.document.usecase.DownloadDocumentUseCase> =
        com.welnemex.grip.module.di.DocumentDi_DownloadDocumentUseCaseFactory.create(documentDi, requireCurrentUserUseCaseProvider, documentNetworkServiceProvider, documentFileCacheProvider)
    // Document list factory, resolved from nine inputs on each get.
    private val documentListViewModelFactoryProvider: Provider<com.welnemex.android.document.presentation.DocumentListViewModel.Factory> =
        Provider { documentDi.documentListViewModelFactory(observeDocumentsForAccountsByDateUseCaseProvider.get(), getInstitutionDocumentSettingsUseCaseProvider.get(), getDocumentSettingsUseCaseProvider.get(), refreshDocumentsUseCaseProvider.get(), downloadDocumentUseCaseProvider.get(), documentFileCacheProvider.get(), requirePrimaryInstitutionUseCaseProvider.get(), getAccountsUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Document fragment factory. It receives the four view-model factories as providers.
    private val documentFragmentFactoryProvider: Provider<com.welnemex.android.document.di.DocumentFragmentFactory> =
        Provider { documentDi.documentFragmentFactory(documentRoutingViewModelFactoryProvider, documentEnrollmentViewModelFactoryProvider, documentDisclosureViewModelFactoryProvider, documentListViewModelFactoryProvider) }
    // New profile manager per get, from gripLibModule.
    private val userProfileManagerProvider: Provider<com.welnemex.android.user.persistence.UserProfileManager> =
        Provider { gripLibModule.userProfileManager() }
    // Switch-user factory over the profile manager, the user manager and the schedulers.
    private val switchUserBottomSheetViewModelFactoryProvider: Provider<com.welnemex.android.user.view.SwitchUserBottomSheetViewModel.Factory> =
        Provider { userDi.switchUserBottomSheetViewModelFactory(userProfileManagerProvider.get(), userManagerProvider.get(), schedulerProviderProvider.get()) }
    // Preferred name update through the user API and the DAO.
    private val updatePreferredNameUseCaseProvider: Provider<com.welnemex.android.user.usecase.UpdatePreferredNameUseCase> =
        com.welnemex.grip.module.UseCaseModule_UpdatePreferredNameUseCaseFactory.create(useCaseModule, userApiProvider, defaultApiErrorHandlerProvider, requireCurrentUserUseCaseProvider, userDaoProvider, dispatcherProviderProvider)
    // Preferred name factory.
    private val editPreferredNameViewModelFactoryProvider: Provider<com.welnemex.android.user.presentation.EditPreferredNameViewModel.Factory> =
        com.welnemex.grip.module.di.UserDi_EditPreferredNameViewModelFactoryFactory.create(userDi, updatePreferredNameUseCaseProvider, requireCurrentUserUseCaseProvider, dispatcherProviderProvider)
    // Wraps two factories in DoubleCheck.lazy, so neither is built until the fragment factory
    // first needs it, and each is then reused.
    private val userFragmentFactoryProvider: Provider<com.welnemex.android.user.view.UserFragmentFactory> =
        Provider { userDi.userFragmentFactory(userProfileUtilProvider.get(), DoubleCheck.lazy(switchUserBottomSheetViewModelFactoryProvider), DoubleCheck.lazy(editPreferredNameViewModelFactoryProvider)) }
    // Account list factory.
    private val accountListViewModelFactoryProvider: Provider<com.welnemex.android.account.presentation.list.AccountListViewModel.Factory> =
        Provider { accountDi.accountListViewModelFactory(accountLocalDataSourceProvider.get(), institutionLocalDataSourceProvider.get(), syncStatusModelProvider.get(), dispatcherProviderProvider.get()) }
    // Account search over the enabled display accounts.
    private val searchAccountsUseCaseProvider: Provider<com.welnemex.android.account.usecase.SearchAccountsUseCase> =
        com.welnemex.grip.module.di.AccountDi_SearchAccountsUseCaseFactory.create(accountDi, observeEnabledDisplayAccountsUseCaseProvider, observePrimaryInstitutionUseCaseProvider)
    // Account sync status observation.
    private val observeAccountSyncStatusesUseCaseProvider: Provider<com.welnemex.android.account.usecase.ObserveAccountSyncStatusesUseCase> =
        com.welnemex.grip.module.di.AccountDi_ObserveAccountSyncStatusesUseCaseFactory.create(accountDi, syncStatusModelProvider)
    // Account filter options observation.
    private val observeAvailableAccountFilterOptionsUseCaseProvider: Provider<com.welnemex.android.account.usecase.ObserveAvailableAccountFilterOptionsUseCase> =
        com.welnemex.grip.module.di.AccountDi_ObserveAvailableAccountFilterOptionsUseCaseFactory.create(accountDi, observeEnabledDisplayAccountsUseCaseProvider, requirePrimaryInstitutionUseCaseProvider)
    // Account search factory.
    private val accountSearchViewModelFactoryProvider: Provider<com.welnemex.android.account.presentation.search.AccountSearchViewModel.Factory> =
        com.welnemex.grip.module.di.AccountDi_AccountSearchViewModelFactoryFactory.create(accountDi, searchAccountsUseCaseProvider, observeAccountSyncStatusesUseCaseProvider, observePrimaryInstitutionUseCaseProvider, observeAvailableAccountFilterOptionsUseCaseProvider, dispatcherProviderProvider)
    // Constructed directly here from the account data source.
    private val observeAccountUseCaseProvider: Provider<com.welnemex.android.account.usecase.ObserveAccountUseCase> =
        Provider { com.welnemex.android.account.usecase.ObserveAccountUseCase(accountLocalDataSourceProvider.get()) }
    // Single enabled display account observation.
    private val observeEnabledDisplayAccountUseCaseProvider: Provider<com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountUseCase> =
        Provider { accountDi.observeEnabledDisplayAccountUseCase(observeAccountUseCaseProvider.get()) }
    // Account details, built from nine sources resolved per get.
    private val observeAccountDetailsUseCaseProvider: Provider<com.welnemex.android.account.usecase.ObserveAccountDetailsUseCase> =
        Provider { accountDi.observeAccountDetailsUseCase(observeEnabledDisplayAccountUseCaseProvider.get(), accountEntitlementsDaoProvider.get(), transferAccountLocalDataSourceProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), institutionLinkLocalDataSourceProvider.get(), paymentCardLocalDataSourceProvider.get(), documentSettingsLocalDataSourceProvider.get(), conversationsAbilitiesDaoProvider.get(), syncStatusModelProvider.get()) }
    // Account number lookup through the account API.
    private val getAccountNumberUseCaseProvider: Provider<com.welnemex.android.account.usecase.GetAccountNumberUseCase> =
        com.welnemex.grip.module.UseCaseModule_ProvideGetAccountNumberUseCaseFactory.create(useCaseModule, accountApiProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider, dispatcherProviderProvider)
    // Account details factory. It also takes the bus and the developer options manager.
    private val accountDetailsViewModelFactoryProvider: Provider<com.welnemex.android.account.presentation.details.AccountDetailsViewModelFactory> =
        com.welnemex.grip.module.di.AccountDi_AccountDetailsViewModelFactoryFactory.create(accountDi, observeAccountDetailsUseCaseProvider, getAccountNumberUseCaseProvider, getInstitutionLinkUrlUseCaseProvider, getInstitutionLinkUrlForAccountUseCaseProvider, gripBusProvider, developerOptionsManagerProvider, dispatcherProviderProvider)
    // Account rewards lookup.
    private val getAccountRewardsUseCaseProvider: Provider<com.welnemex.android.account.usecase.GetAccountRewardsUseCase> =
        com.welnemex.grip.module.UseCaseModule_ProvideGetAccountRewardsUseCaseFactory.create(useCaseModule, accountApiProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider, dispatcherProviderProvider)
    // Rewards factory.
    private val accountRewardsViewModelFactoryProvider: Provider<com.welnemex.android.account.presentation.rewards.AccountRewardsViewModel.Factory> =
        Provider { accountDi.accountRewardsViewModelFactory(getAccountRewardsUseCaseProvider.get()) }
    // Institution lookup.
    private val getInstitutionUseCaseProvider: Provider<com.welnemex.android.institution.usecase.GetInstitutionUseCase> =
        Provider { institutionDi.getInstitutionUseCase(institutionLocalDataSourceProvider.get()) }
    // Account settings, built from six account and institution sources.
    private val getAccountSettingsUseCaseProvider: Provider<com.welnemex.android.account.settings.usecase.GetAccountSettingsUseCase> =
        Provider { accountDi.getAccountSettingsUseCase(getAccountUseCaseProvider.get(), getInstitutionUseCaseProvider.get(), requirePrimaryInstitutionUseCaseProvider.get(), documentSettingsLocalDataSourceProvider.get(), institutionLinkLocalDataSourceProvider.get(), userPreferencesLocalDataSourceProvider.get()) }
    // Alerts for one account, through the alert network service.
    private val getAllAlertsForAccountUseCaseProvider: Provider<com.welnemex.android.alert.usecase.GetAllAlertsForAccountUseCase> =
        com.welnemex.grip.module.di.AccountDi_GetAllAlertsForAccountUseCaseFactory.create(accountDi, requireCurrentUserUseCaseProvider, alertNetworkServiceProvider)
    // Manage-alerts view state.
    private val getAccountSettingsManageAlertsViewStateUseCaseProvider: Provider<com.welnemex.android.account.usecase.GetAccountSettingsManageAlertsViewStateUseCase> =
        Provider { accountDi.getAccountSettingsManageAlertsViewStateUseCase(getAccountUseCaseProvider.get(), requirePrimaryInstitutionUseCaseProvider.get(), getAllAlertsForAccountUseCaseProvider.get()) }
    // Account update through the API and the data source.
    private val updateAccountUseCaseProvider: Provider<com.welnemex.android.account.usecase.UpdateAccountUseCase> =
        com.welnemex.grip.module.di.AccountDi_UpdateAccountUseCaseFactory.create(accountDi, requireCurrentUserUseCaseProvider, accountLocalDataSourceProvider, accountApiProvider, defaultApiErrorHandlerProvider, dispatcherProviderProvider)
    // Account settings factory.
    private val accountSettingsViewModelFactoryProvider: Provider<com.welnemex.android.account.presentation.settings.AccountSettingsViewModelFactory> =
        com.welnemex.grip.module.di.AccountDi_AccountSettingsViewModelFactoryFactory.create(accountDi, getAccountSettingsUseCaseProvider, getAccountSettingsManageAlertsViewStateUseCaseProvider, getInstitutionLinkUrlUseCaseProvider, getInstitutionLinkUrlForAccountUseCaseProvider, updateAccountUseCaseProvider, dispatcherProviderProvider)
    // Primary institution lookup. Balances, high risk and the drawer read it.
    private val getPrimaryInstitutionUseCaseProvider: Provider<com.welnemex.android.institution.usecase.GetPrimaryInstitutionUseCase> =
        Provider { institutionDi.getPrimaryInstitutionUseCase(institutionLocalDataSourceProvider.get()) }
    // Balances information factory.
    private val accountBalancesInformationViewModelFactoryProvider: Provider<com.welnemex.android.account.presentation.balances.AccountBalancesInformationViewModelFactory> =
        Provider { accountDi.accountBalancesInformationViewModelFactory(getAccountUseCaseProvider.get(), getPrimaryInstitutionUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Account list reorder through the API.
    private val accountListReorderUseCaseProvider: Provider<com.welnemex.android.account.usecase.AccountListReorderUseCase> =
        com.welnemex.grip.module.di.AccountDi_AccountListReorderUseCaseFactory.create(accountDi, requireCurrentUserUseCaseProvider, accountApiProvider, accountLocalDataSourceProvider, dispatcherProviderProvider, defaultApiErrorHandlerProvider)
    // Reorder factory.
    private val accountReorderViewModelFactoryProvider: Provider<com.welnemex.android.account.presentation.reorder.AccountReorderViewModel.Factory> =
        Provider { accountDi.accountReorderViewModelFactory(observingAccountListModelStateUseCaseProvider.get(), accountListReorderUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Account dual-pane factory with no dependencies.
    private val accountDualPaneViewModelFactoryProvider: Provider<com.welnemex.android.account.view.AccountDualPaneViewModelFactory> =
        Provider { accountDi.accountDualPaneViewModelFactory() }
    // Add-account landing factory, built through AccountDi's factory.
    private val addAccountLandingPageViewModelFactoryProvider: Provider<com.welnemex.android.institution.presentation.AddAccountLandingPageViewModel.Factory> =
        com.welnemex.grip.module.di.AccountDi_AddAccountLandingPadeViewModelFactoryFactory.create(accountDi, dispatcherProviderProvider, getInstitutionLinkUrlUseCaseProvider, observePrimaryInstitutionUseCaseProvider)
    // Account search dual-pane factory.
    private val accountSearchDualPaneViewModelFactoryProvider: Provider<com.welnemex.android.account.view.AccountSearchDualPaneViewModelFactory> =
        com.welnemex.grip.module.di.AccountDi_AccountSearchDualPaneViewModelFactoryFactory.create(accountDi)
    // Account fragment factory. It receives ten view-model factories as providers.
    private val accountFragmentFactoryProvider: Provider<com.welnemex.android.account.view.AccountFragmentFactory> =
        com.welnemex.grip.module.di.AccountDi_FragmentFactoryFactory.create(accountDi, accountListViewModelFactoryProvider, accountSearchViewModelFactoryProvider, accountDetailsViewModelFactoryProvider, accountRewardsViewModelFactoryProvider, accountSettingsViewModelFactoryProvider, accountBalancesInformationViewModelFactoryProvider, accountReorderViewModelFactoryProvider, accountDualPaneViewModelFactoryProvider, addAccountLandingPageViewModelFactoryProvider, accountSearchDualPaneViewModelFactoryProvider)
    // Loads more transactions through the shared sync model.
    private val syncMoreTransactionsUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.SyncMoreTransactionsUseCase> =
        com.welnemex.grip.module.di.TransactionDi_SyncMoreTransactionsUseCaseFactory.create(transactionDi, transactionDaoProvider, requireCurrentUserUseCaseProvider, transactionNetworkServiceProvider, transactionSyncModelProvider)
    // Paged transactions for an account, built through TransactionDi's pager factory.
    private val observePagedTransactionsForAccountUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.list.ObservePagedTransactionsForAccountUseCase> =
        com.welnemex.grip.module.di.TransactionDi_TransactionListPagerFactoryFactory.create(transactionDi, transactionDaoProvider, syncMoreTransactionsUseCaseProvider, dispatcherProviderProvider)
    // Transaction list header view state.
    private val observeTransactionListHeaderViewStateUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.list.ObserveTransactionListHeaderViewStateUseCase> =
        Provider { transactionDi.observeTransactionListHeaderViewStateUseCase(observeAccountUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), syncStatusModelProvider.get()) }
    // Transaction list content view state.
    private val observeTransactionListContentViewStateUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.list.ObserveTransactionListContentViewStateUseCase> =
        com.welnemex.grip.module.di.TransactionDi_ObserveTransactionListContentViewStateUseCaseFactory.create(transactionDi, observeAccountUseCaseProvider, observePrimaryInstitutionUseCaseProvider, userPreferencesLocalDataSourceProvider)
    // Transaction list factory.
    private val transactionListViewModelFactoryProvider: Provider<com.welnemex.android.transaction.presentation.list.TransactionListViewModelFactory> =
        com.welnemex.grip.module.di.TransactionDi_TransactionListViewModelFactoryFactory.create(transactionDi, observePagedTransactionsForAccountUseCaseProvider, observeTransactionListHeaderViewStateUseCaseProvider, observeTransactionListContentViewStateUseCaseProvider, isUserOverAccountThresholdUseCaseProvider, syncAccountsTransactionsUseCaseProvider, dispatcherProviderProvider)
    // Cached transaction service. It takes the user id through DoubleCheck.lazy, so the user id is
    // resolved only when the service first needs it.
    private val transactionServiceProvider: Provider<com.welnemex.android.transaction.usecase.TransactionService> =
        DoubleCheck.provider(Provider { libraryModule.transactionService(transactionApiProvider.get(), DoubleCheck.lazy(userIdProvider), transactionDaoProvider.get(), transactionImageDaoProvider.get(), gripBusProvider.get()) })
    // Transaction details state, which uses the cached transaction service.
    private val observeTransactionDetailsStateUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.ObserveTransactionDetailsStateUseCase> =
        Provider { transactionDi.observeTransactionDetailsStateUseCase(transactionDaoProvider.get(), accountLocalDataSourceProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), conversationsAbilitiesDaoProvider.get(), transactionServiceProvider.get(), schedulerProviderProvider.get()) }
    // Cached image cache. Check images and image observation share it.
    private val transactionImagesCacheProvider: Provider<com.welnemex.android.transaction.persistence.TransactionImagesCache> =
        DoubleCheck.provider(Provider { transactionDi.transactionImagesCache() })
    // Check images from the provider, stored in the cached image cache.
    private val getProviderCheckImagesUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.GetProviderCheckImagesUseCase> =
        com.welnemex.grip.module.di.TransactionDi_GetProviderCheckImagesUseCaseFactory.create(transactionDi, transactionApiProvider, requireCurrentUserUseCaseProvider, transactionImagesCacheProvider, dispatcherProviderProvider)
    // Transaction edit through the network service and the bus task executor.
    private val editTransactionUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.EditTransactionUseCase> =
        com.welnemex.grip.module.di.TransactionDi_EditTransactionUseCaseFactory.create(transactionDi, transactionNetworkServiceProvider, requireCurrentUserUseCaseProvider, transactionDaoProvider, transactionImageDaoProvider, busTaskExecutorProvider, dispatcherProviderProvider)
    // Transaction details factory.
    private val transactionDetailsViewModelFactoryProvider: Provider<com.welnemex.android.transaction.presentation.details.TransactionDetailsViewModelFactory> =
        com.welnemex.grip.module.di.TransactionDi_TransactionDetailsViewModelFactoryFactory.create(transactionDi, observeTransactionDetailsStateUseCaseProvider, getProviderCheckImagesUseCaseProvider, editTransactionUseCaseProvider, isUserOverAccountThresholdUseCaseProvider, dispatcherProviderProvider)
    // Transaction dual-pane factory.
    private val transactionDualPaneViewModelFactoryProvider: Provider<com.welnemex.android.transaction.view.TransactionDualPaneViewModelFactory> =
        Provider { transactionDi.transactionDuelPaneModelFactory() }
    // Cached tag data source over the tag DAO.
    private val tagLocalDataSourceProvider: Provider<com.welnemex.android.transaction.persistence.TagLocalDataSource> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideTagLocalDataSource(tagDaoProvider.get()) })
    // Tag data for the edit-tags screen.
    private val getTransactionTagsDataUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.GetTransactionTagsDataUseCase> =
        Provider { transactionDi.getEditTagsViewStateUseCase(tagLocalDataSourceProvider.get()) }
    // Edit tags factory.
    private val editTagsViewModelFactoryProvider: Provider<com.welnemex.android.transaction.presentation.tags.EditTagsViewModelFactory> =
        Provider { transactionDi.editTagsViewModelFactory(getTransactionTagsDataUseCaseProvider.get(), editTransactionUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Camera factory, which uses the cached application from gripLibModule.
    private val transactionCameraViewModelFactoryProvider: Provider<com.welnemex.android.transaction.presentation.camera.TransactionCameraViewModelFactory> =
        Provider { transactionDi.transactionCameraViewModelFactory(editTransactionUseCaseProvider.get(), applicationProvider.get(), dispatcherProviderProvider.get()) }
    // Transaction images observation over the cache and the service.
    private val observeTransactionImagesUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.ObserveTransactionImagesUseCase> =
        Provider { transactionDi.observeTransactionImagesUseCase(transactionImagesCacheProvider.get(), transactionServiceProvider.get(), requirePrimaryInstitutionUseCaseProvider.get()) }
    // Images factory.
    private val transactionImagesViewModelFactoryProvider: Provider<com.welnemex.android.transaction.presentation.images.TransactionImagesViewModelFactory> =
        Provider { transactionDi.transactionImagesViewModelFactory(dispatcherProviderProvider.get(), editTransactionUseCaseProvider.get(), observeTransactionImagesUseCaseProvider.get()) }
    // Transaction search dual-pane factory.
    private val transactionSearchDualPaneViewModelFactoryProvider: Provider<com.welnemex.android.transaction.view.TransactionSearchDualPaneViewModelFactory> =
        Provider { transactionDi.transactionSearchDualPaneViewModelFactory() }
    // Image URL factory over the token store and a new passcode generator.
    private val authenticatedGlideUrlFactoryProvider: Provider<com.welnemex.android.common.ui.AuthenticatedGlideUrlFactory> =
        Provider { libraryModule.authenticatedGlideUrlFactory(tokenLocalDataSourceProvider.get(), timeBasedPasscodeGeneratorProvider.get()) }
    // Transaction notes lookup.
    private val getTransactionNotesUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.GetTransactionNotesUseCase> =
        Provider { transactionDi.getTransactionNotesUseCase(transactionDaoProvider.get(), dispatcherProviderProvider.get()) }
    // Edit notes factory.
    private val editNotesViewModelFactoryProvider: Provider<com.welnemex.android.transaction.presentation.EditNotesViewModelFactory> =
        Provider { transactionDi.editNotesViewModelFactory(getTransactionNotesUseCaseProvider.get(), editTransactionUseCaseProvider.get()) }
    // Accounts and tags for transaction search.
    private val observeAccountsAndTagsUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.search.ObserveAccountsAndTagsUseCase> =
        Provider { transactionDi.observeAccountsAndTagsUseCase(observeEnabledDisplayAccountsUseCaseProvider.get(), tagLocalDataSourceProvider.get(), institutionLocalDataSourceProvider.get()) }
    // No-results information for search.
    private val getNoSearchResultsInfoUseCaseProvider: Provider<com.welnemex.android.transaction.usecase.search.GetNoSearchResultsInfoUseCase> =
        Provider { transactionDi.getNoSearchResultsInfoUseCase(transactionDaoProvider.get()) }
    // Transaction search factory.
    private val transactionSearchViewModelFactoryProvider: Provider<com.welnemex.android.transaction.presentation.search.TransactionSearchViewModelFactory> =
        com.welnemex.grip.module.di.TransactionDi_TransactionSearchViewModelFactoryFactory.create(transactionDi, observePagedTransactionQueryUseCaseProvider, observeAccountsAndTagsUseCaseProvider, syncMoreTransactionsUseCaseProvider, getNoSearchResultsInfoUseCaseProvider, isUserOverAccountThresholdUseCaseProvider, syncAccountsTransactionsUseCaseProvider, developerOptionsManagerProvider, dispatcherProviderProvider)
    // Transaction fragment factory. It receives its factories as providers.
    private val transactionFragmentFactoryProvider: Provider<com.welnemex.android.transaction.view.TransactionFragmentFactory> =
        com.welnemex.grip.module.di.TransactionDi_FragmentFactoryFactory.create(transactionDi, transactionListViewModelFactoryProvider, transactionDetailsViewModelFactoryProvider, transactionDualPaneViewModelFactoryProvider, editTagsViewModelFactoryProvider, transactionCameraViewModelFactoryProvider, transactionImagesViewModelFactoryProvider, transactionSearchDualPaneViewModelFactoryProvider, authenticatedGlideUrlFactoryProvider, editNotesViewModelFactoryProvider, transactionSearchViewModelFactoryProvider, developerOptionsManagerProvider)
    // Payee lookup. The "ask us" dialog and payee editing read it.
    private val getPayeeUseCaseProvider: Provider<com.welnemex.android.payee.usecase.GetPayeeUseCase> =
        Provider { paymentDi.getPayeeUseCase(payeeLocalDataSourceProvider.get()) }
    // Date model from the payments configuration.
    private val getDateModelPaymentsConfigurationUseCaseProvider: Provider<com.welnemex.android.payment.usecase.GetDateModelPaymentsConfigurationUseCase> =
        Provider { paymentDi.provideGetDateModelPaymentsConfigurationUseCase(paymentsConfigurationLocalDataSourceProvider.get()) }
    // "Ask us" factory, resolved from eleven inputs on each get.
    private val askUsAboutThisNounViewModelFactoryProvider: Provider<com.welnemex.android.conversations.noun.AskUsAboutThisNounViewModelFactory> =
        Provider { dialogDi.askUsAboutThisNounViewModelFactory(getConversationsUseCaseProvider.get(), addAttachableUseCaseProvider.get(), createNewConversationUseCaseProvider.get(), transactionDaoProvider.get(), requirePrimaryInstitutionUseCaseProvider.get(), getAccountUseCaseProvider.get(), getPartialPaymentUseCaseProvider.get(), getPayeeUseCaseProvider.get(), getDateModelPaymentsConfigurationUseCaseProvider.get(), dispatcherProviderProvider.get(), applicationProvider.get()) }
    // Dialog fragment factory that holds the view-model factory's provider.
    private val askUsAboutThisNounDialogFragmentFactoryProvider: Provider<com.welnemex.grip.module.di.AskUsAboutThisNounDialogFragmentFactory> =
        Provider { com.welnemex.grip.module.di.AskUsAboutThisNounDialogFragmentFactory(askUsAboutThisNounViewModelFactoryProvider) }
    // Routing number validation. External account creation and payee forms use it.
    private val routingNumberValidationUseCaseProvider: Provider<com.welnemex.android.externaltransferaccount.pending.usecase.RoutingNumberValidationUseCase> =
        Provider { externalTransferAccountDi.routingNumberValidationUseCase(externalTransferAccountsApiProvider.get(), defaultApiErrorHandlerProvider.get(), dispatcherProviderProvider.get()) }
    // External account creation, which writes to the pending data source.
    private val createExternalTransferAccountUseCaseProvider: Provider<com.welnemex.android.externaltransferaccount.pending.usecase.CreateExternalTransferAccountUseCase> =
        com.welnemex.grip.module.di.ExternalTransferAccountDi_CreateExternalTransferAccountUseCaseFactory.create(externalTransferAccountDi, externalTransferAccountsApiProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider, pendingExternalTransferAccountLocalDataSourceProvider)
    // Creation factory.
    private val createExternalTransferAccountViewModelFactoryProvider: Provider<com.welnemex.android.externaltransferaccount.ui.viewmodel.CreateExternalTransferAccountViewModel.Factory> =
        Provider { externalTransferAccountDi.createExternalTransferAccountViewModelFactory(routingNumberValidationUseCaseProvider.get(), createExternalTransferAccountUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Pending account lookup.
    private val getPendingExternalTransferAccountUseCaseProvider: Provider<com.welnemex.android.externaltransferaccount.pending.usecase.GetPendingExternalTransferAccountUseCase> =
        Provider { externalTransferAccountDi.getPendingExternalTransferAccountUseCase(pendingExternalTransferAccountLocalDataSourceProvider.get()) }
    // Creation success factory.
    private val createExternalTransferAccountSuccessViewModelFactoryProvider: Provider<com.welnemex.android.externaltransferaccount.ui.viewmodel.CreateExternalTransferAccountSuccessViewModel.Factory> =
        Provider { externalTransferAccountDi.createExternalTransferAccountSuccessViewModelFactory(getPendingExternalTransferAccountUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Pending and verified account list.
    private val externalTransferAccountListUseCaseProvider: Provider<com.welnemex.android.externaltransferaccount.ui.usecase.ExternalTransferAccountListUseCase> =
        Provider { externalTransferAccountDi.externalTransferAccountListUseCase(pendingExternalTransferAccountLocalDataSourceProvider.get(), externalTransferAccountLocalDataSourceProvider.get()) }
    // External account list factory.
    private val externalTransferAccountListViewModelFactoryProvider: Provider<com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountListViewModel.Factory> =
        Provider { externalTransferAccountDi.externalTransferAccountListViewModelFactory(externalTransferAccountListUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Looks an external account up in either data source.
    private val getEitherPendingOrVerifiedExternalAccountUseCaseProvider: Provider<com.welnemex.android.externaltransferaccount.ui.usecase.GetEitherPendingOrVerifiedExternalAccountUseCase> =
        Provider { externalTransferAccountDi.getEitherPendingOrVerifiedExternalAccountUseCase(externalTransferAccountLocalDataSourceProvider.get(), pendingExternalTransferAccountLocalDataSourceProvider.get()) }
    // Unmasked account number lookup.
    private val getUnmaskedAccountNumberUseCaseProvider: Provider<com.welnemex.android.externaltransferaccount.ui.usecase.GetUnmaskedAccountNumberUseCase> =
        com.welnemex.grip.module.di.ExternalTransferAccountDi_GetUnmaskedAccountNumberUseCaseFactory.create(externalTransferAccountDi, requireCurrentUserUseCaseProvider, externalTransferAccountsApiProvider, defaultApiErrorHandlerProvider, dispatcherProviderProvider)
    // Micro-deposit verification across the pending and verified data sources.
    private val verifyMicroDepositVerificationUseCaseProvider: Provider<com.welnemex.android.externaltransferaccount.pending.usecase.VerifyMicroDepositVerificationUseCase> =
        com.welnemex.grip.module.di.ExternalTransferAccountDi_VerifyMicroDepositVerificationUseCaseFactory.create(externalTransferAccountDi, pendingExternalTransferAccountLocalDataSourceProvider, externalTransferAccountLocalDataSourceProvider, externalTransferAccountsApiProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider)
    // Local removal of a pending account.
    private val deleteLocalPendingExternalTransferAccountUseCaseProvider: Provider<com.welnemex.android.externaltransferaccount.ui.usecase.DeleteLocalPendingExternalTransferAccountUseCase> =
        Provider { externalTransferAccountDi.deleteLocalPendingExternalTransferAccountUseCase(pendingExternalTransferAccountLocalDataSourceProvider.get()) }
    // External account deletion, which also touches the transfer data source.
    private val deleteExternalTransferAccountUseCaseProvider: Provider<com.welnemex.android.externaltransferaccount.ui.usecase.DeleteExternalTransferAccountUseCase> =
        com.welnemex.grip.module.di.ExternalTransferAccountDi_DeleteExternalTransferAccountUseCaseFactory.create(externalTransferAccountDi, externalTransferAccountsApiProvider, requireCurrentUserUseCaseProvider, pendingExternalTransferAccountLocalDataSourceProvider, externalTransferAccountLocalDataSourceProvider, transferLocalDataSourceProvider, defaultApiErrorHandlerProvider)
    // External account rename.
    private val externalTransferAccountRenameUseCaseProvider: Provider<com.welnemex.android.externaltransferaccount.shared.usecase.ExternalTransferAccountRenameUseCase> =
        com.welnemex.grip.module.di.ExternalTransferAccountDi_ExternalTransferAccountRenameUseCaseFactory.create(externalTransferAccountDi, requireCurrentUserUseCaseProvider, externalTransferAccountsApiProvider, externalTransferAccountLocalDataSourceProvider, pendingExternalTransferAccountLocalDataSourceProvider, defaultApiErrorHandlerProvider)
    // Micro-deposit initiation.
    private val initiateMicroDepositsUseCaseProvider: Provider<com.welnemex.android.externaltransferaccount.pending.usecase.InitiateMicroDepositsUseCase> =
        com.welnemex.grip.module.di.ExternalTransferAccountDi_InitiateMicroDepositsUseCaseFactory.create(externalTransferAccountDi, pendingExternalTransferAccountLocalDataSourceProvider, externalTransferAccountsApiProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider)
    // Details factory, resolved from ten inputs on each get.
    private val externalTransferAccountDetailsViewModelFactoryProvider: Provider<com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountDetailsViewModel.Factory> =
        Provider { externalTransferAccountDi.externalTransferAccountDetailsViewModelFactory(getEitherPendingOrVerifiedExternalAccountUseCaseProvider.get(), getUnmaskedAccountNumberUseCaseProvider.get(), verifyMicroDepositVerificationUseCaseProvider.get(), deleteLocalPendingExternalTransferAccountUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), deleteExternalTransferAccountUseCaseProvider.get(), externalTransferAccountRenameUseCaseProvider.get(), initiateMicroDepositsUseCaseProvider.get(), syncUtilProvider.get(), dispatcherProviderProvider.get()) }
    // Details success factory.
    private val externalTransferAccountDetailsSuccessViewModelFactoryProvider: Provider<com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountDetailsSuccessViewModel.Factory> =
        Provider { externalTransferAccountDi.externalTransferAccountDetailsSuccessViewModelFactory(getEitherPendingOrVerifiedExternalAccountUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Every factory is wrapped in DoubleCheck.lazy, so each one is built on first use and reused
    // after that.
    private val externalTransferAccountFragmentFactoryProvider: Provider<com.welnemex.android.externaltransferaccount.ui.fragmentprovider.ExternalTransferAccountFragmentFactory> =
        Provider { externalTransferAccountDi.externalTransferAccountFragmentFactory(DoubleCheck.lazy(createExternalTransferAccountViewModelFactoryProvider), DoubleCheck.lazy(createExternalTransferAccountSuccessViewModelFactoryProvider), DoubleCheck.lazy(externalTransferAccountListViewModelFactoryProvider), DoubleCheck.lazy(externalTransferAccountDetailsViewModelFactoryProvider), DoubleCheck.lazy(externalTransferAccountDetailsSuccessViewModelFactoryProvider)) }
    // New external accounts dialog factory per get.
    private val externalTransferAccountsDialogFragmentFactoryProvider: Provider<com.welnemex.android.externaltransferaccount.ui.fragmentprovider.ExternalTransferAccountsDialogFragmentFactory> =
        Provider { com.welnemex.android.externaltransferaccount.ui.fragmentprovider.ExternalTransferAccountsDialogFragmentFactory() }
    // High-risk API.
    private val highRiskApiProvider: Provider<com.welnemex.android.highrisk.network.HighRiskApi> =
        Provider { operationModule.provideHighRiskApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Cached high-risk service built from providers. Scheduled transfers and payee editing share
    // it.
    private val highRiskAuthorizationServiceProvider: Provider<com.welnemex.android.highrisk.usecase.HighRiskAuthorizationService> =
        DoubleCheck.provider(com.welnemex.grip.module.LibraryModule_HighRiskAuthorizationServiceFactory.create(libraryModule, highRiskApiProvider, userIdProvider, tokenLocalDataSourceProvider, currentTimeProviderProvider, gripBusProvider, defaultApiErrorHandlerProvider))
    // Internal high-risk factory.
    private val internalHighRiskAuthorizationViewModelFactoryProvider: Provider<com.welnemex.android.highrisk.ui.presentation.InternalHighRiskAuthorizationViewModel.Factory> =
        com.welnemex.grip.module.di.HighRiskDi_InternalHighRiskAuthorizationViewModelFactoryFactory.create(highRiskDi, highRiskAuthorizationServiceProvider, requireCurrentUserUseCaseProvider, getPrimaryInstitutionUseCaseProvider, dispatcherProviderProvider)
    // High-risk fragment factory.
    private val highRiskAuthorizationFragmentFactoryProvider: Provider<com.welnemex.android.highrisk.ui.view.HighRiskAuthorizationFragmentFactory> =
        Provider { highRiskDi.highRiskAuthorizationFragmentFactory(internalHighRiskAuthorizationViewModelFactoryProvider.get()) }
    // Base URL, read from the module on each get.
    private val baseUrlStringProvider: Provider<kotlin.String> =
        Provider { operationModule.provideBaseUrl() }
    // New balance settings provider per get.
    private val institutionBalanceSettingsDataProviderProvider: Provider<com.welnemex.grip.loader.dataprovider.InstitutionBalanceSettingsDataProvider> =
        Provider { com.welnemex.grip.loader.dataprovider.InstitutionBalanceSettingsDataProvider() }
    // Cached enrollment status storage, keyed by the application object and the local user id.
    private val enrollmentStatusStorageProvider: Provider<com.welnemex.zelle.core.enrollment.persistence.EnrollmentStatusStorage> =
        DoubleCheck.provider(Provider { zelleDi.enrollmentStatusStorage(gripApplicationProvider.get(), localUserIdUUIDProvider.get()) })
    // Cached fragment factory built from seventeen providers. Its inputs are resolved only as the
    // factory reads them.
    private val zelleFragmentFactoryProvider: Provider<com.welnemex.zelle.ui.di.ZelleFragmentFactory> =
        DoubleCheck.provider(com.welnemex.grip.module.di.ZelleDi_ProvideZelleFragmentFactoryFactory.create(zelleDi, gripApplicationProvider, okHttpClientProvider, baseUrlStringProvider, dispatcherProviderProvider, tokenLocalDataSourceProvider, userLocalDataSourceProvider, requireCurrentUserUseCaseProvider, accountLocalDataSourceProvider, accountEntitlementsDaoProvider, accountUtilProvider, institutionLocalDataSourceProvider, institutionBalanceSettingsDataProviderProvider, currentTimeProviderProvider, localUserIdUUIDProvider, syncUtilProvider, enrollmentStatusStorageProvider))
    // API built on the shared OkHttp client.
    private val ensentaApiProvider: Provider<com.welnemex.android.ensenta.api.EnsentaApi> =
        Provider { operationModule.provideEnsentaApi(okHttpClientProvider.get()) }
    // API service over the base URL and the API above.
    private val ensentaApiServiceProvider: Provider<com.welnemex.android.ensenta.network.EnsentaApiService> =
        Provider { ensentaDi.provideEnsentaApiService(baseUrlStringProvider.get(), ensentaApiProvider.get()) }
    // Cached clock.
    private val clockProvider: Provider<com.welnemex.android.utils.datetime.Clock> =
        DoubleCheck.provider(Provider { gripLibMiscModule.provideClock() })
    // Time provider over the cached clock.
    private val ensentaTimeProviderProvider: Provider<com.welnemex.android.ensenta.persistence.EnsentaTimeProvider> =
        Provider { ensentaDi.provideEnsentaTimeZoneDataProvider(clockProvider.get()) }
    // History use case, built from providers.
    private val singleUseCaseProvider: Provider<com.welnemex.android.utils.SingleUseCase<kotlin.Unit, com.welnemex.android.ensenta.usecase.GetDepositHistoryResult>> =
        com.welnemex.grip.module.di.EnsentaDi_ProvideGetDepositHistoryUseCaseFactory.create(ensentaDi, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProviderProvider, dispatcherProviderProvider)
    // Account use case, built from providers.
    private val singleUseCase2Provider: Provider<com.welnemex.android.utils.SingleUseCase<kotlin.Unit, com.welnemex.android.ensenta.usecase.GetAccountsResult>> =
        com.welnemex.grip.module.di.EnsentaDi_ProvideGetAccountUseCaseFactory.create(ensentaDi, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProviderProvider, dispatcherProviderProvider)
    // Display account use case. It takes the account use case as a provider.
    private val singleUseCase3Provider: Provider<com.welnemex.android.utils.SingleUseCase<kotlin.Unit, com.welnemex.android.ensenta.deposit.usecase.GetDisplayAccountsResult>> =
        Provider { ensentaDi.provideGetDisplayAccountUseCase(singleUseCase2Provider, dispatcherProviderProvider.get()) }
    // Batch creation use case.
    private val singleUseCase4Provider: Provider<com.welnemex.android.utils.SingleUseCase<com.welnemex.android.ensenta.usecase.CreateBatchUseCaseParams, com.welnemex.android.ensenta.usecase.CreateBatchResult>> =
        com.welnemex.grip.module.di.EnsentaDi_ProvideCreateBatchUseCaseFactory.create(ensentaDi, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProviderProvider, dispatcherProviderProvider)
    // Cached batch item id repository, shared by all item additions.
    private val batchItemIdRepositoryProvider: Provider<com.welnemex.android.ensenta.persistence.BatchItemIdRepository> =
        DoubleCheck.provider(Provider { ensentaDi.provideBatchItemIdRepository() })
    // Batch item addition, which uses the cached id repository.
    private val singleUseCase5Provider: Provider<com.welnemex.android.utils.SingleUseCase<com.welnemex.android.ensenta.usecase.AddBatchItemUseCaseParams, com.welnemex.android.ensenta.usecase.AddBatchItemResult>> =
        com.welnemex.grip.module.di.EnsentaDi_ProvideAddBatchItemUseCaseFactory.create(ensentaDi, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProviderProvider, batchItemIdRepositoryProvider, dispatcherProviderProvider)
    // Batch item update.
    private val singleUseCase6Provider: Provider<com.welnemex.android.utils.SingleUseCase<com.welnemex.android.ensenta.usecase.UpdateBatchItemUseCaseParams, com.welnemex.android.ensenta.usecase.UpdateBatchItemResult>> =
        com.welnemex.grip.module.di.EnsentaDi_ProvideUpdateBatchItemUseCaseFactory.create(ensentaDi, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProviderProvider, dispatcherProviderProvider)
    // Batch item deletion.
    private val deleteBatchItemUseCaseProvider: Provider<com.welnemex.android.ensenta.usecase.DeleteBatchItemUseCase> =
        com.welnemex.grip.module.di.EnsentaDi_ProvideDeleteBatchItemUseCaseFactory.create(ensentaDi, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProviderProvider)
    // Batch status lookup.
    private val getBatchStatusUseCaseProvider: Provider<com.welnemex.android.ensenta.usecase.GetBatchStatusUseCase> =
        com.welnemex.grip.module.di.EnsentaDi_ProvideGetBatchStatusUseCaseFactory.create(ensentaDi, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProviderProvider)
    // Batch item status lookup.
    private val getBatchItemStatusUseCaseProvider: Provider<com.welnemex.android.ensenta.usecase.GetBatchItemStatusUseCase> =
        com.welnemex.grip.module.di.EnsentaDi_ProvideGetBatchItemStatusUseCaseFactory.create(ensentaDi, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProviderProvider)
    // Subsequent check addition, built from the add, batch status and item status use cases.
    private val addSubsequentCheckUseCaseProvider: Provider<com.welnemex.android.ensenta.deposit.add.usecase.AddSubsequentCheckUseCase> =
        Provider { ensentaDi.provideAddSubsequentCheckUseCase(singleUseCase5Provider.get(), getBatchStatusUseCaseProvider.get(), getBatchItemStatusUseCaseProvider.get()) }
    // Batch submission.
    private val singleUseCase7Provider: Provider<com.welnemex.android.utils.SingleUseCase<com.welnemex.android.ensenta.usecase.SubmitBatchUseCaseParams, com.welnemex.android.ensenta.usecase.SubmitBatchResult>> =
        com.welnemex.grip.module.di.EnsentaDi_ProvideSubmitBatchUseCaseFactory.create(ensentaDi, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProviderProvider, dispatcherProviderProvider)
    // Fragment factory. It passes most use cases as providers, while the image loader and the time
    // provider are resolved on each get.
    private val ensentaFragmentFactoryProvider: Provider<com.welnemex.android.ensenta.di.EnsentaFragmentFactory> =
        Provider { ensentaDi.provideEnsentaFragmentFactory(singleUseCaseProvider, imageLoaderProvider.get(), ensentaTimeProviderProvider.get(), singleUseCase3Provider, singleUseCase4Provider, singleUseCase5Provider, singleUseCase6Provider, deleteBatchItemUseCaseProvider, addSubsequentCheckUseCaseProvider, singleUseCase7Provider) }
    // Cached per-user bill pay flag manager.
    private val hasSeparateBillPayManagerProvider: Provider<com.welnemex.grip.manager.HasSeparateBillPayManager> =
        DoubleCheck.provider(Provider { providerModule.hasSeparateBillPayManager(forApplicationContextProvider.get(), localUserIdUUIDProvider.get()) })
    // Bill pay login data source over the cached flag manager.
    private val billPayLoginLocalDataSourceProvider: Provider<com.welnemex.android.payment.persistence.BillPayLoginLocalDataSource> =
        Provider { paymentDi.billPayLoginLocalDataSource(hasSeparateBillPayManagerProvider.get()) }
    // Bill pay configuration network service.
    private val billPayConfigurationNetworkServiceProvider: Provider<com.welnemex.android.payment.network.BillPayConfigurationNetworkService> =
        Provider { paymentDi.billPayConfigurationNetworkService(paymentApiProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // Bill pay configuration lookup.
    private val getBillPayConfigurationUseCaseProvider: Provider<com.welnemex.android.payment.usecase.GetBillPayConfigurationUseCase> =
        com.welnemex.grip.module.UseCaseModule_GetBillPayConfigurationUseCaseFactory.create(useCaseModule, requireCurrentUserUseCaseProvider, billPayConfigurationNetworkServiceProvider, dispatcherProviderProvider)
    // Payment routing use case.
    private val paymentRoutingUseCaseProvider: Provider<com.welnemex.android.payment.usecase.PaymentRoutingUseCase> =
        Provider { paymentDi.paymentRoutingUseCase(requirePrimaryInstitutionUseCaseProvider.get(), payeeLocalDataSourceProvider.get(), billPayLoginLocalDataSourceProvider.get(), getBillPayConfigurationUseCaseProvider.get()) }
    // Reads billPaySignInUseCaseProvider, which is declared further down, from inside this lambda.
    // The read happens only on get.
    private val paymentRoutingViewModelFactoryProvider: Provider<com.welnemex.android.payment.presentation.PaymentRoutingViewModelFactory> =
        Provider { paymentDi.paymentRoutingViewModelFactory(paymentRoutingUseCaseProvider.get(), billPaySignInUseCaseProvider.get(), billPayLoginLocalDataSourceProvider.get(), dispatcherProviderProvider.get()) }
    // Payee details view state.
    private val observePayeeDetailsViewStateUseCaseProvider: Provider<com.welnemex.android.payment.usecase.ObservePayeeDetailsViewStateUseCase> =
        Provider { paymentDi.observePayeeDetailsViewStateUseCase(payeeLocalDataSourceProvider.get(), paymentLocalDataSourceProvider.get(), paymentsConfigurationLocalDataSourceProvider.get(), institutionLocalDataSourceProvider.get()) }
    // Payee deletion through the payee service.
    private val deletePayeeUseCaseProvider: Provider<com.welnemex.android.payee.usecase.DeletePayeeUseCase> =
        com.welnemex.grip.module.di.PaymentDi_DeletePayeeUseCaseFactory.create(paymentDi, payeeApiServiceProvider, payeeLocalDataSourceProvider, requireCurrentUserUseCaseProvider)
    // Payee details factory.
    private val payeeDetailsViewModelFactoryProvider: Provider<com.welnemex.android.payment.presentation.payeedetails.PayeeDetailsViewModelFactory> =
        Provider { paymentDi.payeeDetailsViewModelFactory(observePayeeDetailsViewStateUseCaseProvider.get(), deletePayeeUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Payment landing lists.
    private val observePaymentLandingListsUseCaseProvider: Provider<com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase> =
        com.welnemex.grip.module.di.PaymentDi_ObservePayeeListViewStateUseCaseFactory.create(paymentDi, payeeLocalDataSourceProvider, paymentLocalDataSourceProvider, paymentsConfigurationLocalDataSourceProvider, observePrimaryInstitutionUseCaseProvider)
    // Payments landing factory, built through PaymentDi's payee list factory.
    private val paymentsLandingViewModelFactoryProvider: Provider<com.welnemex.android.payment.presentation.payeelist.PaymentsLandingViewModelFactory> =
        com.welnemex.grip.module.di.PaymentDi_PayeeListViewModelFactoryFactory.create(paymentDi, observePaymentLandingListsUseCaseProvider, dispatcherProviderProvider)
    // Payee observation.
    private val observePayeeUseCaseProvider: Provider<com.welnemex.android.payee.usecase.ObservePayeeUseCase> =
        Provider { paymentDi.provideObservePayeeUseCase(payeeLocalDataSourceProvider.get()) }
    // Fund model from the payments configuration.
    private val getFundModelPaymentsConfigurationUseCaseProvider: Provider<com.welnemex.android.payment.usecase.GetFundModelPaymentsConfigurationUseCase> =
        Provider { paymentDi.provideGetFundModelPaymentsConfigurationUseCase(paymentsConfigurationLocalDataSourceProvider.get()) }
    // Recurring payment management from the configuration.
    private val getManageRecurringPaymentsConfigurationUseCaseProvider: Provider<com.welnemex.android.payment.usecase.GetManageRecurringPaymentsConfigurationUseCase> =
        Provider { paymentDi.provideGetManageRecurringPaymentsConfigurationUseCase(paymentsConfigurationLocalDataSourceProvider.get()) }
    // Payment network service. Payment deletion, creation, update and delivery options use it.
    private val paymentNetworkServiceProvider: Provider<com.welnemex.android.payment.network.PaymentNetworkService> =
        com.welnemex.grip.module.di.PaymentDi_PaymentNetworkServiceFactory.create(paymentDi, httpClientProvider, defaultApiErrorHandlerProvider)
    // Payment deletion.
    private val deletePaymentUseCaseProvider: Provider<com.welnemex.android.payment.usecase.DeletePaymentUseCase> =
        com.welnemex.grip.module.UseCaseModule_GetDeletePaymentUseCaseFactory.create(useCaseModule, requireCurrentUserUseCaseProvider, paymentLocalDataSourceProvider, paymentNetworkServiceProvider)
    // Payment lookup.
    private val getPaymentUseCaseProvider: Provider<com.welnemex.android.payment.usecase.GetPaymentUseCase> =
        com.welnemex.grip.module.UseCaseModule_GetGetPaymentUseCaseFactory.create(useCaseModule, paymentLocalDataSourceProvider)
    // Payment detail factory.
    private val paymentDetailViewModelFactoryProvider: Provider<com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailViewModel.Factory> =
        com.welnemex.grip.module.di.PaymentDi_ProvidePaymentViewModelFactoryFactory.create(paymentDi, dispatcherProviderProvider, observePayeeUseCaseProvider, observeAccountUseCaseProvider, observePrimaryInstitutionUseCaseProvider, getDateModelPaymentsConfigurationUseCaseProvider, getFundModelPaymentsConfigurationUseCaseProvider, getManageRecurringPaymentsConfigurationUseCaseProvider, deletePaymentUseCaseProvider, getPaymentUseCaseProvider)
    // Unable-to-enroll factory.
    private val paymentsUnableToEnrollViewModelFactoryProvider: Provider<com.welnemex.android.payment.presentation.PaymentsUnableToEnrollViewModel.Factory> =
        Provider { paymentDi.paymentsUnableToEnrollViewModelFactory(createNewConversationUseCaseProvider.get(), requirePrimaryInstitutionUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Bill pay enrollment network service.
    private val billPayEnrollmentNetworkServiceProvider: Provider<com.welnemex.android.payment.network.BillPayEnrollmentNetworkService> =
        Provider { paymentDi.billPayEnrollmentNetworkService(paymentApiProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // Bill pay enrollment.
    private val postBillPayEnrollmentUseCaseProvider: Provider<com.welnemex.android.payment.usecase.PostBillPayEnrollmentUseCase> =
        com.welnemex.grip.module.UseCaseModule_PostBillPayEnrollmentUseCaseFactory.create(useCaseModule, requireCurrentUserUseCaseProvider, billPayEnrollmentNetworkServiceProvider, dispatcherProviderProvider)
    // Enrollment factory, with the cached sync utility.
    private val paymentsEnrollmentViewModelFactoryProvider: Provider<com.welnemex.android.payment.presentation.PaymentsEnrollmentViewModel.Factory> =
        Provider { paymentDi.paymentEnrollmentViewModelFactory(postBillPayEnrollmentUseCaseProvider.get(), syncUtilProvider.get()) }
    // Payment fragment factory. It receives six factories as providers.
    private val paymentFragmentFactoryProvider: Provider<com.welnemex.android.payment.PaymentFragmentFactory> =
        Provider { paymentDi.paymentFragmentFactory(paymentRoutingViewModelFactoryProvider, payeeDetailsViewModelFactoryProvider, paymentsLandingViewModelFactoryProvider, paymentDetailViewModelFactoryProvider, paymentsUnableToEnrollViewModelFactoryProvider, paymentsEnrollmentViewModelFactoryProvider) }
    // Alert details view state.
    private val observeAlertDetailsViewStateUseCaseProvider: Provider<com.welnemex.android.message.usecase.ObserveAlertDetailsViewStateUseCase> =
        Provider { messageDi.observeAlertDetailsViewStateUseCase(alertLocalDataSourceProvider.get()) }
    // Marks an alert read, using the clock.
    private val markAlertAsReadUseCaseProvider: Provider<com.welnemex.android.alert.usecase.MarkAlertAsReadUseCase> =
        Provider { messageDi.markAlertAsReadUseCase(alertLocalDataSourceProvider.get(), currentTimeProviderProvider.get()) }
    // Alert deletion.
    private val deleteAlertsUseCaseProvider: Provider<com.welnemex.android.alert.usecase.DeleteAlertsUseCase> =
        Provider { messageDi.deleteAlertsUseCase(alertLocalDataSourceProvider.get()) }
    // Alert details factory.
    private val alertDetailsViewModelFactoryProvider: Provider<com.welnemex.android.message.presentation.alertdetails.AlertDetailsViewModelFactory> =
        Provider { messageDi.provideAlertDetailsViewModelFactory(observeAlertDetailsViewStateUseCaseProvider.get(), markAlertAsReadUseCaseProvider.get(), deleteAlertsUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Message details observation.
    private val observeMessageDetailsUseCaseProvider: Provider<com.welnemex.android.message.usecase.ObserveMessageDetailsUseCase> =
        Provider { messageDi.observeMessageDetailsUseCase(messageLocalDataSourceProvider.get()) }
    // Marks a message read; it is built by the module method named updateMessageReadStatusUseCase.
    private val markMessageAsReadUseCaseProvider: Provider<com.welnemex.android.message.usecase.MarkMessageAsReadUseCase> =
        Provider { messageDi.updateMessageReadStatusUseCase(messageLocalDataSourceProvider.get(), currentTimeProviderProvider.get()) }
    // Message deletion.
    private val deleteMessagesUseCaseProvider: Provider<com.welnemex.android.message.usecase.DeleteMessagesUseCase> =
        Provider { messageDi.deleteMessagesUseCase(messageLocalDataSourceProvider.get()) }
    // Message details factory.
    private val messageDetailsViewModelFactoryProvider: Provider<com.welnemex.android.message.presentation.messagedetails.MessageDetailsViewModelFactory> =
        Provider { messageDi.provideMessageDetailsViewModelFactory(observeMessageDetailsUseCaseProvider.get(), markMessageAsReadUseCaseProvider.get(), deleteMessagesUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Unscoped joined agents lookup.
    private val getJoinedAgentsUseCaseProvider: Provider<com.welnemex.conversations.conversation.usecase.GetJoinedAgentsUseCase> =
        Provider { conversationsIntegrationModule.provideGetJoinedAgentsUseCase() }
    // Conversation details factory.
    private val welnemexMobileConversationDetailsViewModelFactoryProvider: Provider<com.welnemex.android.message.view.WelnemexMobileConversationDetailsViewModelFactory> =
        Provider { messageDi.provideWelnemexMobileConversationDetailsViewModelFactory(getJoinedAgentsUseCaseProvider.get()) }
    // Message list items, built from conversations, messages and alerts.
    private val observeMessageListItemsUseCaseProvider: Provider<com.welnemex.android.message.usecase.ObserveMessageListItemsUseCase> =
        Provider { messageDi.observeMessageListItemsUseCase(getConversationsUseCaseProvider.get(), messageLocalDataSourceProvider.get(), alertLocalDataSourceProvider.get(), observePrimaryInstitutionUseCaseProvider.get()) }
    // Marks a conversation read.
    private val markConversationAsReadUseCaseProvider: Provider<com.welnemex.conversations.conversation.usecase.MarkConversationAsReadUseCase> =
        Provider { conversationsIntegrationModule.provideMarkConversationAsReadUseCase() }
    // Archives a conversation.
    private val archiveConversationUseCaseProvider: Provider<com.welnemex.conversations.conversation.usecase.ArchiveConversationUseCase> =
        Provider { conversationsIntegrationModule.provideArchiveConversationUseCase() }
    // Unscoped screen registry. The message list factory and the message fragment factory each get
    // their own.
    private val screenRegistryProvider: Provider<com.welnemex.conversations.sync.ScreenRegistry> =
        Provider { conversationsIntegrationModule.provideScreenRegistry() }
    // Message list factory, resolved from ten inputs on each get.
    private val messageListViewModelFactoryProvider: Provider<com.welnemex.android.message.presentation.list.MessageListViewModelFactory> =
        Provider { messageDi.messageListViewModelFactory(observeMessageListItemsUseCaseProvider.get(), createNewConversationUseCaseProvider.get(), markConversationAsReadUseCaseProvider.get(), markAlertAsReadUseCaseProvider.get(), markMessageAsReadUseCaseProvider.get(), deleteAlertsUseCaseProvider.get(), deleteMessagesUseCaseProvider.get(), archiveConversationUseCaseProvider.get(), screenRegistryProvider.get(), dispatcherProviderProvider.get()) }
    // Message dual-pane factory.
    private val messageDualPaneViewModelFactoryProvider: Provider<com.welnemex.android.message.view.MessageDualPaneViewModelFactory> =
        Provider { messageDi.provideMessageDualPaneViewModelFactory(createNewConversationUseCaseProvider.get()) }
    // Start-a-conversation factory.
    private val startAConversationViewModelFactoryProvider: Provider<com.welnemex.android.message.view.StartAConversationViewModelFactory> =
        Provider { messageDi.startAConversationViewModelFactory(syncInstitutionDetailsUseCaseProvider.get(), observeInstitutionDetailsUseCaseProvider.get()) }
    // Message fragment factory, built from providers. It includes the shared OkHttp client.
    private val messageFragmentFactoryProvider: Provider<com.welnemex.android.message.view.MessageFragmentFactory> =
        com.welnemex.grip.module.di.MessageDi_ProvideMessageFragmentFactoryFactory.create(messageDi, alertDetailsViewModelFactoryProvider, messageDetailsViewModelFactoryProvider, welnemexMobileConversationDetailsViewModelFactoryProvider, messageListViewModelFactoryProvider, messageDualPaneViewModelFactoryProvider, startAConversationViewModelFactoryProvider, baseUrlStringProvider, okHttpClientProvider, darkModeDetectorProvider, deepLinkNavigatorProvider, screenRegistryProvider)
    // Push notification manager built over the cached push manager.
    private val pushNotificationManagerProvider: Provider<com.welnemex.android.settings.persistence.PushNotificationManager> =
        Provider { providerModule.pushNotificationManager(oneSignalPushNotificationManagerProvider.get()) }
    // Cached user repository. The settings list, the drawer and the sign-in flow share it.
    private val userRepositoryProvider: Provider<com.welnemex.android.user.persistence.UserRepository> =
        DoubleCheck.provider(Provider { libraryModule.userRepository(userManagerProvider.get()) })
    // New themes provider per get.
    private val institutionThemesProviderProvider: Provider<com.welnemex.android.common.ui.theme.InstitutionThemesProvider> =
        Provider { settingsDi.institutionThemesProvider() }
    // Cached app theme manager.
    private val appThemeManagerProvider: Provider<com.welnemex.android.common.ui.theme.AppThemeManager> =
        DoubleCheck.provider(Provider { settingsModule.appThemeManager(forApplicationContextProvider.get(), institutionThemesProviderProvider.get()) })
    // Settings list view state, built from twelve providers.
    private val observeSettingsListViewStateUseCaseProvider: Provider<com.welnemex.android.settings.usecase.settingslist.ObserveSettingsListViewStateUseCase> =
        com.welnemex.grip.module.di.SettingsDi_ObserveSettingsListViewStateUseCaseFactory.create(settingsDi, localUserIdUUIDProvider, userRepositoryProvider, institutionLocalDataSourceProvider, documentSettingsLocalDataSourceProvider, observeEnabledDisplayAccountsUseCaseProvider, documentDisclosureManagerProvider, darkModeSettingManagerProvider, appThemeManagerProvider, userProfileUtilProvider, developerOptionsManagerProvider, requireCurrentUserUseCaseProvider)
    // Diagnostics source, built from the application object.
    private val diagnosticLocalDataSourceProvider: Provider<com.welnemex.android.settings.persistence.DiagnosticLocalDataSource> =
        Provider { loggingModule.diagnosticLocalDataSource(gripApplicationProvider.get()) }
    // Diagnostic report. Feedback, the sign-in flow and developer options use it.
    private val getDiagnosticReportUseCaseProvider: Provider<com.welnemex.android.settings.usecase.GetDiagnosticReportUseCase> =
        Provider { serviceModule.getDiagnosticReportUseCase(requirePrimaryInstitutionUseCaseProvider.get(), diagnosticLocalDataSourceProvider.get()) }
    // Feedback use case built on the diagnostic report.
    private val getFeedbackUseCaseProvider: Provider<com.welnemex.android.settings.usecase.GetFeedbackUseCase> =
        Provider { serviceModule.getGetFeedbackUseCase(getDiagnosticReportUseCaseProvider.get(), createNewConversationUseCaseProvider.get(), addAttachableUseCaseProvider.get(), requirePrimaryInstitutionUseCaseProvider.get()) }
    // Settings list factory.
    private val settingsListViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.settingslist.SettingsListViewModel.Factory> =
        Provider { settingsDi.settingsListViewModelFactory(observeSettingsListViewStateUseCaseProvider.get(), getFeedbackUseCaseProvider.get(), darkModeSettingManagerProvider.get(), getInstitutionLinkUrlUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // User agreement list view state.
    private val observeUserAgreementListViewStateUseCaseProvider: Provider<com.welnemex.android.settings.usecase.useragreement.ObserveUserAgreementListViewStateUseCase> =
        Provider { settingsDi.observeUserAgreementListViewStateUseCase(documentSettingsLocalDataSourceProvider.get(), documentDisclosureManagerProvider.get(), observePrimaryInstitutionUseCaseProvider.get()) }
    // User agreement list factory.
    private val userAgreementListViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.useragreement.UserAgreementListViewModel.Factory> =
        Provider { settingsDi.userAgreementListViewModelFactory(observeUserAgreementListViewStateUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // User agreement view state.
    private val userAgreementViewStateUseCaseProvider: Provider<com.welnemex.android.settings.usecase.UserAgreementViewStateUseCase> =
        Provider { settingsDi.observeUserAgreementViewStateUseCase(dispatcherProviderProvider.get(), eulaManagerProvider.get(), documentDisclosureManagerProvider.get()) }
    // User agreement factory.
    private val userAgreementViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.UserAgreementViewModel.Factory> =
        Provider { settingsDi.userAgreementViewModelFactory(userAgreementViewStateUseCaseProvider.get()) }
    // Devices view state.
    private val devicesViewStateUseCaseProvider: Provider<com.welnemex.android.settings.usecase.devices.DevicesViewStateUseCase> =
        com.welnemex.grip.module.di.SettingsDi_DevicesViewStateUseCaseFactory.create(settingsDi, requireCurrentUserUseCaseProvider, deviceNetworkServiceProvider, deviceProviderProvider)
    // Deletion of another device.
    private val deleteDeviceUseCaseProvider: Provider<com.welnemex.android.device.usecase.DeleteDeviceUseCase> =
        com.welnemex.grip.module.di.SettingsDi_DeleteDeviceUseCaseFactory.create(settingsDi, requireCurrentUserUseCaseProvider, deviceNetworkServiceProvider)
    // Devices factory.
    private val devicesViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.devices.DevicesViewModel.Factory> =
        com.welnemex.grip.module.di.SettingsDi_DevicesViewModelFactoryFactory.create(settingsDi, devicesViewStateUseCaseProvider, deleteDeviceUseCaseProvider, dispatcherProviderProvider)
    // App version, read from the application context.
    private val appVersionProvider: Provider<com.welnemex.android.settings.presentation.versioninfo.AppVersion> =
        Provider { settingsDi.appVersion(forApplicationContextProvider.get()) }
    // Version info factory, which also takes the bus.
    private val versionInfoViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.versioninfo.VersionInfoViewModel.Factory> =
        Provider { settingsDi.versionInfoViewModelFactory(appVersionProvider.get(), developerOptionsManagerProvider.get(), gripBusProvider.get()) }
    // Password API.
    private val passwordApiProvider: Provider<com.welnemex.android.password.network.PasswordApi> =
        Provider { operationModule.providePasswordApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Password network service.
    private val passwordNetworkServiceProvider: Provider<com.welnemex.android.password.network.PasswordNetworkService> =
        Provider { settingsDi.passwordNetworkService(passwordApiProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // Password rules lookup.
    private val getPasswordRulesUseCaseProvider: Provider<com.welnemex.android.password.usecase.GetPasswordRulesUseCase> =
        Provider { settingsDi.getPasswordRulesUseCase(passwordNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // Password validation.
    private val validatePasswordUseCaseProvider: Provider<com.welnemex.android.password.usecase.ValidatePasswordUseCase> =
        Provider { settingsDi.validatePasswordUseCase(passwordNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // Password change.
    private val changePasswordUseCaseProvider: Provider<com.welnemex.android.password.usecase.ChangePasswordUseCase> =
        Provider { settingsDi.changePasswordUseCase(passwordNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // New Smart Lock utility per get.
    private val smartLockUtilProvider: Provider<com.welnemex.android.common.ui.SmartLockUtil> =
        Provider { securityModule.provideSmartLockUtil(forApplicationContextProvider.get()) }
    // Change password factory.
    private val settingsChangePasswordViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.password.SettingsChangePasswordViewModelFactory> =
        Provider { settingsDi.settingsChangePasswordViewModelFactory(getPasswordRulesUseCaseProvider.get(), validatePasswordUseCaseProvider.get(), changePasswordUseCaseProvider.get(), userManagerProvider.get(), smartLockUtilProvider.get(), dispatcherProviderProvider.get()) }
    // Username network service on its own HTTP client.
    private val usernameNetworkServiceProvider: Provider<com.welnemex.android.user.network.UsernameNetworkService> =
        com.welnemex.grip.module.di.SettingsDi_UsernameNetworkServiceFactory.create(settingsDi, requireCurrentUserUseCaseProvider, httpClientProvider, defaultApiErrorHandlerProvider)
    // Username change.
    private val changeUsernameUseCaseProvider: Provider<com.welnemex.android.user.usecase.ChangeUsernameUseCase> =
        Provider { settingsDi.changeUsernameUseCase(usernameNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // Username validation.
    private val validateUsernameUseCaseProvider: Provider<com.welnemex.android.user.usecase.ValidateUsernameUseCase> =
        Provider { settingsDi.validateUsernameUseCase(usernameNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // Username rules lookup.
    private val getUsernameRulesUseCaseProvider: Provider<com.welnemex.android.user.usecase.GetUsernameRulesUseCase> =
        Provider { settingsDi.getUsernameRulesUseCase(usernameNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // Change username factory.
    private val settingsChangeUsernameViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.username.SettingsChangeUsernameViewModelFactory> =
        Provider { settingsDi.settingsChangeUsernameViewModelFactory(changeUsernameUseCaseProvider.get(), validateUsernameUseCaseProvider.get(), getUsernameRulesUseCaseProvider.get(), dispatcherProviderProvider.get(), userManagerProvider.get()) }
    // Change passcode factory.
    private val changePasscodeViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.passcode.ChangePasscodeViewModelFactory> =
        Provider { settingsDi.changePasscodeViewModelFactory(verifyPasscodeUseCaseProvider.get(), userAuthRepositoryProvider.get(), changePasscodeUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Cached per-user security preferences.
    private val securityPreferencesManagerProvider: Provider<com.welnemex.android.settings.persistence.SecurityPreferencesManager> =
        DoubleCheck.provider(Provider { settingsModule.securityPreferencesManager(forApplicationContextProvider.get(), localUserIdUUIDProvider.get()) })
    // Security list view state.
    private val observeSecurityListViewStateUseCaseProvider: Provider<com.welnemex.android.settings.usecase.security.ObserveSecurityListViewStateUseCase> =
        Provider { settingsDi.observeSecurityListViewStateUseCase(observePrimaryInstitutionUseCaseProvider.get(), securityPreferencesManagerProvider.get(), schedulerProviderProvider.get()) }
    // Two-factor network service on its own HTTP client.
    private val twoFactorNetworkServiceProvider: Provider<com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService> =
        Provider { twoFactorDi.twoFactorNetworkService(httpClientProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // Cached enrollments repository shared by every two-factor use case and factory.
    private val twoFactorEnrollmentsRepositoryProvider: Provider<com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository> =
        DoubleCheck.provider(Provider { twoFactorDi.twoFactorRepository() })
    // Two-factor enrollments lookup. Security settings, the sign-in flow and the intro screen read
    // it.
    private val getTwoFactorEnrollmentsUseCaseProvider: Provider<com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase> =
        Provider { twoFactorDi.getEnrollmentsUseCase(twoFactorNetworkServiceProvider.get(), twoFactorEnrollmentsRepositoryProvider.get(), dispatcherProviderProvider.get()) }
    // Security settings factory.
    private val settingsSecurityViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.security.SettingsSecurityViewModelFactory> =
        Provider { settingsDi.settingsSecurityViewModelFactory(observeSecurityListViewStateUseCaseProvider.get(), getTwoFactorEnrollmentsUseCaseProvider.get(), securityPreferencesManagerProvider.get()) }
    // Institution account settings.
    private val getInstitutionAccountsSettingsUseCaseProvider: Provider<com.welnemex.android.account.settings.usecase.GetInstitutionAccountsSettingsUseCase> =
        Provider { settingsDi.getInstitutionAccountsSettingsUseCase(accountLocalDataSourceProvider.get(), getAccountSettingsUseCaseProvider.get(), requirePrimaryInstitutionUseCaseProvider.get()) }
    // Institution account manage-alerts state.
    private val getInstitutionAccountManageAlertsStateUseCaseProvider: Provider<com.welnemex.android.settings.usecase.account.GetInstitutionAccountManageAlertsStateUseCase> =
        Provider { settingsDi.getInstitutionAccountManageAlertsStateUseCase(accountLocalDataSourceProvider.get(), requirePrimaryInstitutionUseCaseProvider.get(), getAllAlertsForAccountUseCaseProvider.get()) }
    // Running balance preference update.
    private val updateRunningBalanceEnabledUseCaseProvider: Provider<com.welnemex.android.user.usecase.UpdateRunningBalanceEnabledUseCase> =
        Provider { useCaseModule.updateRunningBalanceEnabledUseCase(userPreferencesLocalDataSourceProvider.get()) }
    // Cached institution removal over the institution, account, transaction and tag sources.
    private val removeInstitutionAndAssociatedInformationUseCaseProvider: Provider<com.welnemex.android.institution.persistence.RemoveInstitutionAndAssociatedInformationUseCase> =
        DoubleCheck.provider(Provider { databaseConfigurationModule.provideRemoveInstitutionAndAssociatedInformationUseCase(institutionLocalDataSourceProvider.get(), accountLocalDataSourceProvider.get(), transactionDaoProvider.get(), tagLocalDataSourceProvider.get()) })
    // Institution deletion, built from providers.
    private val institutionDeleteUseCaseProvider: Provider<com.welnemex.android.institution.usecase.InstitutionDeleteUseCase> =
        com.welnemex.grip.module.UseCaseModule_GetInstitutionDeleteUseCaseFactory.create(useCaseModule, removeInstitutionAndAssociatedInformationUseCaseProvider, requireCurrentUserUseCaseProvider, institutionApiProvider, defaultApiErrorHandlerProvider)
    // Institution account settings factory.
    private val institutionAccountSettingsViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.account.InstitutionAccountSettingsViewModelFactory> =
        com.welnemex.grip.module.di.SettingsDi_InstitutionAccountSettingsViewModelFactoryFactory.create(settingsDi, getInstitutionAccountsSettingsUseCaseProvider, getInstitutionAccountManageAlertsStateUseCaseProvider, updateRunningBalanceEnabledUseCaseProvider, institutionDeleteUseCaseProvider, getInstitutionLinkUrlUseCaseProvider, getInstitutionLinkUrlForAccountUseCaseProvider, updateAccountUseCaseProvider, dispatcherProviderProvider, developerOptionsManagerProvider)
    // New biometric utility per get.
    private val biometricUtilProvider: Provider<com.welnemex.android.common.ui.BiometricUtil> =
        Provider { securityModule.provideBiometricUtil(forApplicationContextProvider.get()) }
    // New per-user biometric manager per get.
    private val inAppBiometricAuthManagerProvider: Provider<com.welnemex.android.persistence.InAppBiometricAuthManager> =
        Provider { authDi.inAppBiometricAuthManager(forApplicationContextProvider.get(), localUserIdUUIDProvider.get()) }
    // Profile network service on its own HTTP client.
    private val userProfileNetworkServiceProvider: Provider<com.welnemex.android.user.network.UserProfileNetworkService> =
        Provider { userDi.userProfileNetworkService(httpClientProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // Profile update.
    private val updateUserProfileUseCaseProvider: Provider<com.welnemex.android.user.usecase.UpdateUserProfileUseCase> =
        com.welnemex.grip.module.di.UserDi_UpdateUserProfileUseCaseFactory.create(userDi, requireCurrentUserUseCaseProvider, userLocalDataSourceProvider, userProfileNetworkServiceProvider, dispatcherProviderProvider)
    // Aggregation profile factory.
    private val settingsAggregationUserProfileViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.agguserprofile.SettingsAggregationUserProfileViewModelFactory> =
        com.welnemex.grip.module.di.SettingsDi_SettingsAggregationUserProfileViewModelFactoryFactory.create(settingsDi, requireCurrentUserUseCaseProvider, updateUserProfileUseCaseProvider, dispatcherProviderProvider)
    // Profile photo update, using the clock.
    private val updateUserProfilePhotoUseCaseProvider: Provider<com.welnemex.android.user.usecase.UpdateUserProfilePhotoUseCase> =
        com.welnemex.grip.module.di.UserDi_UpdateUserProfilePhotoUseCaseFactory.create(userDi, requireCurrentUserUseCaseProvider, userDaoProvider, userProfileNetworkServiceProvider, currentTimeProviderProvider, dispatcherProviderProvider)
    // Crop photo factory.
    private val cropUserProfilePhotoViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.cropprofilephoto.CropUserProfilePhotoViewModelFactory> =
        Provider { settingsDi.cropUserProfilePhotoViewModelFactory(updateUserProfilePhotoUseCaseProvider.get(), userProfileUtilProvider.get(), dispatcherProviderProvider.get()) }
    // Email update.
    private val updateUserEmailUseCaseProvider: Provider<com.welnemex.android.user.usecase.UpdateUserEmailUseCase> =
        com.welnemex.grip.module.di.UserDi_UpdateUserEmailUseCaseFactory.create(userDi, requireCurrentUserUseCaseProvider, userDaoProvider, userProfileNetworkServiceProvider, dispatcherProviderProvider)
    // Edit email factory.
    private val editEmailViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.email.EditEmailViewModelFactory> =
        com.welnemex.grip.module.di.SettingsDi_EditEmailViewModelFactoryFactory.create(settingsDi, requireCurrentUserUseCaseProvider, updateUserEmailUseCaseProvider, dispatcherProviderProvider)
    // Enrollment deletion.
    private val twoFactorDeleteEnrollmentUseCaseProvider: Provider<com.welnemex.android.multiauth.twofactor.usecase.TwoFactorDeleteEnrollmentUseCase> =
        Provider { twoFactorDi.twoFactorDeleteEnrollmentUseCase(twoFactorNetworkServiceProvider.get(), twoFactorEnrollmentsRepositoryProvider.get(), dispatcherProviderProvider.get()) }
    // Credential deletion.
    private val twoFactorDeleteSymantecCredentialUseCaseProvider: Provider<com.welnemex.android.multiauth.twofactor.usecase.TwoFactorDeleteSymantecCredentialUseCase> =
        Provider { twoFactorDi.twoFactorDeleteSymantecCredentialUseCase(twoFactorNetworkServiceProvider.get(), twoFactorEnrollmentsRepositoryProvider.get(), dispatcherProviderProvider.get()) }
    // Default enrollment update.
    private val updateDefaultEnrollmentUseCaseProvider: Provider<com.welnemex.android.multiauth.twofactor.usecase.UpdateDefaultEnrollmentUseCase> =
        Provider { twoFactorDi.updateDefaultEnrollmentUseCase(twoFactorNetworkServiceProvider.get(), twoFactorEnrollmentsRepositoryProvider.get(), dispatcherProviderProvider.get()) }
    // Two-factor methods factory.
    private val settingsTwoFactorMethodsViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.security.SettingsTwoFactorMethodsViewModel.Factory> =
        Provider { settingsDi.settingsTwoFactorMethodsViewModelFactory(twoFactorEnrollmentsRepositoryProvider.get(), twoFactorDeleteEnrollmentUseCaseProvider.get(), twoFactorDeleteSymantecCredentialUseCaseProvider.get(), updateDefaultEnrollmentUseCaseProvider.get()) }
    // Unscoped message enqueue use case.
    private val enqueueMessageUseCaseProvider: Provider<com.welnemex.conversations.message.usecase.EnqueueMessageUseCase> =
        Provider { conversationsIntegrationModule.provideEnqueueMessageUseCase() }
    // Address update.
    private val updateUserAddressUseCaseProvider: Provider<com.welnemex.android.user.usecase.UpdateUserAddressUseCase> =
        com.welnemex.grip.module.di.UserDi_UpdateUserAddressUseCaseFactory.create(userDi, requireCurrentUserUseCaseProvider, userDaoProvider, userProfileNetworkServiceProvider, dispatcherProviderProvider)
    // Edit address factory.
    private val editAddressViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.address.EditAddressViewModelFactory> =
        com.welnemex.grip.module.di.SettingsDi_EditAddressViewModelFactoryFactory.create(settingsDi, observePrimaryInstitutionUseCaseProvider, requireCurrentUserUseCaseProvider, createNewConversationUseCaseProvider, enqueueMessageUseCaseProvider, updateUserAddressUseCaseProvider, dispatcherProviderProvider)
    // Phone numbers update.
    private val updateUserPhoneNumbersUseCaseProvider: Provider<com.welnemex.android.user.usecase.UpdateUserPhoneNumbersUseCase> =
        com.welnemex.grip.module.di.UserDi_UpdateUserPhoneNumbersUseCaseFactory.create(userDi, requireCurrentUserUseCaseProvider, userDaoProvider, userProfileNetworkServiceProvider, dispatcherProviderProvider)
    // Edit phone factory.
    private val editPhoneViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.phone.EditPhoneViewModelFactory> =
        Provider { settingsDi.editPhoneViewModelFactory(updateUserPhoneNumbersUseCaseProvider.get()) }
    // Enrollment factory for one method.
    private val settingsTwoFactorAuthyEnrollmentViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.SettingsTwoFactorAuthyEnrollmentViewModel.Factory> =
        Provider { settingsDi.settingsTwoFactorAuthyEnrollmentViewModelFactory(observePrimaryInstitutionUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Enrollment use case behind the delivery methods screen.
    private val twoFactorEnrollmentAuthyUseCaseProvider: Provider<com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentAuthyUseCase> =
        Provider { twoFactorDi.enrollAuthyUseCase(twoFactorNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // Delivery methods factory.
    private val settingsTwoFactorAuthyDeliveryMethodsViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.SettingsTwoFactorAuthyDeliveryMethodsViewModel.Factory> =
        Provider { settingsDi.settingsTwoFactorAuthyDeliveryMethodsViewModelFactory(twoFactorEnrollmentAuthyUseCaseProvider.get()) }
    // Phone numbers lookup.
    private val getUserPhoneNumbersUseCaseProvider: Provider<com.welnemex.android.user.usecase.GetUserPhoneNumbersUseCase> =
        com.welnemex.grip.module.di.UserDi_GetUserPhoneNumbersUseCaseFactory.create(userDi, requireCurrentUserUseCaseProvider, userProfileNetworkServiceProvider, dispatcherProviderProvider)
    // Organization summary observation.
    private val observeOrganizationSummaryUseCaseProvider: Provider<com.welnemex.android.organization.usecase.ObserveOrganizationSummaryUseCase> =
        com.welnemex.grip.module.di.OrganizationDi_ObserveOrganizationSummaryUseCaseFactory.create(organizationDi, organizationSummaryLocalDataSourceProvider)
    // Core profile factory.
    private val settingsCoreUserProfileViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.coreuserprofile.SettingsCoreUserProfileViewModelFactory> =
        com.welnemex.grip.module.di.SettingsDi_SettingsCoreUserProfileViewModelFactoryFactory.create(settingsDi, requireCurrentUserUseCaseProvider, observePrimaryInstitutionUseCaseProvider, getUserPhoneNumbersUseCaseProvider, observeOrganizationSummaryUseCaseProvider, dispatcherProviderProvider)
    // Email enrollment. The settings and sign-in email factories read it.
    private val twoFactorEnrollEmailAuthUseCaseProvider: Provider<com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollEmailAuthUseCase> =
        Provider { twoFactorDi.enrollEmailAuthUseCase(twoFactorNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // Settings email enrollment factory.
    private val settingsTwoFactorEmailEnrollmentViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.security.SettingsTwoFactorEmailEnrollmentViewModel.Factory> =
        Provider { settingsDi.settingsTwoFactorEmailEnrollmentViewModelFactory(observePrimaryInstitutionUseCaseProvider.get(), twoFactorEnrollEmailAuthUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Settings dual-pane factory.
    private val settingsDualPaneViewModelFactoryProvider: Provider<com.welnemex.android.settings.view.SettingsDualPaneViewModelFactory> =
        Provider { settingsDi.settingsDualPaneViewModelFactory() }
    // External app enrollment.
    private val twoFactorEnrollmentExternalAppUseCaseProvider: Provider<com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentExternalAppUseCase> =
        Provider { twoFactorDi.enrollmentExternalAppUseCase(twoFactorNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // External app nickname factory.
    private val twoFactorExternalAppNicknameViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.security.TwoFactorExternalAppNicknameViewModel.Factory> =
        Provider { settingsDi.twoFactorExternalAppNicknameViewModelFactory(twoFactorEnrollmentExternalAppUseCaseProvider.get()) }
    // Phone enrollment.
    private val twoFactorEnrollPhoneAuthUseCaseProvider: Provider<com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase> =
        Provider { twoFactorDi.enrollPhoneAuthUseCase(twoFactorNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // Settings phone enrollment factory.
    private val settingsTwoFactorPhoneEnrollmentViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.security.SettingsTwoFactorPhoneEnrollmentViewModel.Factory> =
        Provider { settingsDi.settingsTwoFactorPhoneEnrollmentViewModelFactory(observePrimaryInstitutionUseCaseProvider.get(), twoFactorEnrollPhoneAuthUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Sends the two-factor method. Settings and sign-in screens use it.
    private val sendTwoFactorAuthMethodUseCaseProvider: Provider<com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase> =
        Provider { twoFactorDi.sendTwoFactorAuthMethodUseCase(twoFactorNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // Phone delivery factory.
    private val settingsTwoFactorPhoneEnrollmentDeliveryViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.security.SettingsTwoFactorPhoneEnrollmentDeliveryViewModel.Factory> =
        com.welnemex.grip.module.di.SettingsDi_SettingsTwoFactorPhoneEnrollmentDeliveryViewModelFactoryFactory.create(settingsDi, sendTwoFactorAuthMethodUseCaseProvider, observePrimaryInstitutionUseCaseProvider, dispatcherProviderProvider)
    // EULA acceptance update, built from providers. The sign-in flow, the success processor and
    // the EULA factory read it.
    private val updateEulaAcceptanceProvider: Provider<com.welnemex.android.useragreement.usecase.UpdateEulaAcceptance> =
        com.welnemex.grip.module.LibraryModule_UpdateEulaAcceptanceFactory.create(libraryModule, userAgreementApiProvider, requireCurrentUserUseCaseProvider, eulaManagerProvider, taskManagerProvider)
    // Cached per-user detector. Sign-in, the success processor and the username change share it.
    private val existingSignedInUserDetectorProvider: Provider<com.welnemex.android.signin.persistence.ExistingSignedInUserDetector> =
        DoubleCheck.provider(Provider { gripLibModule.provideOnUserDetailsUpdatedListener(localUserIdUUIDProvider.get()) })
    // Cached. Its lambda calls syncRunnerProvider.get() once, so the processor keeps the one
    // runner built at that time. Sign-in, enrollment, recovery, two-factor verification and the
    // username change all share this processor.
    private val signInSuccessProcessorProvider: Provider<com.welnemex.android.signin.usecase.SignInSuccessProcessor> =
        DoubleCheck.provider(Provider { libraryModule.signInSuccessProcessor(institutionLocalDataSourceProvider.get(), userDaoProvider.get(), tokenLocalDataSourceProvider.get(), currentTimeProviderProvider.get(), eulaManagerProvider.get(), updateEulaAcceptanceProvider.get(), syncUtilProvider.get(), syncRunnerProvider.get(), existingSignedInUserDetectorProvider.get()) })
    // Settings two-factor verification, which uses the shared success processor.
    private val settingsTwoFactorVerificationUseCaseProvider: Provider<com.welnemex.android.multiauth.twofactor.usecase.SettingsTwoFactorVerificationUseCase> =
        Provider { twoFactorDi.settingsTwoFactorVerificationUseCase(twoFactorNetworkServiceProvider.get(), signInSuccessProcessorProvider.get(), dispatcherProviderProvider.get()) }
    // External authenticator factory for settings.
    private val settingsTwoFactorExternalAuthenticatorViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.security.SettingsTwoFactorExternalAuthenticatorViewModel.Factory> =
        Provider { settingsDi.settingsTwoFactorExternalAuthenticatorViewModelFactory(settingsTwoFactorVerificationUseCaseProvider.get(), twoFactorEnrollmentsRepositoryProvider.get()) }
    // Settings verification factory.
    private val settingsTwoFactorVerificationViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.SettingsTwoFactorVerificationViewModel.Factory> =
        Provider { settingsDi.settingsTwoFactorVerificationViewModelFactory(sendTwoFactorAuthMethodUseCaseProvider.get(), settingsTwoFactorVerificationUseCaseProvider.get(), twoFactorEnrollmentsRepositoryProvider.get()) }
    // Enrollment use case for one method.
    private val twoFactorSymantecEnrollmentUseCaseProvider: Provider<com.welnemex.android.multiauth.twofactor.usecase.TwoFactorSymantecEnrollmentUseCase> =
        Provider { twoFactorDi.twoFactorSymantecEnrollmentUseCase(twoFactorNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // Token addition use case for the same method.
    private val twoFactorSymantecAddTokenUseCaseProvider: Provider<com.welnemex.android.multiauth.twofactor.usecase.TwoFactorSymantecAddTokenUseCase> =
        Provider { twoFactorDi.twoFactorSymantecAddTokenUseCase(twoFactorNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // Settings enrollment factory for that method.
    private val settingsTwoFactorSymantecEnrollmentViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.SettingsTwoFactorSymantecEnrollmentViewModel.Factory> =
        Provider { settingsDi.settingsTwoFactorSymantecEnrollmentViewModelFactory(observePrimaryInstitutionUseCaseProvider.get(), twoFactorSymantecEnrollmentUseCaseProvider.get(), twoFactorSymantecAddTokenUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Settings verification factory for that method.
    private val settingsTwoFactorSymantecVerificationViewModelFactoryProvider: Provider<com.welnemex.android.settings.presentation.SettingsTwoFactorSymantecVerificationViewModel.Factory> =
        Provider { settingsDi.settingsTwoFactorSymantecVerificationViewModelFactory(observePrimaryInstitutionUseCaseProvider.get(), settingsTwoFactorVerificationUseCaseProvider.get(), twoFactorEnrollmentsRepositoryProvider.get(), dispatcherProviderProvider.get()) }
    // Settings fragment factory. It receives thirty-four collaborators as providers.
    private val settingsFragmentFactoryProvider: Provider<com.welnemex.android.settings.view.SettingsFragmentFactory> =
        Provider { settingsDi.settingsFragmentFactory(pushNotificationManagerProvider, settingsListViewModelFactoryProvider, userAgreementListViewModelFactoryProvider, userAgreementViewModelFactoryProvider, devicesViewModelFactoryProvider, versionInfoViewModelFactoryProvider, settingsChangePasswordViewModelFactoryProvider, settingsChangeUsernameViewModelFactoryProvider, changePasscodeViewModelFactoryProvider, settingsSecurityViewModelFactoryProvider, institutionAccountSettingsViewModelFactoryProvider, smartLockUtilProvider, biometricUtilProvider, inAppBiometricAuthManagerProvider, userAuthRepositoryProvider, settingsAggregationUserProfileViewModelFactoryProvider, userProfileUtilProvider, cropUserProfilePhotoViewModelFactoryProvider, editEmailViewModelFactoryProvider, settingsTwoFactorMethodsViewModelFactoryProvider, editAddressViewModelFactoryProvider, editPhoneViewModelFactoryProvider, settingsTwoFactorAuthyEnrollmentViewModelFactoryProvider, settingsTwoFactorAuthyDeliveryMethodsViewModelFactoryProvider, settingsCoreUserProfileViewModelFactoryProvider, settingsTwoFactorEmailEnrollmentViewModelFactoryProvider, settingsDualPaneViewModelFactoryProvider, twoFactorExternalAppNicknameViewModelFactoryProvider, settingsTwoFactorPhoneEnrollmentViewModelFactoryProvider, settingsTwoFactorPhoneEnrollmentDeliveryViewModelFactoryProvider, settingsTwoFactorExternalAuthenticatorViewModelFactoryProvider, settingsTwoFactorVerificationViewModelFactoryProvider, settingsTwoFactorSymantecEnrollmentViewModelFactoryProvider, settingsTwoFactorSymantecVerificationViewModelFactoryProvider) }
    // Organization user accounts lookup.
    private val getOrganizationUserAccountsUseCaseProvider: Provider<com.welnemex.android.organization.usecase.GetOrganizationUserAccountsUseCase> =
        Provider { organizationDi.getOrganizationUserAccountsUseCase(organizationNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // Organization account list factory.
    private val organizationAccountListViewModelFactoryProvider: Provider<com.welnemex.android.organization.presentation.accountlist.OrganizationAccountListViewModelFactory> =
        Provider { organizationDi.organizationAccountListViewModelFactory(getOrganizationUserAccountsUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Organization users lookup.
    private val getOrganizationUsersUseCaseProvider: Provider<com.welnemex.android.organization.usecase.GetOrganizationUsersUseCase> =
        Provider { organizationDi.getOrganizationUsersUseCase(organizationNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // Organization users factory.
    private val organizationUsersViewModelFactoryProvider: Provider<com.welnemex.android.organization.presentation.userlist.OrganizationUsersViewModelFactory> =
        Provider { organizationDi.organizationUserListViewModelFactory(getOrganizationUsersUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // User entitlements lookup.
    private val getOrganizationUserEntitlementsUseCaseProvider: Provider<com.welnemex.android.organization.usecase.GetOrganizationUserEntitlementsUseCase> =
        Provider { organizationDi.getOrganizationUserEntitlementsUseCase(organizationNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // User account entitlements lookup.
    private val getOrganizationUserAccountEntitlementsUseCaseProvider: Provider<com.welnemex.android.organization.usecase.GetOrganizationUserAccountEntitlementsUseCase> =
        Provider { organizationDi.getOrganizationUserAccountEntitlementsUseCase(organizationNetworkServiceProvider.get(), dispatcherProviderProvider.get()) }
    // Entitlements factory.
    private val entitlementsViewModelFactoryProvider: Provider<com.welnemex.android.organization.presentation.entitlement.EntitlementsViewModelFactory> =
        Provider { organizationDi.entitlementsViewModel(getOrganizationUserEntitlementsUseCaseProvider.get(), getOrganizationUserAccountEntitlementsUseCaseProvider.get()) }
    // User overview factory.
    private val userOverviewViewModelFactoryProvider: Provider<com.welnemex.android.organization.presentation.useroverview.UserOverviewViewModelFactory> =
        com.welnemex.grip.module.di.OrganizationDi_UserOverviewViewModelFactoryFactory.create(organizationDi, observeOrganizationSummaryUseCaseProvider, dispatcherProviderProvider)
    // Organization dual-pane factory.
    private val organizationUserDualPaneViewModelFactoryProvider: Provider<com.welnemex.android.organization.presentation.userlist.OrganizationUserDualPaneViewModelFactory> =
        Provider { organizationDi.organizationUserDualPaneViewModelFactory() }
    // Organization fragment factory, built from providers.
    private val organizationFragmentFactoryProvider: Provider<com.welnemex.android.organization.OrganizationFragmentFactory> =
        Provider { organizationDi.organizationFragmentFactory(organizationAccountListViewModelFactoryProvider, organizationUsersViewModelFactoryProvider, entitlementsViewModelFactoryProvider, userOverviewViewModelFactoryProvider, organizationUserDualPaneViewModelFactoryProvider) }
    // Payee creation.
    private val payeeCreationUseCaseProvider: Provider<com.welnemex.android.payee.usecase.PayeeCreationUseCase> =
        com.welnemex.grip.module.di.PayeeDi_PayeeCreationUseCaseFactory.create(payeeDi, requireCurrentUserUseCaseProvider, payeeLocalDataSourceProvider, payeeApiServiceProvider)
    // Payee info factory.
    private val payeeCreationPayeeInfoViewModelFactoryProvider: Provider<com.welnemex.android.payee.presentation.PayeeCreationPayeeInfoViewModel.Factory> =
        Provider { payeeDi.payeeCreationPayeeInfoViewModelFactory(routingNumberValidationUseCaseProvider.get(), payeeCreationUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Payee type selection factory.
    private val payeeCreationTypeSelectionViewModelFactoryProvider: Provider<com.welnemex.android.payee.presentation.PayeeCreationTypeSelectionViewModel.Factory> =
        Provider { payeeDi.payeeSelectionViewModelFactory(observePrimaryInstitutionUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Payee fragment factory.
    private val payeeFragmentFactoryProvider: Provider<com.welnemex.android.payee.view.PayeeFragmentFactory> =
        Provider { payeeDi.payeeFragmentFactory(payeeCreationPayeeInfoViewModelFactoryProvider, payeeCreationTypeSelectionViewModelFactoryProvider) }
    // Alert config API on the shared OkHttp client.
    private val alertConfigApiProvider: Provider<com.welnemex.android.alertconfig.api.AlertConfigApi> =
        Provider { operationModule.provideAlertConfigApi(okHttpClientProvider.get()) }
    // Alert config API service.
    private val alertConfigApiServiceProvider: Provider<com.welnemex.android.alertconfig.network.AlertConfigApiService> =
        Provider { alertConfigDi.provideAlertConfigApiService(alertConfigApiProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // Account alerts source.
    private val availableAccountAlertsDataSourceProvider: Provider<com.welnemex.android.alertconfig.usecase.AvailableAccountAlertsDataSource> =
        com.welnemex.grip.module.di.AlertConfigDi_ProvideAvailableAccountAlertsDataSourceFactory.create(alertConfigDi, alertConfigApiServiceProvider, requireCurrentUserUseCaseProvider)
    // Cached account alert repository.
    private val accountAlertRepositoryProvider: Provider<com.welnemex.android.alertconfig.repository.AccountAlertRepository> =
        DoubleCheck.provider(Provider { alertConfigDi.provideAccountAlertRepository(availableAccountAlertsDataSourceProvider.get()) })
    // Account alert categories.
    private val getAvailableAccountAlertCategoriesUseCaseProvider: Provider<com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertCategoriesUseCase> =
        Provider { alertConfigDi.provideGetAvailableAccountAlertCategoriesUseCase(accountAlertRepositoryProvider.get()) }
    // Account alerts for a category.
    private val getAvailableAccountAlertsForCategoryUseCaseProvider: Provider<com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertsForCategoryUseCase> =
        Provider { alertConfigDi.provideGetAvailableAccountAlertsForCategoryUseCase(accountAlertRepositoryProvider.get()) }
    // A single account alert.
    private val getAccountAlertUseCaseProvider: Provider<com.welnemex.android.alertconfig.usecase.GetAccountAlertUseCase> =
        Provider { alertConfigDi.provideGetAccountAlertUseCase(accountAlertRepositoryProvider.get()) }
    // Current user's contact info.
    private val getCurrentUserContactInfoUseCaseProvider: Provider<com.welnemex.android.alertconfig.usecase.GetCurrentUserContactInfoUseCase> =
        com.welnemex.grip.module.di.AlertConfigDi_ProvideGetCurrentUserContactInfoUseCaseFactory.create(alertConfigDi, requireCurrentUserUseCaseProvider)
    // Account alert config update.
    private val updateAccountAlertConfigUseCaseProvider: Provider<com.welnemex.android.alertconfig.usecase.UpdateAccountAlertConfigUseCase> =
        Provider { alertConfigDi.provideUpdateAccountAlertConfigUseCase(accountAlertRepositoryProvider.get()) }
    // Account name lookup.
    private val getAccountNameUseCaseProvider: Provider<com.welnemex.android.account.usecase.GetAccountNameUseCase> =
        Provider { accountDi.getAccountNameUseCase(accountLocalDataSourceProvider.get()) }
    // User alerts source.
    private val availableUserAlertsDataSourceProvider: Provider<com.welnemex.android.alertconfig.usecase.AvailableUserAlertsDataSource> =
        Provider { alertConfigDi.provideAvailableUserAlertsDataSource(alertConfigApiServiceProvider.get()) }
    // Cached user alert repository.
    private val userAlertRepositoryProvider: Provider<com.welnemex.android.alertconfig.repository.UserAlertRepository> =
        DoubleCheck.provider(Provider { alertConfigDi.provideUserAlertRepository(availableUserAlertsDataSourceProvider.get()) })
    // User alerts lookup.
    private val getUserAlertsUseCaseProvider: Provider<com.welnemex.android.alertconfig.usecase.GetUserAlertsUseCase> =
        com.welnemex.grip.module.di.AlertConfigDi_ProvideGetUserAlertsUseCaseFactory.create(alertConfigDi, userAlertRepositoryProvider, requireCurrentUserUseCaseProvider)
    // A single user alert.
    private val getUserAlertUseCaseProvider: Provider<com.welnemex.android.alertconfig.usecase.GetUserAlertUseCase> =
        com.welnemex.grip.module.di.AlertConfigDi_ProvideGetUserAlertUseCaseFactory.create(alertConfigDi, userAlertRepositoryProvider, requireCurrentUserUseCaseProvider)
    // User alert config update.
    private val updateUserAlertConfigUseCaseProvider: Provider<com.welnemex.android.alertconfig.usecase.UpdateUserAlertConfigUseCase> =
        com.welnemex.grip.module.di.AlertConfigDi_ProvideUpdateUserAlertConfigUseCaseFactory.create(alertConfigDi, userAlertRepositoryProvider, requireCurrentUserUseCaseProvider)
    // Alert config fragment factory, resolved from eleven inputs on each get.
    private val alertConfigFragmentFactoryProvider: Provider<com.welnemex.android.alertconfig.di.AlertConfigFragmentFactory> =
        Provider { alertConfigDi.provideAlertConfigFragmentFactory(iconResolverProvider.get(), getAvailableAccountAlertCategoriesUseCaseProvider.get(), getAvailableAccountAlertsForCategoryUseCaseProvider.get(), getAccountAlertUseCaseProvider.get(), getCurrentUserContactInfoUseCaseProvider.get(), updateAccountAlertConfigUseCaseProvider.get(), getAccountNameUseCaseProvider.get(), getUserAlertsUseCaseProvider.get(), getUserAlertUseCaseProvider.get(), updateUserAlertConfigUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Payee edit.
    private val editPayeeUseCaseProvider: Provider<com.welnemex.android.payee.usecase.EditPayeeUseCase> =
        com.welnemex.grip.module.di.PayeeDi_EditPayeeUseCaseFactory.create(payeeDi, requireCurrentUserUseCaseProvider, payeeLocalDataSourceProvider, payeeApiServiceProvider)
    // Pay-from accounts observation.
    private val observePaymentFromAccountsUseCaseProvider: Provider<com.welnemex.android.payment.usecase.ObservePaymentFromAccountsUseCase> =
        Provider { paymentDi.observePaymentFromAccountsUseCase(accountLocalDataSourceProvider.get()) }
    // Edit payee factory. It includes the cached high-risk service.
    private val editPayeeViewModelFactoryProvider: Provider<com.welnemex.android.payee.presentation.EditPayeeViewModel.Factory> =
        Provider { billPayModule.provideEditPayeeViewModelFactory(getPayeeUseCaseProvider.get(), editPayeeUseCaseProvider.get(), deletePayeeUseCaseProvider.get(), highRiskAuthorizationServiceProvider.get(), userManagerProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), observePaymentFromAccountsUseCaseProvider.get(), routingNumberValidationUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Edit payee fragment factory, with the factory's provider and the bus.
    private val editPayeeFragmentFactoryProvider: Provider<com.welnemex.grip.payment.EditPayeeFragmentFactory> =
        Provider { payeeDi.editPayeeFragmentFactory(editPayeeViewModelFactoryProvider, gripBusProvider.get()) }
    // Nullable primary institution observation for the sign-in flow.
    private val observeNullablePrimaryInstitutionUseCaseProvider: Provider<com.welnemex.android.institution.usecase.ObserveNullablePrimaryInstitutionUseCase> =
        Provider { institutionDi.observeNullablePrimaryInstitutionUseCase(institutionLocalDataSourceProvider.get()) }
    // EULA data store over the cached EULA manager.
    private val eulaDataStoreProvider: Provider<com.welnemex.grip.institution.EulaDataStore> =
        Provider { providerModule.eulaDataStore(eulaManagerProvider.get()) }
    // New toast utility per get.
    private val toastUtilProvider: Provider<com.welnemex.android.common.ui.ToastUtil> =
        Provider { utilModule.toastUtil() }
    // Sign-in API. The sign-in service, login options and username rules use it.
    private val signInApiProvider: Provider<com.welnemex.android.signin.network.SignInApi> =
        Provider { operationModule.provideSignInApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Cached sign-in service over the token store, the detector, the task manager and the success
    // processor.
    private val signInServiceProvider: Provider<com.welnemex.android.signin.usecase.SignInService> =
        DoubleCheck.provider(Provider { libraryModule.signInService(signInApiProvider.get(), tokenLocalDataSourceProvider.get(), existingSignedInUserDetectorProvider.get(), taskManagerProvider.get(), signInSuccessProcessorProvider.get()) })
    // Enrollment API.
    private val userEnrollmentApiProvider: Provider<com.welnemex.android.enrollment.network.UserEnrollmentApi> =
        Provider { operationModule.provideEnrollmentApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Cached enrollment service.
    private val userEnrollmentServiceProvider: Provider<com.welnemex.android.enrollment.usecase.UserEnrollmentService> =
        DoubleCheck.provider(Provider { libraryModule.userEnrollmentService(userEnrollmentApiProvider.get(), tokenLocalDataSourceProvider.get(), defaultApiErrorHandlerProvider.get(), taskManagerProvider.get(), signInSuccessProcessorProvider.get()) })
    // Recovery API.
    private val userRecoveryApiProvider: Provider<com.welnemex.android.recovery.network.UserRecoveryApi> =
        Provider { operationModule.provideRecoveryApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Cached recovery service.
    private val userRecoveryServiceProvider: Provider<com.welnemex.android.recovery.usecase.UserRecoveryService> =
        DoubleCheck.provider(Provider { libraryModule.userRecoveryService(userRecoveryApiProvider.get(), defaultApiErrorHandlerProvider.get(), taskManagerProvider.get(), signInSuccessProcessorProvider.get(), tokenLocalDataSourceProvider.get()) })
    // New online status model per get.
    private val onlineStatusModelProvider: Provider<com.welnemex.grip.model.OnlineStatusModel> =
        Provider { utilModule.onlineStatusModel(forApplicationContextProvider.get()) }
    // New permission utility per get.
    private val permissionUtilProvider: Provider<com.welnemex.grip.util.permission.PermissionUtil> =
        Provider { utilModule.permissionUtil() }
    // Account creation that uses the flow task executor. Bill pay sign-in and institution adding
    // use it.
    private val createAccountUseCaseProvider: Provider<com.welnemex.android.account.usecase.CreateAccountUseCase> =
        com.welnemex.grip.module.UseCaseModule_CreateAccountUseCaseFactory.create(useCaseModule, accountApiProvider, requireCurrentUserUseCaseProvider, requirePrimaryInstitutionUseCaseProvider, defaultApiErrorHandlerProvider, flowTaskExecutorProvider)
    // Bill pay sign-in on top of account creation.
    private val billPaySignInUseCaseProvider: Provider<com.welnemex.android.payment.signin.usecase.BillPaySignInUseCase> =
        com.welnemex.grip.module.UseCaseModule_ProvideBillPaySignInUseCaseFactory.create(useCaseModule, createAccountUseCaseProvider)
    // Verification API.
    private val verificationApiProvider: Provider<com.welnemex.android.verification.network.VerificationApi> =
        Provider { operationModule.provideVerificationApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Login questions. The sign-in flow and account process injection use it.
    private val answerLoginQuestionsUseCaseProvider: Provider<com.welnemex.android.verification.usecase.AnswerLoginQuestionsUseCase> =
        com.welnemex.grip.module.UseCaseModule_AnswerLoginQuestionsUseCaseFactory.create(useCaseModule, verificationApiProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider, dispatcherProviderProvider)
    // Login option selection.
    private val selectLoginOptionUseCaseProvider: Provider<com.welnemex.android.signin.usecase.SelectLoginOptionUseCase> =
        com.welnemex.grip.module.UseCaseModule_SelectLoginOptionUseCaseFactory.create(useCaseModule, signInApiProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider, dispatcherProviderProvider)
    // Cached NuDetectManager built through its factory class from the application object. The
    // sign-in fragments, the recovery factory and the two-factor factories share it.
    private val nuDetectManagerProvider: Provider<com.welnemex.android.auth.fraud.NuDetectManager> =
        DoubleCheck.provider(com.welnemex.grip.module.LoginModule_ProvideNuDetectManagerFactory.create(loginModule, gripApplicationProvider))
    // Unscoped sign-in factory, built from thirty-one providers. Each get creates a new factory;
    // the activity graph exposes it as signInViewModelFactory.
    private val signInViewModelFactoryProvider: Provider<com.welnemex.grip.login.SignInViewModelFactory> =
        com.welnemex.grip.module.LoginModule_SignInViewModelFactoryFactory.create(loginModule, observeNullablePrimaryInstitutionUseCaseProvider, eulaDataStoreProvider, userRepositoryProvider, getCurrentUserUseCaseProvider, syncUtilProvider, schedulerProviderProvider, deviceProviderProvider, gripBusProvider, toastUtilProvider, signInServiceProvider, userEnrollmentServiceProvider, userRecoveryServiceProvider, eulaManagerProvider, updateEulaAcceptanceProvider, gripApplicationProvider, onlineStatusModelProvider, permissionUtilProvider, passcodeManagerProvider, biometricUtilProvider, inAppBiometricAuthManagerProvider, hasSeparateBillPayManagerProvider, billPaySignInUseCaseProvider, answerLoginQuestionsUseCaseProvider, selectLoginOptionUseCaseProvider, getDiagnosticReportUseCaseProvider, smartLockUtilProvider, nuDetectManagerProvider, getTwoFactorEnrollmentsUseCaseProvider, sendTwoFactorAuthMethodUseCaseProvider, dispatcherProviderProvider)
    // Recovery fragment factory. It receives the sign-in factory and NuDetectManager as providers.
    private val recoveryFragmentFactoryProvider: Provider<com.welnemex.grip.user.recovery.RecoveryFragmentFactory> =
        com.welnemex.grip.module.di.RecoveryDi_RecoveryFragmentFactoryFactory.create(recoveryDi, signInViewModelFactoryProvider, nuDetectManagerProvider)
    // Sign-in email enrollment factory.
    private val twoFactorEmailEnrollmentViewModelFactoryProvider: Provider<com.welnemex.android.auth.twofactor.presentation.TwoFactorEmailEnrollmentViewModel.Factory> =
        Provider { twoFactorDi.enrollEmailViewModelFactory(observePrimaryInstitutionUseCaseProvider.get(), twoFactorEnrollEmailAuthUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Sign-in phone enrollment factory.
    private val twoFactorPhoneEnrollmentViewModelFactoryProvider: Provider<com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentViewModel.Factory> =
        Provider { twoFactorDi.enrollPhoneViewModelFactory(observePrimaryInstitutionUseCaseProvider.get(), twoFactorEnrollPhoneAuthUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Sign-in phone delivery factory.
    private val twoFactorPhoneEnrollmentDeliveryViewModelFactoryProvider: Provider<com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentDeliveryViewModel.Factory> =
        com.welnemex.grip.module.di.TwoFactorDi_EnrollPhoneDeliveryMethodViewModelFactoryFactory.create(twoFactorDi, sendTwoFactorAuthMethodUseCaseProvider, observePrimaryInstitutionUseCaseProvider, dispatcherProviderProvider)
    // Two-factor intro factory.
    private val twoFactorIntroViewModelFactoryProvider: Provider<com.welnemex.android.auth.twofactor.presentation.TwoFactorIntroViewModel.Factory> =
        Provider { twoFactorDi.introViewModelFactory(getTwoFactorEnrollmentsUseCaseProvider.get()) }
    // Sign-in enrollment factory for one method.
    private val twoFactorAuthyEnrollmentViewModelFactoryProvider: Provider<com.welnemex.android.auth.twofactor.presentation.TwoFactorAuthyEnrollmentViewModel.Factory> =
        Provider { twoFactorDi.enrollAuthyViewModelFactory(observePrimaryInstitutionUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Delivery methods factory for the same method.
    private val twoFactorAuthyDeliveryMethodsViewModelFactoryProvider: Provider<com.welnemex.android.auth.twofactor.presentation.TwoFactorAuthyDeliveryMethodsViewModel.Factory> =
        Provider { twoFactorDi.authyDeliveryMethodsViewModelFactory(observePrimaryInstitutionUseCaseProvider.get(), twoFactorEnrollmentAuthyUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Sign-in code verification, which uses the shared success processor.
    private val signInTwoFactorCodeVerificationUseCaseProvider: Provider<com.welnemex.android.multiauth.twofactor.usecase.SignInTwoFactorCodeVerificationUseCase> =
        Provider { twoFactorDi.signInTwoFactorCodeVerificationUseCase(twoFactorNetworkServiceProvider.get(), dispatcherProviderProvider.get(), signInSuccessProcessorProvider.get()) }
    // Sign-in external authenticator factory.
    private val twoFactorExternalAuthenticatorViewModelFactoryProvider: Provider<com.welnemex.android.auth.twofactor.presentation.TwoFactorExternalAuthenticatorViewModel.Factory> =
        com.welnemex.grip.module.di.TwoFactorDi_ExternalAuthEnrollmentViewModelFactoryFactory.create(twoFactorDi, observePrimaryInstitutionUseCaseProvider, signInTwoFactorCodeVerificationUseCaseProvider, twoFactorEnrollmentsRepositoryProvider, nuDetectManagerProvider, dispatcherProviderProvider)
    // Setup methods factory.
    private val twoFactorSetupMethodsViewModelFactoryProvider: Provider<com.welnemex.android.auth.twofactor.presentation.TwoFactorSetupMethodsViewModel.Factory> =
        Provider { twoFactorDi.setupMethodsViewModelFactory(twoFactorEnrollmentExternalAppUseCaseProvider.get()) }
    // Sign-in verification factory.
    private val twoFactorVerificationViewModelFactoryProvider: Provider<com.welnemex.android.auth.twofactor.presentation.TwoFactorVerificationViewModel.Factory> =
        com.welnemex.grip.module.di.TwoFactorDi_TwoFactorVerificationViewModelFactoryFactory.create(twoFactorDi, sendTwoFactorAuthMethodUseCaseProvider, signInTwoFactorCodeVerificationUseCaseProvider, twoFactorEnrollmentsRepositoryProvider, nuDetectManagerProvider)
    // Enrolled method selection factory.
    private val twoFactorEnrolledAuthMethodSelectionViewModelFactoryProvider: Provider<com.welnemex.android.auth.twofactor.presentation.TwoFactorEnrolledAuthMethodSelectionViewModel.Factory> =
        Provider { twoFactorDi.enrolledAuthMethodsModelFactory(observePrimaryInstitutionUseCaseProvider.get(), twoFactorEnrollmentsRepositoryProvider.get(), dispatcherProviderProvider.get()) }
    // Sign-in enrollment factory for the other method.
    private val twoFactorSymantecEnrollmentViewModelFactoryProvider: Provider<com.welnemex.android.auth.twofactor.presentation.TwoFactorSymantecEnrollmentViewModel.Factory> =
        Provider { twoFactorDi.twoFactorSymantecEnrollmentModelFactory(observePrimaryInstitutionUseCaseProvider.get(), twoFactorSymantecEnrollmentUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Two-factor fragment factory, built from providers.
    private val twoFactorFragmentFactoryProvider: Provider<com.welnemex.android.auth.twofactor.TwoFactorFragmentFactory> =
        com.welnemex.grip.module.di.TwoFactorDi_TwoFactorFragmentFactoryFactory.create(twoFactorDi, twoFactorEmailEnrollmentViewModelFactoryProvider, twoFactorPhoneEnrollmentViewModelFactoryProvider, twoFactorPhoneEnrollmentDeliveryViewModelFactoryProvider, twoFactorIntroViewModelFactoryProvider, twoFactorAuthyEnrollmentViewModelFactoryProvider, twoFactorAuthyDeliveryMethodsViewModelFactoryProvider, twoFactorExternalAuthenticatorViewModelFactoryProvider, twoFactorSetupMethodsViewModelFactoryProvider, twoFactorVerificationViewModelFactoryProvider, twoFactorEnrolledAuthMethodSelectionViewModelFactoryProvider, twoFactorSymantecEnrollmentViewModelFactoryProvider)
    // EULA factory.
    private val eulaViewModelFactoryProvider: Provider<com.welnemex.grip.eula.EulaViewModel.Factory> =
        Provider { navigationModule.eulaViewModelFactory(eulaManagerProvider.get(), updateEulaAcceptanceProvider.get(), dispatcherProviderProvider.get()) }
    // New EULA fragment factory per get.
    private val eulaFragmentFactoryProvider: Provider<com.welnemex.grip.module.di.EulaFragmentFactory> =
        Provider { com.welnemex.grip.module.di.EulaFragmentFactory(eulaViewModelFactoryProvider.get()) }
    // Active ACH batch pager factory.
    private val activeAchBatchListPagerFactoryProvider: Provider<com.welnemex.android.ach.usecase.ActiveAchBatchListPagerFactory> =
        com.welnemex.grip.module.di.AchDi_ActiveAchBatchListPagerFactoryFactory.create(achDi, achNetworkServiceProvider, dispatcherProviderProvider, requireCurrentUserUseCaseProvider)
    // Historical ACH batch pager factory.
    private val historicalAchBatchListPagerFactoryProvider: Provider<com.welnemex.android.ach.usecase.HistoricalAchBatchListPagerFactory> =
        com.welnemex.grip.module.di.AchDi_HistoricalAchBatchListPagerFactoryFactory.create(achDi, achNetworkServiceProvider, dispatcherProviderProvider, requireCurrentUserUseCaseProvider)
    // ACH entitlements observation.
    private val observeAchEntitlementsUseCaseProvider: Provider<com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase> =
        Provider { achDi.observeAchEntitlementsUseCase(achEntitlementsLocalDataSourceProvider.get()) }
    // ACH list factory.
    private val achListViewModelFactoryProvider: Provider<com.welnemex.android.ach.presentation.AchListViewModelFactory> =
        Provider { achDi.achListViewModelFactory(activeAchBatchListPagerFactoryProvider.get(), historicalAchBatchListPagerFactoryProvider.get(), observeAchEntitlementsUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // ACH dual-pane factory.
    private val achDualPaneViewModelFactoryProvider: Provider<com.welnemex.android.ach.presentation.AchDualPaneViewModelFactory> =
        com.welnemex.grip.module.di.AchDi_AchDualPaneViewModelFactoryFactory.create(achDi, observeAchEntitlementsUseCaseProvider, dispatcherProviderProvider)
    // Recipient count for active batches.
    private val getActiveBatchRecipientCountUseCaseProvider: Provider<com.welnemex.android.ach.usecase.GetActiveBatchRecipientCountUseCase> =
        com.welnemex.grip.module.di.AchDi_GetActiveAchBatchRecipientsUseCaseFactory.create(achDi, achNetworkServiceProvider, requireCurrentUserUseCaseProvider)
    // Active batch details factory.
    private val activeAchBatchDetailsViewModelFactoryProvider: Provider<com.welnemex.android.ach.presentation.ActiveAchBatchDetailsViewModelFactory> =
        com.welnemex.grip.module.di.AchDi_ActiveAchBatchDetailsViewModelFactoryFactory.create(achDi, observeAchEntitlementsUseCaseProvider, getActiveBatchRecipientCountUseCaseProvider, dispatcherProviderProvider)
    // Recipient count for historical batches.
    private val getHistoricalBatchRecipientCountUseCaseProvider: Provider<com.welnemex.android.ach.usecase.GetHistoricalBatchRecipientCountUseCase> =
        com.welnemex.grip.module.di.AchDi_GetHistoricalAchBatchRecipientsUseCaseFactory.create(achDi, achNetworkServiceProvider, requireCurrentUserUseCaseProvider)
    // Historical batch details factory.
    private val historicalAchBatchDetailsViewModelFactoryProvider: Provider<com.welnemex.android.ach.presentation.HistoricalAchBatchDetailsViewModelFactory> =
        com.welnemex.grip.module.di.AchDi_HistoricalAchBatchDetailsViewModelFactoryFactory.create(achDi, observeAchEntitlementsUseCaseProvider, getHistoricalBatchRecipientCountUseCaseProvider, dispatcherProviderProvider)
    // Active recipients pager factory.
    private val activeAchBatchRecipientPagerFactoryProvider: Provider<com.welnemex.android.ach.usecase.ActiveAchBatchRecipientPagerFactory> =
        com.welnemex.grip.module.di.AchDi_ActiveAchBatchRecipientPagerFactoryFactory.create(achDi, achNetworkServiceProvider, dispatcherProviderProvider, requireCurrentUserUseCaseProvider)
    // Active recipients factory.
    private val activeAchBatchRecipientsViewModelFactoryProvider: Provider<com.welnemex.android.ach.presentation.ActiveAchBatchRecipientsViewModelFactory> =
        com.welnemex.grip.module.di.AchDi_ActiveAchBatchRecipientsViewModelFactoryFactory.create(achDi, observeAchEntitlementsUseCaseProvider, dispatcherProviderProvider, activeAchBatchRecipientPagerFactoryProvider)
    // Historical recipients pager factory.
    private val historicalAchBatchRecipientPagerFactoryProvider: Provider<com.welnemex.android.ach.usecase.HistoricalAchBatchRecipientPagerFactory> =
        com.welnemex.grip.module.di.AchDi_HistoricalAchBatchRecipientPagerFactoryFactory.create(achDi, achNetworkServiceProvider, dispatcherProviderProvider, requireCurrentUserUseCaseProvider)
    // Historical recipients factory.
    private val historicalAchBatchRecipientsViewModelFactoryProvider: Provider<com.welnemex.android.ach.presentation.HistoricalAchBatchRecipientsViewModelFactory> =
        com.welnemex.grip.module.di.AchDi_HistoricalAchBatchRecipientsViewModelFactoryFactory.create(achDi, observeAchEntitlementsUseCaseProvider, dispatcherProviderProvider, historicalAchBatchRecipientPagerFactoryProvider)
    // ACH fragment factory, built from providers.
    private val achFragmentFactoryProvider: Provider<com.welnemex.android.ach.view.AchFragmentFactory> =
        com.welnemex.grip.module.di.AchDi_FragmentFactoryFactory.create(achDi, achListViewModelFactoryProvider, achDualPaneViewModelFactoryProvider, activeAchBatchDetailsViewModelFactoryProvider, historicalAchBatchDetailsViewModelFactoryProvider, activeAchBatchRecipientsViewModelFactoryProvider, historicalAchBatchRecipientsViewModelFactoryProvider)
    // Test transaction data.
    private val addTransactionTestDataUseCaseProvider: Provider<com.welnemex.android.settings.usecase.AddTransactionTestDataUseCase> =
        Provider { settingsDi.addTransactionTestDataUseCase(accountLocalDataSourceProvider.get(), transactionDaoProvider.get(), dispatcherProviderProvider.get()) }
    // Developer options factory.
    private val developerOptionsViewModelFactoryProvider: Provider<com.welnemex.android.developeroptions.presentation.DeveloperOptionsViewModel.Factory> =
        Provider { developerOptionsDi.developerOptionsViewModelFactory(getDiagnosticReportUseCaseProvider.get(), addTransactionTestDataUseCaseProvider.get(), developerOptionsManagerProvider.get(), syncInstitutionProvider.get(), dispatcherProviderProvider.get(), gripApplicationProvider.get()) }
    // Developer institution configuration factory.
    private val developerInstitutionConfigurationViewModelFactoryProvider: Provider<com.welnemex.android.developeroptions.presentation.DeveloperInstitutionConfigurationViewModel.Factory> =
        Provider { developerOptionsDi.developerInstitutionConfigurationViewModelFactory(institutionLocalDataSourceProvider.get(), buildLevelInstitutionProviderProvider.get(), syncInstitutionProvider.get(), dispatcherProviderProvider.get()) }
    // Developer options fragment factory.
    private val developerOptionsFragmentFactoryProvider: Provider<com.welnemex.android.developeroptions.DeveloperOptionsFragmentFactory> =
        Provider { developerOptionsDi.developerOptionsFragmentFactory(developerOptionsViewModelFactoryProvider.get(), developerInstitutionConfigurationViewModelFactoryProvider.get(), appThemeManagerProvider.get(), institutionThemesProviderProvider.get()) }
    // Institution search factory.
    private val addInstitutionSearchViewModelFactoryProvider: Provider<com.welnemex.android.institution.presentation.AddInstitutionSearchViewModel.Factory> =
        com.welnemex.grip.module.di.InstitutionDi_AddInstitutionSearchViewModelFactoryFactory.create(institutionDi, institutionSearchUseCaseProvider, dispatcherProviderProvider)
    // Credentials factory.
    private val addInstitutionCredentialsViewModelFactoryProvider: Provider<com.welnemex.android.institution.presentation.AddInstitutionCredentialsViewModel.Factory> =
        com.welnemex.grip.module.di.InstitutionDi_AddInstitutionCredentialsViewModelFactoryFactory.create(institutionDi)
    // Institution adding on top of account creation.
    private val addInstitutionUseCaseProvider: Provider<com.welnemex.android.addinstitution.usecase.AddInstitutionUseCase> =
        com.welnemex.grip.module.di.InstitutionDi_AddInstitutionUseCaseFactory.create(institutionDi, createAccountUseCaseProvider)
    // Add-institution flow factory.
    private val addInstitutionFlowViewModelFactoryProvider: Provider<com.welnemex.android.institution.presentation.AddInstitutionFlowViewModel.Factory> =
        com.welnemex.grip.module.di.InstitutionDi_AddInstitutionFlowViewModelFactoryFactory.create(institutionDi, addInstitutionUseCaseProvider, dispatcherProviderProvider)
    // Institution fragment factory.
    private val institutionFragmentFactoryProvider: Provider<com.welnemex.android.institution.navigation.InstitutionFragmentFactory> =
        com.welnemex.grip.module.di.InstitutionDi_InstitutionFragmentFactoryFactory.create(institutionDi, addInstitutionSearchViewModelFactoryProvider, addInstitutionCredentialsViewModelFactoryProvider, addInstitutionFlowViewModelFactoryProvider)
    // Recurring payment adding from the configuration.
    private val getAddRecurringPaymentsConfigurationUseCaseProvider: Provider<com.welnemex.android.payment.usecase.GetAddRecurringPaymentsConfigurationUseCase> =
        Provider { paymentDi.provideGetAddRecurringPaymentsConfigurationUseCase(paymentsConfigurationLocalDataSourceProvider.get()) }
    // Cached app event manager. The payment process and the app review factory share it.
    private val appEventManagerProvider: Provider<com.welnemex.android.appreview.persistence.AppEventManager> =
        DoubleCheck.provider(Provider { navigationModule.appEventManager(forApplicationContextProvider.get()) })
    // Delivery options lookup.
    private val getAvailableDeliveryOptionsUseCaseProvider: Provider<com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsUseCase> =
        com.welnemex.grip.module.UseCaseModule_GetGetAvailableDeliveryOptionsUseCaseFactory.create(useCaseModule, requireCurrentUserUseCaseProvider, paymentNetworkServiceProvider)
    // Payment creation.
    private val createPaymentUseCaseProvider: Provider<com.welnemex.android.payment.usecase.CreatePaymentUseCase> =
        com.welnemex.grip.module.UseCaseModule_GetCreatePaymentUseCaseFactory.create(useCaseModule, requireCurrentUserUseCaseProvider, paymentLocalDataSourceProvider, paymentNetworkServiceProvider)
    // Payment update.
    private val updatePaymentUseCaseProvider: Provider<com.welnemex.android.payment.usecase.UpdatePaymentUseCase> =
        com.welnemex.grip.module.UseCaseModule_GetUpdatePaymentUseCaseFactory.create(useCaseModule, requireCurrentUserUseCaseProvider, paymentLocalDataSourceProvider, paymentNetworkServiceProvider)
    // Cached payment process factory, built from providers.
    private val paymentProcessViewModelFactoryProvider: Provider<com.welnemex.grip.payment.process.PaymentProcessViewModel.Factory> =
        DoubleCheck.provider(com.welnemex.grip.payment.BillPayModule_ProvidePaymentProcessViewModelFactoryFactory.create(billPayModule, getAddRecurringPaymentsConfigurationUseCaseProvider, getManageRecurringPaymentsConfigurationUseCaseProvider, schedulerProviderProvider, observePaymentFromAccountsUseCaseProvider, observePaymentLandingListsUseCaseProvider, observePrimaryInstitutionUseCaseProvider, appEventManagerProvider, dispatcherProviderProvider, getAvailableDeliveryOptionsUseCaseProvider, createPaymentUseCaseProvider, updatePaymentUseCaseProvider, deletePaymentUseCaseProvider, getPaymentUseCaseProvider))
    // ACH batch network service.
    private val achBatchNetworkServiceProvider: Provider<com.welnemex.android.ach.network.AchBatchNetworkService> =
        com.welnemex.grip.module.LibraryModule_ProvideAchBatchNetworkServiceFactory.create(libraryModule, httpClientProvider, defaultApiErrorHandlerProvider)
    // ACH batches lookup.
    private val getAchBatchesUseCaseProvider: Provider<com.welnemex.android.ach.usecase.GetAchBatchesUseCase> =
        com.welnemex.grip.module.LibraryModule_ProvideGetAchBatchesUseCaseFactory.create(libraryModule, requireCurrentUserUseCaseProvider, achBatchNetworkServiceProvider)
    // Single ACH batch lookup.
    private val getAchBatchUseCaseProvider: Provider<com.welnemex.android.ach.usecase.GetAchBatchUseCase> =
        com.welnemex.grip.module.LibraryModule_ProvideGetAchBatchUseCaseFactory.create(libraryModule, requireCurrentUserUseCaseProvider, achBatchNetworkServiceProvider)
    // ACH batch initiation.
    private val initiateAchBatchUseCaseProvider: Provider<com.welnemex.android.ach.usecase.InitiateAchBatchUseCase> =
        com.welnemex.grip.module.LibraryModule_ProvideInitiateAchBatchUseCaseFactory.create(libraryModule, requireCurrentUserUseCaseProvider, achBatchNetworkServiceProvider)
    // Cached ACH batches factory.
    private val achBatchesViewModelFactoryProvider: Provider<com.welnemex.grip.smallbusiness.achbatch.AchBatchesViewModel.Factory> =
        DoubleCheck.provider(com.welnemex.grip.smallbusiness.SmallBusinessModule_AchBatchesViewModelFactoryFactory.create(smallBusinessModule, gripApplicationProvider, getAchBatchesUseCaseProvider, getAchBatchUseCaseProvider, initiateAchBatchUseCaseProvider, dispatcherProviderProvider))
    // Wire network service.
    private val wireNetworkServiceProvider: Provider<com.welnemex.android.wire.network.WireNetworkService> =
        com.welnemex.grip.module.LibraryModule_ProvideWireNetworkServiceFactory.create(libraryModule, httpClientProvider, defaultApiErrorHandlerProvider)
    // Wires lookup.
    private val getWiresUseCaseProvider: Provider<com.welnemex.android.wire.usecase.GetWiresUseCase> =
        com.welnemex.grip.module.LibraryModule_ProvideGetWiresUseCaseFactory.create(libraryModule, requireCurrentUserUseCaseProvider, wireNetworkServiceProvider)
    // Wire transmission.
    private val transmitWireUseCaseProvider: Provider<com.welnemex.android.wire.usecase.TransmitWireUseCase> =
        com.welnemex.grip.module.LibraryModule_ProvideTransmitWireUseCaseFactory.create(libraryModule, requireCurrentUserUseCaseProvider, wireNetworkServiceProvider)
    // Cached wire factory.
    private val wireViewModelFactoryProvider: Provider<com.welnemex.grip.smallbusiness.wire.WireViewModel.Factory> =
        DoubleCheck.provider(com.welnemex.grip.smallbusiness.SmallBusinessModule_WireViewModelFactoryFactory.create(smallBusinessModule, observePrimaryInstitutionUseCaseProvider, getWiresUseCaseProvider, transmitWireUseCaseProvider, dispatcherProviderProvider))
    // Small business fragment factory over both cached factories.
    private val smallBusinessFragmentFactoryProvider: Provider<com.welnemex.grip.smallbusiness.SmallBusinessFragmentFactory> =
        Provider { smallBusinessModule.smallBusinessFragmentFactory(achBatchesViewModelFactoryProvider, wireViewModelFactoryProvider) }
    // Scheduled transfer initiation.
    private val initiateScheduledTransferUseCaseProvider: Provider<com.welnemex.android.transfer.legacy.usecase.InitiateScheduledTransferUseCase> =
        com.welnemex.grip.module.UseCaseModule_InitiateScheduledTransferUseCaseFactory.create(useCaseModule, requireCurrentUserUseCaseProvider, transferApiProvider, gripBusProvider, busTaskExecutorProvider, dispatcherProviderProvider)
    // Aggregation transfer API.
    private val aggTransferApiProvider: Provider<com.welnemex.android.aggtransfer.network.AggTransferApi> =
        Provider { operationModule.provideAggTransferApi(okHttpClientProvider.get(), dispatcherProviderProvider.get()) }
    // Aggregation transfer initiation.
    private val initiateAggTransferUseCaseProvider: Provider<com.welnemex.android.aggtransfer.usecase.InitiateAggregationTransferUseCase> =
        com.welnemex.grip.module.UseCaseModule_InitiateAggTransferUseCaseFactory.create(useCaseModule, requireCurrentUserUseCaseProvider, aggTransferApiProvider, gripBusProvider, busTaskExecutorProvider, dispatcherProviderProvider)
    // Transfer class selection.
    private val selectTransferClassUseCaseProvider: Provider<com.welnemex.android.aggtransfer.usecase.SelectTransferClassUseCase> =
        com.welnemex.grip.module.UseCaseModule_SelectTransferClassUseCaseFactory.create(useCaseModule, aggTransferApiProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider, dispatcherProviderProvider)
    // From-account selection.
    private val selectFromTransferAccountUseCaseProvider: Provider<com.welnemex.android.aggtransfer.usecase.SelectFromTransferAccountUseCase> =
        com.welnemex.grip.module.UseCaseModule_SelectFromTransferAccountUseCaseFactory.create(useCaseModule, aggTransferApiProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider, dispatcherProviderProvider)
    // Destination selection.
    private val selectToTransferInformationUseCaseProvider: Provider<com.welnemex.android.aggtransfer.usecase.SelectToTransferInformationUseCase> =
        com.welnemex.grip.module.UseCaseModule_SelectToTransferInformationUseCaseFactory.create(useCaseModule, aggTransferApiProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider, dispatcherProviderProvider)
    // Account-to-account confirmation.
    private val confirmAccountToAccountTransferUseCaseProvider: Provider<com.welnemex.android.aggtransfer.usecase.ConfirmAccountToAccountTransferUseCase> =
        com.welnemex.grip.module.UseCaseModule_ConfirmAccountToAccountTransferUseCaseFactory.create(useCaseModule, aggTransferApiProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider, dispatcherProviderProvider)
    // Transfer process factory, resolved from eleven inputs on each get.
    private val transferProcessViewModelFactoryProvider: Provider<com.welnemex.grip.transfer.interactive.TransferProcessViewModel.Factory> =
        Provider { transferModule.transferProcessViewModelFactory(transferAccountLocalDataSourceProvider.get(), getAccountUseCaseProvider.get(), initiateScheduledTransferUseCaseProvider.get(), gripBusProvider.get(), dispatcherProviderProvider.get(), institutionLocalDataSourceProvider.get(), initiateAggTransferUseCaseProvider.get(), selectTransferClassUseCaseProvider.get(), selectFromTransferAccountUseCaseProvider.get(), selectToTransferInformationUseCaseProvider.get(), confirmAccountToAccountTransferUseCaseProvider.get()) }
    // Passes scheduledTransferViewModelFactoryProvider, which is declared on the next binding,
    // from inside this lambda; the field is read only on get.
    private val transferFragmentFactoryProvider: Provider<com.welnemex.grip.transfer.TransferFragmentFactory> =
        Provider { transferModule.transferFragmentFactory(transferProcessViewModelFactoryProvider, scheduledTransferViewModelFactoryProvider) }
    // Scheduled transfer factory. It includes the cached high-risk service.
    private val scheduledTransferViewModelFactoryProvider: Provider<com.welnemex.grip.transfer.scheduled.ScheduledTransferViewModel.Factory> =
        Provider { transferModule.scheduledTransferViewModelFactory(transferLocalDataSourceProvider.get(), editScheduledTransferUseCaseProvider.get(), deleteScheduledTransferUseCaseProvider.get(), highRiskAuthorizationServiceProvider.get(), dispatcherProviderProvider.get()) }
    // The app-wide fragment factory. It receives every feature factory as a provider; three of
    // those providers are declared further down and are read inside this lambda.
    private val welnemexMobileFragmentFactoryProvider: Provider<com.welnemex.android.common.ui.fragmentfactory.WelnemexMobileFragmentFactory> =
        Provider { navigationModule.welnemexMobileFragmentFactory(dialogFragmentFactoryProvider, bottomSheetDialogFragmentFactoryProvider, dashboardFragmentFactoryProvider, documentFragmentFactoryProvider, userFragmentFactoryProvider, accountFragmentFactoryProvider, transactionFragmentFactoryProvider, askUsAboutThisNounDialogFragmentFactoryProvider, externalTransferAccountFragmentFactoryProvider, externalTransferAccountsDialogFragmentFactoryProvider, highRiskAuthorizationFragmentFactoryProvider, zelleFragmentFactoryProvider, ensentaFragmentFactoryProvider, paymentFragmentFactoryProvider, messageFragmentFactoryProvider, settingsFragmentFactoryProvider, organizationFragmentFactoryProvider, payeeFragmentFactoryProvider, alertConfigFragmentFactoryProvider, editPayeeFragmentFactoryProvider, recoveryFragmentFactoryProvider, twoFactorFragmentFactoryProvider, eulaFragmentFactoryProvider, achFragmentFactoryProvider, developerOptionsFragmentFactoryProvider, institutionFragmentFactoryProvider, paymentProcessViewModelFactoryProvider, smallBusinessFragmentFactoryProvider, accountAlertsAndProtectionViewModelFactoryProvider, alertsConfigurationViewModelFactoryProvider, transferFragmentFactoryProvider, cardsFragmentFactoryProvider) }
    // Alerts observation.
    private val observeAlertsUseCaseProvider: Provider<com.welnemex.android.alert.usecase.ObserveAlertsUseCase> =
        Provider { messageDi.observeAlertsUseCase(alertLocalDataSourceProvider.get()) }
    // Unread message count over the conversations DAO.
    private val observeUnreadMessageCountUseCaseProvider: Provider<com.welnemex.android.conversations.usecase.ObserveUnreadMessageCountUseCase> =
        Provider { navigationModule.observeUnreadMessageCountUseCase(conversationsDaoProvider.get()) }
    // Unscoped failed attachments observation.
    private val observeFailedAttachmentsUseCaseProvider: Provider<com.welnemex.conversations.attachment.usecase.ObserveFailedAttachmentsUseCase> =
        Provider { conversationsIntegrationModule.provideObserveFailedAttachmentsUseCase() }
    // Unscoped conversation sync.
    private val syncConversationUseCaseProvider: Provider<com.welnemex.conversations.conversation.usecase.SyncConversationUseCase> =
        Provider { conversationsIntegrationModule.provideSyncConversationUseCase() }
    // Cached conversation data source, built through its factory class.
    private val conversationLocalDataSourceProvider: Provider<com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource> =
        DoubleCheck.provider(com.welnemex.android.database.DatabaseConfigurationModule_ProvideConversationDataSourceFactory.create(databaseConfigurationModule, conversationsDaoProvider))
    // Link cards lookup.
    private val getInstitutionLinkCardsUseCaseProvider: Provider<com.welnemex.android.institutionlink.usecase.GetInstitutionLinkCardsUseCase> =
        com.welnemex.grip.module.di.InstitutionLinkDi_GetInstitutionLinkCardsUseCaseFactory.create(institutionLinkDi, requireCurrentUserUseCaseProvider, institutionLinkNetworkServiceProvider)
    // Drawer factory, resolved from twenty-one inputs on each get.
    private val navigationDrawerViewModelFactoryProvider: Provider<com.welnemex.grip.navigation.drawer.NavigationDrawerViewModel.Factory> =
        Provider { navigationModule.navigationDrawerViewModelFactory(localUserIdUUIDProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), userRepositoryProvider.get(), observeMessagesUseCaseProvider.get(), syncMessagesUseCaseProvider.get(), syncAlertsUseCaseProvider.get(), observeAlertsUseCaseProvider.get(), schedulerProviderProvider.get(), observeUnreadMessageCountUseCaseProvider.get(), createNewConversationUseCaseProvider.get(), observeFailedAttachmentsUseCaseProvider.get(), syncConversationUseCaseProvider.get(), conversationLocalDataSourceProvider.get(), getInstitutionLinkUrlUseCaseProvider.get(), getInstitutionLinkUrlForAccountUseCaseProvider.get(), getInstitutionLinkCardsUseCaseProvider.get(), buildTimeLibraryConfigurationProvider.get(), getPrimaryInstitutionUseCaseProvider.get(), syncInstitutionProvider.get(), dispatcherProviderProvider.get(), developerOptionsManagerProvider.get()) }
    // Username rules during sign-in.
    private val getUsernameRulesDuringSignInUseCaseProvider: Provider<com.welnemex.android.signin.usecase.GetUsernameRulesDuringSignInUseCase> =
        Provider { loginModule.getUsernameRulesDuringSignInUseCase(signInApiProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // Username validation during sign-in.
    private val validateUsernameDuringSignInUseCaseProvider: Provider<com.welnemex.android.signin.usecase.ValidateUsernameDuringSignInUseCase> =
        Provider { loginModule.validateUsernameDuringSignInUseCase(signInApiProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // Username change during sign-in. It uses the shared success processor.
    private val changeUsernameDuringSignInUseCaseProvider: Provider<com.welnemex.android.signin.usecase.ChangeUsernameDuringSignInUseCase> =
        Provider { loginModule.changeUsernameDuringSignInUseCase(signInApiProvider.get(), defaultApiErrorHandlerProvider.get(), existingSignedInUserDetectorProvider.get(), signInSuccessProcessorProvider.get()) }
    // Sign-in username factory.
    private val signInUsernameManagementViewModelFactoryProvider: Provider<com.welnemex.grip.signin.username.SignInUsernameManagementViewModelFactory> =
        Provider { loginModule.signInUsernameManagementViewModelFactory(getUsernameRulesDuringSignInUseCaseProvider.get(), validateUsernameDuringSignInUseCaseProvider.get(), changeUsernameDuringSignInUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Sign-in profile factory.
    private val signInAggregationUserProfileViewModelFactoryProvider: Provider<com.welnemex.grip.user.profile.SignInAggregationUserProfileViewModelFactory> =
        com.welnemex.grip.module.LoginModule_SignInAggregationUserProfileViewModelFactoryFactory.create(loginModule, requireCurrentUserUseCaseProvider, updateUserProfileUseCaseProvider, updateUserProfilePhotoUseCaseProvider, userProfileUtilProvider, dispatcherProviderProvider)
    // Sign-in fragment factory. It receives its factories as providers and is exposed by the
    // activity graph.
    private val signInFragmentFactoryProvider: Provider<com.welnemex.grip.signin.SignInFragmentFactory> =
        Provider { loginModule.signInFragmentFactory(signInViewModelFactoryProvider, signInUsernameManagementViewModelFactoryProvider, signInAggregationUserProfileViewModelFactoryProvider, recoveryFragmentFactoryProvider) }
    // JWT lookup from the token store.
    private val getJwtUseCaseProvider: Provider<com.welnemex.grip.webview.GetJwtUseCase> =
        Provider { useCaseModule.provideGetJwtUseCase(tokenLocalDataSourceProvider.get()) }
    // Passcode configuration from the token store.
    private val getTimeBasedPasscodeConfigurationUseCaseProvider: Provider<com.welnemex.grip.webview.GetTimeBasedPasscodeConfigurationUseCase> =
        Provider { useCaseModule.provideGetTimeBasedPasscodeConfigurationUseCase(tokenLocalDataSourceProvider.get()) }
    // Web view factory, which uses a new passcode generator.
    private val webViewViewModelFactoryProvider: Provider<com.welnemex.grip.webview.WebViewViewModel.Factory> =
        com.welnemex.grip.module.FragmentModule_WebViewViewModelFactoryFactory.create(fragmentModule, getJwtUseCaseProvider, getTimeBasedPasscodeConfigurationUseCaseProvider, timeBasedPasscodeGeneratorProvider, dispatcherProviderProvider)
    // New Play services utility per get.
    private val googlePlayServicesUtilProvider: Provider<com.welnemex.grip.util.GooglePlayServicesUtil> =
        Provider { com.welnemex.grip.util.GooglePlayServicesUtil() }
    // New website utility per get.
    private val websiteUtilProvider: Provider<com.welnemex.grip.util.WebsiteUtil> =
        Provider { com.welnemex.grip.util.WebsiteUtil() }
    // Account network service.
    private val accountNetworkServiceProvider: Provider<com.welnemex.android.account.network.AccountNetworkService> =
        Provider { accountDi.accountNetworkService(httpClientProvider.get(), defaultApiErrorHandlerProvider.get()) }
    // Account rename.
    private val renameAccountUseCaseProvider: Provider<com.welnemex.android.account.usecase.RenameAccountUseCase> =
        com.welnemex.grip.module.di.AccountDi_RenameAccountUseCaseFactory.create(accountDi, requireCurrentUserUseCaseProvider, accountLocalDataSourceProvider, accountNetworkServiceProvider)
    // Rename factory.
    private val renameAccountViewModelFactoryProvider: Provider<com.welnemex.grip.account.RenameAccountViewModel.Factory> =
        Provider { fragmentModule.renameAccountViewModelFactory(renameAccountUseCaseProvider.get(), dispatcherProviderProvider.get()) }
    // Add connection factory.
    private val addConnectionViewModelFactoryProvider: Provider<com.welnemex.grip.account.AddConnectionViewModel.Factory> =
        com.welnemex.grip.account.AccountsModule_AddConnectionViewModelFactoryFactory.create(accountsModule, observePrimaryInstitutionUseCaseProvider, getInstitutionLinkUrlUseCaseProvider, schedulerProviderProvider, dispatcherProviderProvider, gripApplicationProvider)
    // Account cards observation.
    private val observeAccountCardsUseCaseProvider: Provider<com.welnemex.android.paymentcard.usecase.ObserveAccountCardsUseCase> =
        com.welnemex.grip.module.di.PaymentCardDi_ObserveAccountCardsUseCaseFactory.create(paymentCardDi, paymentCardLocalDataSourceProvider)
    // Cached card rules repository over the schedulers.
    private val advancedCardRulesRepositoryProvider: Provider<com.welnemex.android.paymentcard.persistence.AdvancedCardRulesRepository> =
        DoubleCheck.provider(Provider { useCaseModule.provideAdvancedCardRulesRepository(schedulerProviderProvider.get()) })
    // Card rules fetch.
    private val fetchAdvancedCardRulesUseCaseProvider: Provider<com.welnemex.android.paymentcard.usecase.FetchAdvancedCardRulesUseCase> =
        com.welnemex.grip.module.UseCaseModule_ProvideFetchAdvancedCardRulesUseCaseFactory.create(useCaseModule, requireCurrentUserUseCaseProvider, paymentCardNetworkServiceProvider, paymentCardLocalDataSourceProvider, advancedCardRulesRepositoryProvider)
    // Card rules lookup.
    private val getAdvancedCardRulesUseCaseProvider: Provider<com.welnemex.android.paymentcard.usecase.GetAdvancedCardRulesUseCase> =
        Provider { useCaseModule.provideGetAdvancedCardRulesUseCase(advancedCardRulesRepositoryProvider.get(), schedulerProviderProvider.get()) }
    // Cards fetch.
    private val fetchCardsUseCaseProvider: Provider<com.welnemex.android.paymentcard.usecase.FetchCardsUseCase> =
        com.welnemex.grip.module.UseCaseModule_ProvideFetchCardsUseCaseFactory.create(useCaseModule, requireCurrentUserUseCaseProvider, paymentCardNetworkServiceProvider, paymentCardLocalDataSourceProvider, travelNoticeLocalDataSourceProvider)
    // Alerts and protection factory.
    private val accountAlertsAndProtectionViewModelFactoryProvider: Provider<com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionViewModel.Factory> =
        com.welnemex.grip.account.AccountsModule_AccountAccountAlertsAndProtectionViewModelFactoryFactory.create(accountsModule, observeAccountCardsUseCaseProvider, observeAccountsUseCaseProvider, observePrimaryInstitutionUseCaseProvider, fetchAdvancedCardRulesUseCaseProvider, getAdvancedCardRulesUseCaseProvider, fetchCardsUseCaseProvider, dispatcherProviderProvider)
    // Card details factory.
    private val cardManagementDetailsViewModelFactoryProvider: Provider<com.welnemex.grip.cardmanagement.CardManagementDetailsViewModel.Factory> =
        com.welnemex.grip.cardmanagement.CardManagementModule_ProvideCardManagementDetailsViewModelFactoryFactory.create(cardManagementModule, observeAccountCardsUseCaseProvider, observeCardsBeingUpdatedUseCaseProvider, updateCardStatusUseCaseProvider, observeAccountsUseCaseProvider, observePrimaryInstitutionUseCaseProvider, getCurrentUserUseCaseProvider, fetchCardsUseCaseProvider, fetchAdvancedCardRulesUseCaseProvider, getAdvancedCardRulesUseCaseProvider, dispatcherProviderProvider)
    // Single card observation.
    private val observeCardUseCaseProvider: Provider<com.welnemex.android.paymentcard.usecase.ObserveCardUseCase> =
        com.welnemex.grip.module.UseCaseModule_ObserveCardUseCaseFactory.create(useCaseModule, paymentCardLocalDataSourceProvider)
    // Card rules observation.
    private val observeAdvancedCardRulesUseCaseProvider: Provider<com.welnemex.android.paymentcard.usecase.ObserveAdvancedCardRulesUseCase> =
        Provider { cardManagementModule.observeAdvancedCardRulesUseCase(advancedCardRulesRepositoryProvider.get(), schedulerProviderProvider.get()) }
    // Card alerts and protections.
    private val getCardAlertsAndProtectionsUseCaseProvider: Provider<com.welnemex.android.paymentcard.usecase.GetCardAlertsAndProtectionsUseCase> =
        com.welnemex.grip.cardmanagement.CardManagementModule_ProvideGetCardAlertsAndProtectionsUseCaseFactory.create(cardManagementModule, requireCurrentUserUseCaseProvider, observeCardUseCaseProvider, observeAdvancedCardRulesUseCaseProvider)
    // Card rules update.
    private val updateCardRulesUseCaseProvider: Provider<com.welnemex.android.paymentcard.usecase.UpdateCardRulesUseCase> =
        com.welnemex.grip.cardmanagement.CardManagementModule_ProvideUpdateCardRulesUseCaseFactory.create(cardManagementModule, requireCurrentUserUseCaseProvider, paymentCardNetworkServiceProvider, paymentCardLocalDataSourceProvider, advancedCardRulesRepositoryProvider)
    // Card alerts and protections factory.
    private val cardAlertsAndProtectionsViewModelFactoryProvider: Provider<com.welnemex.grip.cardmanagement.alertsandprotections.CardAlertsAndProtectionsViewModel.Factory> =
        com.welnemex.grip.cardmanagement.CardManagementModule_ProvideCardAlertsAndProtectionsFactoryFactory.create(cardManagementModule, getCardAlertsAndProtectionsUseCaseProvider, getAdvancedCardRulesUseCaseProvider, updateCardRulesUseCaseProvider, dispatcherProviderProvider)
    // Builds a new component, with a new module, on each get. It hands over providers, so the
    // component resolves them itself.
    private val travelNoticesComponentProvider: Provider<com.welnemex.grip.travelnotice.di.TravelNoticesComponent> =
        Provider { com.welnemex.grip.travelnotice.di.TravelNoticesComponent(com.welnemex.grip.travelnotice.di.TravelNoticesModule(), requireCurrentUserUseCaseProvider, requirePrimaryInstitutionUseCaseProvider, fetchAdvancedCardRulesUseCaseProvider, advancedCardRulesRepositoryProvider, paymentCardLocalDataSourceProvider, accountLocalDataSourceProvider, travelNoticeLocalDataSourceProvider, httpClientProvider, defaultApiErrorHandlerProvider, dispatcherProviderProvider) }
    // Cards fragment factory. It receives the component's provider, so each get the factory makes
    // builds a new component.
    private val cardsFragmentFactoryProvider: Provider<com.welnemex.grip.cardmanagement.CardsFragmentFactory> =
        Provider { com.welnemex.grip.cardmanagement.CardsFragmentFactory(cardManagementDetailsViewModelFactoryProvider, cardAlertsAndProtectionsViewModelFactoryProvider, travelNoticesComponentProvider) }
    private val createAccountAlertUseCaseProvider: Provider<com.welnemex.android.alert.usecase.CreateAccountAlertUseCase> =
        com.welnemex.grip.module.di.AccountDi_CreateAccountAlertUseCaseFactory.create(accountDi, requireCurrentUserUseCaseProvider, alertNetworkServiceProvider)
    private val updateAccountAlertUseCaseProvider: Provider<com.welnemex.android.alert.usecase.UpdateAccountAlertUseCase> =
        com.welnemex.grip.module.di.AccountDi_UpdateAccountAlertUseCaseFactory.create(accountDi, requireCurrentUserUseCaseProvider, alertNetworkServiceProvider)
    private val deleteAccountAlertUseCaseProvider: Provider<com.welnemex.android.alert.usecase.DeleteAccountAlertUseCase> =
        com.welnemex.grip.module.di.AccountDi_DeleteAccountAlertUseCaseFactory.create(accountDi, requireCurrentUserUseCaseProvider, alertNetworkServiceProvider)
    private val alertsConfigurationViewModelFactoryProvider: Provider<com.welnemex.grip.alert.AlertsConfigurationViewModel.Factory> =
        com.welnemex.grip.alert.AlertsConfigurationModule_AlertsConfigurationViewModelFactoryFactory.create(alertsConfigurationModule, observeAccountUseCaseProvider, getCurrentUserUseCaseProvider, getAllAlertsForAccountUseCaseProvider, createAccountAlertUseCaseProvider, updateAccountAlertUseCaseProvider, deleteAccountAlertUseCaseProvider, schedulerProviderProvider, dispatcherProviderProvider, gripApplicationProvider)

    // Each getter calls its provider on every read, so scope follows the binding: cached bindings
    // return one object per session, and the rest return a new one per read.
    override val androidDatabaseManager: com.welnemex.android.database.framework.AndroidDatabaseManager
        get() = androidDatabaseManagerProvider.get()

    override val tokenLocalDataSource: com.welnemex.android.network.persistence.TokenLocalDataSource
        get() = tokenLocalDataSourceProvider.get()

    override val userLocalDataSource: com.welnemex.android.user.persistence.UserLocalDataSource
        get() = userLocalDataSourceProvider.get()

    // Unscoped: each read builds a new Ktor client with new authentication and passcode
    // interceptors.
    override val httpClient: io.ktor.client.HttpClient
        get() = httpClientProvider.get()

    // Each read returns a new passcode manager.
    override val passcodeManager: com.welnemex.grip.manager.PasscodeManager
        get() = passcodeManagerProvider.get()

    override val conversationsDao: com.welnemex.android.database.conversation.ConversationsDao
        get() = conversationsDaoProvider.get()

    override val attachmentDao: com.welnemex.android.database.conversation.AttachmentDao
        get() = attachmentDaoProvider.get()

    override val syncLayer: com.welnemex.android.changeprocessor.SyncLayer
        get() = syncLayerProvider.get()

    override val chooseNounDao: com.welnemex.android.database.conversation.ChooseNounDao
        get() = chooseNounDaoProvider.get()

    override val nounDao: com.welnemex.android.database.conversation.NounDao
        get() = nounDaoProvider.get()

    override val syncStatusModel: com.welnemex.android.sync.persistence.SyncStatusModel
        get() = syncStatusModelProvider.get()

    override val getRemoteConversationsUseCase: com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase
        get() = getRemoteConversationsUseCaseProvider.get()

    // Each read builds a new sync runner over the cached collaborators.
    override val syncRunner: com.welnemex.android.sync.usecase.SyncRunner
        get() = syncRunnerProvider.get()

    override val autoReplyDao: com.welnemex.android.database.conversation.AutoReplyDao
        get() = autoReplyDaoProvider.get()

    override val agentDao: com.welnemex.android.database.conversation.AgentDao
        get() = agentDaoProvider.get()

    override val authenticatedFormsDao: com.welnemex.android.database.conversation.AuthenticatedFormsDao
        get() = authenticatedFormsDaoProvider.get()

    // Fixed at the first read for the session's lifetime.
    override val currentUserId: com.welnemex.android.user.model.UserId
        get() = userIdProvider.get()

    override val accountModel: com.welnemex.grip.model.AccountModel
        get() = accountModelProvider.get()

    override val clearCurrentUsersAttachmentFilesUseCase: com.welnemex.conversations.attachment.usecase.ClearCurrentUsersAttachmentFilesUseCase
        get() = clearCurrentUsersAttachmentFilesUseCaseProvider.get()

    override val clearCurrentUsersDocumentsUseCase: com.welnemex.android.document.usecase.ClearCurrentUsersDocumentsUseCase
        get() = clearCurrentUsersDocumentsUseCaseProvider.get()

    override val conversationMessagesDao: com.welnemex.android.database.conversation.ConversationMessagesDao
        get() = conversationMessagesDaoProvider.get()

    override val conversationsAbilitiesDao: com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
        get() = conversationsAbilitiesDaoProvider.get()

    override val oneSignalPushNotificationManager: com.welnemex.grip.notification.OneSignalPushNotificationManager
        get() = oneSignalPushNotificationManagerProvider.get()

    override val conversationsSyncLayer: com.welnemex.android.conversations.ConversationsSyncLayer
        get() = conversationsSyncLayerProvider.get()

    // Each read returns a new dispatcher provider.
    override val dispatchers: com.welnemex.android.utils.DispatcherProvider
        get() = dispatcherProviderProvider.get()

    override val darkModeSettingManager: com.welnemex.android.common.ui.darkmode.DarkModeSettingManager
        get() = darkModeSettingManagerProvider.get()

    override val deleteCurrentDeviceUseCase: com.welnemex.android.device.usecase.DeleteCurrentDeviceUseCase
        get() = deleteCurrentDeviceUseCaseProvider.get()

    override val tableRegistry: com.welnemex.android.database.framework.TableRegistry
        get() = tableRegistryProvider.get()

    override val transferModel: com.welnemex.grip.model.TransferModel
        get() = transferModelProvider.get()

    override val taskManager: com.welnemex.android.network.taskmanager.TaskManager
        get() = taskManagerProvider.get()

    override val transactionImageModel: com.welnemex.grip.model.TransactionImageModel
        get() = transactionImageModelProvider.get()

    override val depositModel: com.welnemex.grip.model.DepositModel
        get() = depositModelProvider.get()

    override val userModel: com.welnemex.grip.model.UserModel
        get() = userModelProvider.get()

    override val institutionModel: com.welnemex.grip.model.InstitutionModel
        get() = institutionModelProvider.get()

    override val institutionLocalDataSource: com.welnemex.android.institution.persistence.InstitutionLocalDataSource
        get() = institutionLocalDataSourceProvider.get()

    override val databaseUpdatedBusEventModel: com.welnemex.grip.model.DatabaseUpdatedBusEventModel
        get() = databaseUpdatedBusEventModelProvider.get()

    override val deletionDao: com.welnemex.android.database.conversation.DeletionDao
        get() = deletionDaoProvider.get()

    override val syncUtil: com.welnemex.android.sync.usecase.SyncUtil
        get() = syncUtilProvider.get()

    // One bus per session; subscribers registered on it stay registered until they unregister.
    override val bus: com.welnemex.android.utils.GripBus
        get() = gripBusProvider.get()

    override val payeeDao: com.welnemex.android.payee.persistence.PayeeDao
        get() = payeeDaoProvider.get()

    // Each read builds a new loader with its use cases set.
    override val depositListLoader: com.welnemex.grip.loader.DepositListLoader
        get() = depositListLoaderProvider.get()

    override val depositSignUpAccountsLoader: com.welnemex.grip.loader.DepositSignUpAccountsLoader
        get() = depositSignUpAccountsLoaderProvider.get()

    // Each read returns a new ability provider.
    override val institutionAbilityProvider: com.welnemex.grip.loader.dataprovider.InstitutionAbilityProvider
        get() = institutionAbilityProviderProvider.get()

    // Fills the activity's three fields. The passcode manager is a new instance on each call,
    // while the user manager comes from the provider given to the Builder.
    override fun inject(passcodeActivity: com.welnemex.grip.activity.PasscodeActivity) {
        passcodeActivity.passcodeManager = passcodeManagerProvider.get()
        passcodeActivity.verifyPasscodeUseCase = verifyPasscodeUseCaseProvider.get()
        passcodeActivity.userManager = userManagerProvider.get()
    }

    // Sets the fields one by one. Each use case comes from an unscoped binding, so every injection
    // gets new ones.
    override fun inject(accountListProvider: com.welnemex.grip.loader.dataprovider.AccountListProvider) {
        accountListProvider.accountUtil = accountUtilProvider.get()
        accountListProvider.getEnabledDisplayAccountsUseCase = getEnabledDisplayAccountsUseCaseProvider.get()
        accountListProvider.requirePrimaryInstitutionUseCase = requirePrimaryInstitutionUseCaseProvider.get()
    }

    // Only the user manager is set.
    override fun inject(allSignedInUserEntriesProvider: com.welnemex.grip.loader.dataprovider.AllSignedInUserEntriesProvider) {
        allSignedInUserEntriesProvider.userManager = userManagerProvider.get()
    }

    override fun inject(currentUserDataProvider: com.welnemex.grip.loader.dataprovider.CurrentUserDataProvider) {
        currentUserDataProvider.requireCurrentUserUseCase = requireCurrentUserUseCaseProvider.get()
    }

    // The deposit data source is cached; the three use cases are new on each call.
    override fun inject(depositDataProvider: com.welnemex.grip.loader.dataprovider.DepositDataProvider) {
        depositDataProvider.depositLocalDataSource = depositLocalDataSourceProvider.get()
        depositDataProvider.getDepositAccountsByIdsUseCase = getDepositAccountsByIdsUseCaseProvider.get()
        depositDataProvider.createDisplayDepositAccountUseCase = createDisplayDepositAccountUseCaseProvider.get()
        depositDataProvider.requireCurrentUserUseCase = requireCurrentUserUseCaseProvider.get()
    }

    // A single new use case is set.
    override fun inject(depositSignUpAccountsProvider: com.welnemex.grip.loader.dataprovider.DepositSignUpAccountsProvider) {
        depositSignUpAccountsProvider.getEnabledDepositAccountsUseCase = getEnabledDepositAccountsUseCaseProvider.get()
    }

    // Two new use cases are set.
    override fun inject(depositSignUpByAccountsDataProvider: com.welnemex.grip.loader.dataprovider.DepositSignUpByAccountsDataProvider) {
        depositSignUpByAccountsDataProvider.getAccountsByIdUseCase = getAccountsByIdUseCaseProvider.get()
        depositSignUpByAccountsDataProvider.requirePrimaryInstitutionUseCase = requirePrimaryInstitutionUseCaseProvider.get()
    }

    override fun inject(institutionAbilityProvider: com.welnemex.grip.loader.dataprovider.InstitutionAbilityProvider) {
        // The class has no @Inject members; the session builds it through its own binding.
    }

    override fun inject(institutionBalanceSettingsDataProvider: com.welnemex.grip.loader.dataprovider.InstitutionBalanceSettingsDataProvider) {
        // The class has no @Inject members; the session builds it through its own binding.
    }

    // A single new use case is set.
    override fun inject(mainInstitutionDataProvider: com.welnemex.grip.loader.dataprovider.MainInstitutionDataProvider) {
        mainInstitutionDataProvider.requirePrimaryInstitutionUseCase = requirePrimaryInstitutionUseCaseProvider.get()
    }

    // Two new use cases are set.
    override fun inject(payFromAccountListDataProvider: com.welnemex.grip.loader.dataprovider.PayFromAccountListDataProvider) {
        payFromAccountListDataProvider.getEnabledPaymentAccountsUseCase = getEnabledPaymentAccountsUseCaseProvider.get()
        payFromAccountListDataProvider.requirePrimaryInstitutionUseCase = requirePrimaryInstitutionUseCaseProvider.get()
    }

    // A single new use case is set.
    override fun inject(remoteDepositDisclaimerProvider: com.welnemex.grip.loader.dataprovider.RemoteDepositDisclaimerProvider) {
        remoteDepositDisclaimerProvider.requirePrimaryInstitutionUseCase = requirePrimaryInstitutionUseCaseProvider.get()
    }

    // The image DAO is cached; the use case is new on each call.
    override fun inject(transactionImageProvider: com.welnemex.grip.loader.dataprovider.TransactionImageProvider) {
        transactionImageProvider.requireCurrentUserUseCase = requireCurrentUserUseCaseProvider.get()
        transactionImageProvider.transactionImageDao = transactionImageDaoProvider.get()
    }

    override fun inject(transferProcessContainerRecyclerView: com.welnemex.grip.transfer.TransferProcessContainerRecyclerView) {
        // The class has no @Inject members; the session builds it through its own binding.
    }

    // Sets the nested data provider's single field.
    override fun inject(accountDataProvider: com.welnemex.grip.transfer.TransferProcessContainerView.AccountDataProvider) {
        accountDataProvider.getEnabledDisplayAccountsUseCase = getEnabledDisplayAccountsUseCaseProvider.get()
    }

    override fun inject(transferProcessContainerView: com.welnemex.grip.transfer.TransferProcessContainerView) {
        // The view has no @Inject members; its nested AccountDataProvider injects itself.
    }

    // Sets the cached transfer account data source.
    override fun inject(externalTransferAccountsProvider: com.welnemex.grip.transfer.external.ExternalTransferAccountsProvider) {
        externalTransferAccountsProvider.transferAccountLocalDataSource = transferAccountLocalDataSourceProvider.get()
    }

    // A single new use case is set.
    override fun inject(transferHoursMessageProvider: com.welnemex.grip.transfer.interactive.TransferHoursMessageProvider) {
        transferHoursMessageProvider.requirePrimaryInstitutionUseCase = requirePrimaryInstitutionUseCaseProvider.get()
    }

    // Sets the cached transfer data source.
    override fun inject(scheduledTransferDataProvider: com.welnemex.grip.transfer.scheduled.ScheduledTransferDataProvider) {
        scheduledTransferDataProvider.transferLocalDataSource = transferLocalDataSourceProvider.get()
    }

    // Five fields. The three data sources are cached; the two use cases are new on each call.
    override fun inject(scheduledTransferListProvider: com.welnemex.grip.transfer.scheduled.list.ScheduledTransferListProvider) {
        scheduledTransferListProvider.getAccountUseCase = getAccountUseCaseProvider.get()
        scheduledTransferListProvider.pendingExternalTransferAccountLocalDataSource = pendingExternalTransferAccountLocalDataSourceProvider.get()
        scheduledTransferListProvider.requirePrimaryInstitutionUseCase = requirePrimaryInstitutionUseCaseProvider.get()
        scheduledTransferListProvider.transferAccountLocalDataSource = transferAccountLocalDataSourceProvider.get()
        scheduledTransferListProvider.transferLocalDataSource = transferLocalDataSourceProvider.get()
    }

    // Sets a new factory on each call.
    override fun inject(memberTransferFragment: com.welnemex.grip.transfer.member.MemberTransferFragment) {
        memberTransferFragment.viewModelFactory = memberTransferViewModelFactoryProvider.get()
    }

    override fun inject(htmlView: com.welnemex.grip.widget.HtmlView) {
        // The class has no @Inject members; the session builds it through its own binding.
    }

    override fun inject(addAccountVerificationView: com.welnemex.grip.widget.account.AddAccountVerificationView) {
        // The class has no @Inject members; the session builds it through its own binding.
    }

    // Sets the shared bus.
    override fun inject(busRegisteringViewDecorator: com.welnemex.grip.widget.decorator.BusRegisteringViewDecorator) {
        busRegisteringViewDecorator.bus = gripBusProvider.get()
    }

    override fun inject(fadingViewDecorator: com.welnemex.grip.widget.decorator.FadingViewDecorator) {
        // The class has no @Inject members; the session builds it through its own binding.
    }

    override fun inject(depositCheckImageView: com.welnemex.grip.widget.deposit.DepositCheckImageView) {
        // The class has no @Inject members; the session builds it through its own binding.
    }

    override fun inject(depositDetailsThumbnailView: com.welnemex.grip.widget.deposit.DepositDetailsThumbnailView) {
        // The class has no @Inject members; the session builds it through its own binding.
    }

    override fun inject(depositSignUpDisabledProcessView: com.welnemex.grip.widget.deposit.DepositSignUpDisabledProcessView) {
        // The class has no @Inject members; the session builds it through its own binding.
    }

    override fun inject(finalizeDepositView: com.welnemex.grip.widget.deposit.FinalizeDepositView) {
        // The class has no @Inject members; the session builds it through its own binding.
    }

    override fun inject(uriImageView: com.welnemex.grip.widget.deposit.UriImageView) {
        // The class has no @Inject members; the session builds it through its own binding.
    }

    // Sets the shared bus.
    override fun inject(institutionSearchAdapter: com.welnemex.grip.adapter.InstitutionSearchAdapter) {
        institutionSearchAdapter.bus = gripBusProvider.get()
    }

    override fun inject(baseCameraPreview: com.welnemex.grip.camera.BaseCameraPreview) {
        // The class has no @Inject members; the session builds it through its own binding.
    }

    // Returns a new builder on each call. The builder holds no settings, so every build yields an
    // activity graph backed by this session.
    override fun activityComponentBuilder(): com.welnemex.grip.module.ActivityComponent.Builder = ActivityComponentBuilder()

    private inner class ActivityComponentBuilder : com.welnemex.grip.module.ActivityComponent.Builder {
        // Builds a new activity graph, which holds no state of its own.
        override fun build(): com.welnemex.grip.module.ActivityComponent = ActivityComponentImpl()
    }

    /** An activity's graph: every binding comes from the session, so it holds nothing of its own. */
    private inner class ActivityComponentImpl : com.welnemex.grip.module.ActivityComponent {
        /**
         * Returns a new app-wide fragment factory on each read.
         */
        override val welnemexMobileFragmentFactory: com.welnemex.android.common.ui.fragmentfactory.WelnemexMobileFragmentFactory
            get() = welnemexMobileFragmentFactoryProvider.get()

        /**
         * Delegates to the session's deep-link navigator binding.
         */
        override val deepLinkNavigator: com.welnemex.android.deeplink.navigation.DeepLinkNavigator
            get() = deepLinkNavigatorProvider.get()

        /**
         * Returns a new drawer factory on each read.
         */
        override val navigationDrawerViewModelFactory: com.welnemex.grip.navigation.drawer.NavigationDrawerViewModel.Factory
            get() = navigationDrawerViewModelFactoryProvider.get()

        /**
         * Returns a new sign-in factory on each read.
         */
        override val signInViewModelFactory: com.welnemex.grip.login.SignInViewModelFactory
            get() = signInViewModelFactoryProvider.get()

        /**
         * Returns a new sign-in fragment factory on each read.
         */
        override val signInFragmentFactory: com.welnemex.grip.signin.SignInFragmentFactory
            get() = signInFragmentFactoryProvider.get()

        /**
         * Returns a new profile utility on each read.
         */
        override val userProfileUtil: com.welnemex.android.user.UserProfileUtil
            get() = userProfileUtilProvider.get()

        /**
         * Has no provider field: each read calls the factory class's static method with the
         * application object and the user manager.
         */
        override val signOutViewModelFactory: com.welnemex.grip.signout.SignOutViewModel.Factory
            get() = com.welnemex.grip.module.SecurityModule_SignOutViewModelFactoryFactory.signOutViewModelFactory(securityModule, gripApplicationProvider.get(), userManagerProvider.get())

        /**
         * Cached in the session, so every activity gets the same factory.
         */
        override val institutionLinkCardSelectionViewModelFactory: com.welnemex.grip.institution.cardselection.InstitutionLinkCardSelectionViewModel.Factory
            get() = institutionLinkCardSelectionViewModelFactoryProvider.get()

        /**
         * Each read builds a new review factory and a new should-review use case. The event
         * manager is read twice, but since it is cached both arguments are the same instance.
         */
        override val appReviewViewModelFactory: com.welnemex.grip.appreview.AppReviewViewModel.Factory
            get() = navigationModule.appReviewViewModelFactory(
                useCaseModule.shouldReviewAppUseCase(appEventManagerProvider.get(), schedulerProviderProvider.get()),
                appEventManagerProvider.get(),
            )

        /**
         * Returns a new fragment graph on each call; it keeps no state between injections.
         */
        override fun fragmentComponent(): com.welnemex.grip.module.FragmentComponent = FragmentComponentImpl()
    }

    /** Fills the @Inject fields of the fragments that inject themselves. */
    private inner class FragmentComponentImpl : com.welnemex.grip.module.FragmentComponent {
        /**
         * Sets three fields: the shared bus, a new web view factory and a new dark mode detector.
         */
        override fun inject(fragment: com.welnemex.grip.webview.WebViewFragment) {
            fragment.mBus = gripBusProvider.get()
            fragment.viewModelFactory = webViewViewModelFactoryProvider.get()
            fragment.darkModeDetector = darkModeDetectorProvider.get()
        }

        /**
         * Same fields as the plain web view fragment, plus the deep-link navigator and the cached
         * sync utility.
         */
        override fun inject(fragment: com.welnemex.grip.webview.JavascriptBridgeWebViewFragment) {
            fragment.mBus = gripBusProvider.get()
            fragment.viewModelFactory = webViewViewModelFactoryProvider.get()
            fragment.darkModeDetector = darkModeDetectorProvider.get()
            fragment.deepLinkNavigator = deepLinkNavigatorProvider.get()
            fragment.syncUtil = syncUtilProvider.get()
        }

        /**
         * Sets only the shared bus.
         */
        override fun inject(fragment: com.welnemex.grip.fragment.dialog.ContactInstitutionDialogFragment) {
            fragment.bus = gripBusProvider.get()
        }

        /**
         * Six fields. The bus, the sync-related NuDetectManager and the sign-in services behind
         * the factory are shared; the utilities and the factory itself are new on each call.
         */
        override fun inject(fragment: com.welnemex.grip.login.SignInCredentialsFragment) {
            fragment.mBus = gripBusProvider.get()
            fragment.googlePlayServicesUtil = googlePlayServicesUtilProvider.get()
            fragment.websiteUtil = websiteUtilProvider.get()
            fragment.viewModelFactory = signInViewModelFactoryProvider.get()
            fragment.smartLockUtil = smartLockUtilProvider.get()
            fragment.nuDetectManager = nuDetectManagerProvider.get()
        }

        /**
         * Bus, a new sign-in factory and the shared NuDetectManager.
         */
        override fun inject(fragment: com.welnemex.grip.user.enrollment.UserLookupFragment) {
            fragment.mBus = gripBusProvider.get()
            fragment.viewModelFactory = signInViewModelFactoryProvider.get()
            fragment.nuDetectManager = nuDetectManagerProvider.get()
        }

        /**
         * Same three fields as the user lookup fragment.
         */
        override fun inject(fragment: com.welnemex.grip.user.recovery.RecoveryLookupFragment) {
            fragment.mBus = gripBusProvider.get()
            fragment.viewModelFactory = signInViewModelFactoryProvider.get()
            fragment.nuDetectManager = nuDetectManagerProvider.get()
        }

        /**
         * Bus and a new rename factory.
         */
        override fun inject(fragment: com.welnemex.grip.account.RenameAccountFragment) {
            fragment.mBus = gripBusProvider.get()
            fragment.viewModelFactory = renameAccountViewModelFactoryProvider.get()
        }

        /**
         * Bus and a new add-connection factory.
         */
        override fun inject(fragment: com.welnemex.grip.fragment.AccountProcessContainerFragment) {
            fragment.mBus = gripBusProvider.get()
            fragment.addConnectionViewModelFactory = addConnectionViewModelFactoryProvider.get()
        }

        /**
         * Bus, a new loader and two new deposit factories.
         */
        override fun inject(fragment: com.welnemex.grip.fragment.DepositProcessContainerFragment) {
            fragment.mBus = gripBusProvider.get()
            fragment.depositListLoader = depositListLoaderProvider.get()
            fragment.remoteDepositViewModelFactory = remoteDepositViewModelFactoryProvider.get()
            fragment.depositProcessViewModelFactory = depositProcessViewModelFactoryProvider.get()
        }

        /**
         * Sets only the bus.
         */
        override fun inject(fragment: com.welnemex.grip.fragment.DepositProcessFragment) {
            fragment.mBus = gripBusProvider.get()
        }

        /**
         * Bus and a new sign-up loader.
         */
        override fun inject(fragment: com.welnemex.grip.fragment.DepositSignUpProcessFragment) {
            fragment.mBus = gripBusProvider.get()
            fragment.depositSignUpAccountsLoader = depositSignUpAccountsLoaderProvider.get()
        }

        /**
         * Sets only the bus.
         */
        override fun inject(fragment: com.welnemex.grip.fragment.DepositSignUpByAccountProcessFragment) {
            fragment.mBus = gripBusProvider.get()
        }

        /**
         * Sets only the bus.
         */
        override fun inject(fragment: com.welnemex.grip.institutionlocation.InstitutionLocationsFragment) {
            fragment.mBus = gripBusProvider.get()
        }

        /**
         * Bus and a new login-questions use case.
         */
        override fun inject(fragment: com.welnemex.grip.fragment.AddAccountProcessFragment) {
            fragment.mBus = gripBusProvider.get()
            fragment.answerLoginQuestionsUseCase = answerLoginQuestionsUseCaseProvider.get()
        }

    }

    // Takes the application and the user manager provider at construction. The remaining inputs
    // are set through the chained setters before build.
    class Builder(
        private val application: com.welnemex.grip.GripApplication,
        private val userManagerProvider: Provider<com.welnemex.android.user.persistence.UserManager>,
    ) : UserSessionComponent.Builder {
        /**
         * Optional: when left unset, build falls back to a new ActivityModule.
         */
        private var activityModule: com.welnemex.grip.module.ActivityModule? = null
        /**
         * Required; build checks it.
         */
        private var conversationsIntegrationModule: com.welnemex.grip.conversations.ConversationsIntegrationModule? = null
        /**
         * Required; build checks it.
         */
        private var databaseConfigurationModule: com.welnemex.android.database.DatabaseConfigurationModule? = null
        /**
         * Required; build checks it.
         */
        private var databaseConfigurationFieldsModule: com.welnemex.android.database.DatabaseConfigurationFieldsModule? = null
        /**
         * Required; build checks it.
         */
        private var gripLibModule: com.welnemex.grip.module.GripLibModule? = null
        /**
         * Required; build checks it.
         */
        private var operationModule: com.welnemex.grip.module.OperationModule? = null
        /**
         * Required; build checks it.
         */
        private var localUserId: java.util.UUID? = null

        /**
         * checkNotNull throws NullPointerException on null. A second call overwrites the first
         * value. Returns the same builder so the calls can be chained.
         */
        override fun gripLibModule(gripLibModule: com.welnemex.grip.module.GripLibModule): UserSessionComponent.Builder {
            this.gripLibModule = Preconditions.checkNotNull(gripLibModule)
            return this
        }

        /**
         * Same rules as the setter above: rejects null and the last call wins.
         */
        override fun conversationsModule(conversationsIntegrationModule: com.welnemex.grip.conversations.ConversationsIntegrationModule): UserSessionComponent.Builder {
            this.conversationsIntegrationModule = Preconditions.checkNotNull(conversationsIntegrationModule)
            return this
        }

        /**
         * Same rules: rejects null and the last call wins.
         */
        override fun databaseModule(databaseConfigurationModule: com.welnemex.android.database.DatabaseConfigurationModule): UserSessionComponent.Builder {
            this.databaseConfigurationModule = Preconditions.checkNotNull(databaseConfigurationModule)
            return this
        }

        /**
         * Same rules: rejects null and the last call wins.
         */
        override fun databaseFieldsModule(databaseConfigurationFieldsModule: com.welnemex.android.database.DatabaseConfigurationFieldsModule): UserSessionComponent.Builder {
            this.databaseConfigurationFieldsModule = Preconditions.checkNotNull(databaseConfigurationFieldsModule)
            return this
        }

        /**
         * Same rules: rejects null and the last call wins.
         */
        override fun operationModule(operationModule: com.welnemex.grip.module.OperationModule): UserSessionComponent.Builder {
            this.operationModule = Preconditions.checkNotNull(operationModule)
            return this
        }

        /**
         * Same rules: rejects null and the last call wins.
         */
        override fun activityModule(activityModule: com.welnemex.grip.module.ActivityModule): UserSessionComponent.Builder {
            this.activityModule = Preconditions.checkNotNull(activityModule)
            return this
        }

        /**
         * Same rules: rejects null and the last call wins.
         */
        override fun localUserId(localUserId: java.util.UUID): UserSessionComponent.Builder {
            this.localUserId = Preconditions.checkNotNull(localUserId)
            return this
        }

        /**
         * Checks the required inputs first, then constructs the graph.
         */
        override fun build(): UserSessionComponent {
            // Each check throws IllegalStateException naming the missing class if its setter was
            // never called. activityModule is not checked because build falls back to a new
            // instance.
            Preconditions.checkBuilderRequirement(conversationsIntegrationModule, com.welnemex.grip.conversations.ConversationsIntegrationModule::class.java)
            Preconditions.checkBuilderRequirement(databaseConfigurationModule, com.welnemex.android.database.DatabaseConfigurationModule::class.java)
            Preconditions.checkBuilderRequirement(databaseConfigurationFieldsModule, com.welnemex.android.database.DatabaseConfigurationFieldsModule::class.java)
            Preconditions.checkBuilderRequirement(gripLibModule, com.welnemex.grip.module.GripLibModule::class.java)
            Preconditions.checkBuilderRequirement(operationModule, com.welnemex.grip.module.OperationModule::class.java)
            Preconditions.checkBuilderRequirement(localUserId, java.util.UUID::class.java)
            // Every module not set on the builder is created here, so separate builders never
            // share those instances. Two build calls on one builder do share the modules that were
            // set on it. The not-null assertions cannot fail, because the checks above have
            // already passed.
            return UserSessionComponentImpl(
                application,
                userManagerProvider,
                com.welnemex.grip.account.AccountsModule(),
                activityModule ?: com.welnemex.grip.module.ActivityModule(),
                com.welnemex.grip.alert.AlertsConfigurationModule(),
                com.welnemex.grip.payment.BillPayModule(),
                com.welnemex.grip.cardmanagement.CardManagementModule(),
                conversationsIntegrationModule!!,
                databaseConfigurationModule!!,
                databaseConfigurationFieldsModule!!,
                com.welnemex.grip.module.DecoratorModule(),
                com.welnemex.grip.module.FragmentModule(),
                gripLibModule!!,
                com.welnemex.grip.module.GripLibRootModule(),
                com.welnemex.grip.module.GripLibMiscModule(),
                com.welnemex.grip.module.LibraryModule(),
                com.welnemex.grip.module.UseCaseModule(),
                com.welnemex.grip.module.SyncLayerModule(),
                com.welnemex.grip.sync.SyncModule(),
                com.welnemex.grip.module.LoggingModule(),
                com.welnemex.grip.module.ProviderModule(),
                com.welnemex.grip.institution.InstitutionModule(),
                com.welnemex.grip.institutionlocation.InstitutionLocationsModule(),
                com.welnemex.grip.module.LoginModule(),
                operationModule!!,
                com.welnemex.grip.password.PasswordModule(),
                com.welnemex.grip.message.MessageModule(),
                com.welnemex.grip.navigation.NavigationModule(),
                com.welnemex.grip.module.di.AccountDi(),
                com.welnemex.grip.module.di.AchDi(),
                com.welnemex.grip.module.di.AlertConfigDi(),
                com.welnemex.grip.module.di.AuthDi(),
                com.welnemex.grip.module.di.OrganizationDi(),
                com.welnemex.grip.module.di.CoilDi(),
                com.welnemex.grip.module.di.DashboardDi(),
                com.welnemex.grip.module.di.DepositDi(),
                com.welnemex.grip.module.di.DeveloperOptionsDi(),
                com.welnemex.grip.module.di.DialogDi(),
                com.welnemex.grip.module.di.DocumentDi(),
                com.welnemex.grip.module.di.EnsentaDi(),
                com.welnemex.grip.module.di.ExternalTransferAccountDi(),
                com.welnemex.grip.module.di.HighRiskDi(),
                com.welnemex.grip.module.di.InstitutionDi(),
                com.welnemex.grip.module.di.InstitutionLinkDi(),
                com.welnemex.grip.module.di.MessageDi(),
                com.welnemex.grip.module.di.PayeeDi(),
                com.welnemex.grip.module.di.PaymentDi(),
                com.welnemex.grip.module.di.PaymentCardDi(),
                com.welnemex.grip.module.di.RecoveryDi(),
                com.welnemex.grip.module.di.SettingsDi(),
                com.welnemex.grip.module.di.TransactionDi(),
                com.welnemex.grip.module.di.TwoFactorDi(),
                com.welnemex.grip.module.di.UserDi(),
                com.welnemex.grip.module.di.ZelleDi(),
                com.welnemex.grip.module.SecurityModule(),
                com.welnemex.grip.module.ServiceModule(),
                com.welnemex.grip.settings.SettingsModule(),
                com.welnemex.grip.smallbusiness.SmallBusinessModule(),
                com.welnemex.grip.startup.StartupModule(),
                com.welnemex.grip.transfer.TransferModule(),
                com.welnemex.grip.module.UtilModule(),
                localUserId!!,
            )
        }
    }
}
