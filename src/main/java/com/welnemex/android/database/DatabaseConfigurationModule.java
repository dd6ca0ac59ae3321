/*
 * Dagger module that wires the local database layer for one local user id: tables, views, an
 * encrypted database manager, and the DAOs and data sources built on top of it. The constructor
 * captures a Context and the user's UUID. Together with the injected builder manager, field set
 * and table registry, these produce an encryption key generator, an encrypted migration and
 * finally one AndroidDatabaseManager. Each DAO provider takes that manager plus the tables, views
 * or other persistence objects it needs. Each LocalDataSource provider builds its implementation
 * from the DAO of the same domain, and two list providers gather every table and the derived views
 * for consumers needing the whole schema.
 */
package com.welnemex.android.database;

import android.content.Context;

import com.welnemex.android.account.persistence.AccountDao;
import com.welnemex.android.account.persistence.AccountEntitlementsDao;
import com.welnemex.android.account.persistence.AccountLocalDataSource;
import com.welnemex.android.ach.persistence.AchEntitlementsLocalDataSource;
import com.welnemex.android.alert.persistence.AlertDao;
import com.welnemex.android.dashboard.persistence.DashboardCardDao;
import com.welnemex.android.database.account.AccountEntitlementsTable;
import com.welnemex.android.database.account.AccountInstitutionView;
import com.welnemex.android.database.account.AccountTable;
import com.welnemex.android.database.account.SqliteAccountDao;
import com.welnemex.android.database.account.SqliteAccountEntitlementsDao;
import com.welnemex.android.database.ach.AchEntitlementsTable;
import com.welnemex.android.database.ach.SqliteAchEntitlementsLocalDataSource;
import com.welnemex.android.database.alert.AlertTable;
import com.welnemex.android.database.alert.SqliteAlertDao;
import com.welnemex.android.database.conversation.AgentDao;
import com.welnemex.android.database.conversation.AgentTable;
import com.welnemex.android.database.conversation.AttachmentDao;
import com.welnemex.android.database.conversation.AttachmentTable;
import com.welnemex.android.database.conversation.AuthenticatedFormSubmissionTable;
import com.welnemex.android.database.conversation.AuthenticatedFormTable;
import com.welnemex.android.database.conversation.AuthenticatedFormsDao;
import com.welnemex.android.database.conversation.AutoReplyDao;
import com.welnemex.android.database.conversation.AutoReplyTable;
import com.welnemex.android.database.conversation.ChooseNounDao;
import com.welnemex.android.database.conversation.ChooseNounTable;
import com.welnemex.android.database.conversation.ConversationAgentJoinTimesTable;
import com.welnemex.android.database.conversation.ConversationMessagesDao;
import com.welnemex.android.database.conversation.ConversationMessagesTable;
import com.welnemex.android.database.conversation.ConversationsAbilitiesTable;
import com.welnemex.android.database.conversation.ConversationsDao;
import com.welnemex.android.database.conversation.ConversationsTable;
import com.welnemex.android.database.conversation.DeletionDao;
import com.welnemex.android.database.conversation.DeletionTable;
import com.welnemex.android.database.conversation.NounDao;
import com.welnemex.android.database.conversation.NounTable;
import com.welnemex.android.database.conversation.SqliteConversationLocalDataSource;
import com.welnemex.android.database.conversation.SqliteConversationsAbilitiesDao;
import com.welnemex.android.database.dashboard.AvailableDashboardCardsTable;
import com.welnemex.android.database.dashboard.DashboardCardConfigurationsTable;
import com.welnemex.android.database.dashboard.DashboardConfigurationTable;
import com.welnemex.android.database.dashboard.SqliteDashboardCardDao;
import com.welnemex.android.database.deposit.DepositAccountTable;
import com.welnemex.android.database.deposit.DepositTable;
import com.welnemex.android.database.deposit.DepositWithAccountView;
import com.welnemex.android.database.deposit.SqliteDepositAccountDao;
import com.welnemex.android.database.deposit.SqliteDepositAccountLocalDataSource;
import com.welnemex.android.database.deposit.SqliteDepositDao;
import com.welnemex.android.database.deposit.SqliteDepositLocalDataSource;
import com.welnemex.android.database.document.AllAccountsDocumentSettingsTable;
import com.welnemex.android.database.document.DocumentsTable;
import com.welnemex.android.database.document.InstitutionDocumentSettingsTable;
import com.welnemex.android.database.document.PerAccountDocumentSettingsTable;
import com.welnemex.android.database.document.SqliteDocumentDao;
import com.welnemex.android.database.document.SqliteDocumentSettingsDao;
import com.welnemex.android.database.encryption.DatabaseEncryptionKeyGenerator;
import com.welnemex.android.database.entitlements.UserEntitlementsTable;
import com.welnemex.android.database.externaltransferaccount.ExternalTransferAccountTable;
import com.welnemex.android.database.externaltransferaccount.SqliteExternalTransferAccountDao;
import com.welnemex.android.database.externaltransferaccount.SqliteExternalTransferAccountLocalDataSource;
import com.welnemex.android.database.framework.AndroidDatabaseFields;
import com.welnemex.android.database.framework.AndroidDatabaseManager;
import com.welnemex.android.database.framework.TableRegistry;
import com.welnemex.android.database.framework.builder.DatabaseBuilderManager;
import com.welnemex.android.database.framework.migration.DatabaseMigrationStorage;
import com.welnemex.android.database.framework.migration.EncryptedDatabaseMigration;
import com.welnemex.android.database.framework.table.DatabaseTable;
import com.welnemex.android.database.framework.view.DatabaseView;
import com.welnemex.android.database.institution.DatabaseRemoveInstitutionAndAssociatedInformationUseCase;
import com.welnemex.android.database.institution.InstitutionTable;
import com.welnemex.android.database.institution.SqliteInstitutionDao;
import com.welnemex.android.database.institutionlinks.InstitutionLinkTable;
import com.welnemex.android.database.institutionlinks.SqliteInstitutionLinkDao;
import com.welnemex.android.database.institutionlinks.SqliteInstitutionLinkLocalDataSource;
import com.welnemex.android.database.merchant.MerchantTable;
import com.welnemex.android.database.merchant.SqliteMerchantDao;
import com.welnemex.android.database.merchant.SqliteMerchantLocalDataSource;
import com.welnemex.android.database.message.MessageTable;
import com.welnemex.android.database.message.SqliteMessageDao;
import com.welnemex.android.database.network.SqliteTokenDao;
import com.welnemex.android.database.network.SqliteTokenLocalDataSource;
import com.welnemex.android.database.network.TokenTable;
import com.welnemex.android.database.organization.OrganizationSummaryTable;
import com.welnemex.android.database.organization.OrganizationUserTable;
import com.welnemex.android.database.organization.SqliteOrganizationSummaryLocalDataSource;
import com.welnemex.android.database.payee.BillTable;
import com.welnemex.android.database.payee.PayeeTable;
import com.welnemex.android.database.payee.SqlitePayeeDao;
import com.welnemex.android.database.payment.FuturePaymentTable;
import com.welnemex.android.database.payment.PaymentTable;
import com.welnemex.android.database.payment.PaymentsConfigurationTable;
import com.welnemex.android.database.payment.SqlitePaymentDao;
import com.welnemex.android.database.paymentcard.AccountToCardTable;
import com.welnemex.android.database.paymentcard.CardTable;
import com.welnemex.android.database.paymentcard.SqlitePaymentCardDao;
import com.welnemex.android.database.paymentcard.SqlitePaymentCardLocalDataSource;
import com.welnemex.android.database.pendingexternaltransferaccount.PendingExternalTransferAccountTable;
import com.welnemex.android.database.pendingexternaltransferaccount.SqlitePendingExternalTransferAccountDao;
import com.welnemex.android.database.pendingexternaltransferaccount.SqlitePendingExternalTransferAccountLocalDataSource;
import com.welnemex.android.database.transaction.FilteringView;
import com.welnemex.android.database.transaction.SqliteTagDao;
import com.welnemex.android.database.transaction.SqliteTagLocalDataSource;
import com.welnemex.android.database.transaction.SqliteTransactionDao;
import com.welnemex.android.database.transaction.SqliteTransactionImageDao;
import com.welnemex.android.database.transaction.TagTable;
import com.welnemex.android.database.transaction.TagTransactionAccountView;
import com.welnemex.android.database.transaction.TransactionImageTable;
import com.welnemex.android.database.transaction.TransactionMerchantAccountView;
import com.welnemex.android.database.transaction.TransactionMerchantView;
import com.welnemex.android.database.transaction.TransactionTable;
import com.welnemex.android.database.transfer.SqliteTransferDao;
import com.welnemex.android.database.transfer.SqliteTransferLocalDataSource;
import com.welnemex.android.database.transfer.TransferTable;
import com.welnemex.android.database.transferaccount.SqliteTransferAccountDao;
import com.welnemex.android.database.transferaccount.SqliteTransferAccountLocalDataSource;
import com.welnemex.android.database.transferaccount.TransferAccountTable;
import com.welnemex.android.database.travelnotice.SqliteTravelNoticeDao;
import com.welnemex.android.database.travelnotice.SqliteTravelNoticeLocalDataSource;
import com.welnemex.android.database.travelnotice.TravelNoticeTable;
import com.welnemex.android.database.user.SqliteUserDao;
import com.welnemex.android.database.user.SqliteUserPreferencesDao;
import com.welnemex.android.database.user.SqliteUserPreferencesLocalDataSource;
import com.welnemex.android.database.user.UserPreferencesTable;
import com.welnemex.android.database.user.UserTable;
import com.welnemex.android.deposit.persistence.DepositDao;
import com.welnemex.android.deposit.persistence.DepositLocalDataSource;
import com.welnemex.android.depositaccount.persistence.DepositAccountDao;
import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource;
import com.welnemex.android.document.persistence.DocumentDao;
import com.welnemex.android.document.persistence.DocumentSettingsDao;
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountDao;
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource;
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountDao;
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource;
import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao;
import com.welnemex.android.institution.persistence.InstitutionDao;
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource;
import com.welnemex.android.institution.persistence.RemoveInstitutionAndAssociatedInformationUseCase;
import com.welnemex.android.institutionlink.persistence.InstitutionLinkDao;
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource;
import com.welnemex.android.merchant.persistence.MerchantDao;
import com.welnemex.android.merchant.persistence.MerchantLocalDataSource;
import com.welnemex.android.message.persistence.MessageDao;
import com.welnemex.android.network.persistence.TokenDao;
import com.welnemex.android.network.persistence.TokenLocalDataSource;
import com.welnemex.android.organization.persistence.OrganizationSummaryLocalDataSource;
import com.welnemex.android.payee.persistence.PayeeDao;
import com.welnemex.android.payment.persistence.PaymentDao;
import com.welnemex.android.paymentcard.persistence.PaymentCardDao;
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource;
import com.welnemex.android.transaction.persistence.TagDao;
import com.welnemex.android.transaction.persistence.TagLocalDataSource;
import com.welnemex.android.transaction.persistence.TransactionDao;
import com.welnemex.android.transaction.persistence.TransactionImageDao;
import com.welnemex.android.transfer.legacy.persistence.TransferDao;
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource;
import com.welnemex.android.transferaccount.persistence.TransferAccountDao;
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource;
import com.welnemex.android.travelnotice.persistence.database.TravelNoticeDao;
import com.welnemex.android.travelnotice.persistence.database.TravelNoticeLocalDataSource;
import com.welnemex.android.user.persistence.UserDao;
import com.welnemex.android.user.persistence.UserManager;
import com.welnemex.android.user.persistence.UserPreferencesDao;
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource;
import com.welnemex.android.utils.DateUtil;
import com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class DatabaseConfigurationModule {

    /**
     * Assigned only in the constructor, then read by provideKeyGenerator, provideDatabaseMigration
     * and provideDatabaseMigrationStorage, which pass it on unchanged to the objects they build.
     */
    private Context mContext;
    private UUID mLocalUserId;

    /**
     * Dagger cannot instantiate a module whose constructor takes arguments, so the component
     * builder must be given an instance created with this constructor. Neither argument is checked
     * here; a null is stored and later handed to the objects that receive it.
     */
    public DatabaseConfigurationModule(final Context context, final UUID localUserId) {
        mContext = context;
        mLocalUserId = localUserId;
    }

    /**
     * Gathers every table object supplied by the graph into one list for consumers of
     * List<DatabaseTable>. The list order is the order of the add calls below, not the parameter
     * order. For example, the external and pending external transfer account tables are the 11th
     * and 12th parameters but the 37th and 38th entries. Any consumer iterating the list visits
     * tables in add order, so moving an add call changes that order.
     */
    @Provides
    @Singleton
    public List<DatabaseTable> provideTableList(final UserTable userTable,
                                                final InstitutionTable institutionTable,
                                                final AccountToCardTable accountToCardTable,
                                                final AccountTable accountTable,
                                                final AccountEntitlementsTable accountEntitlementsTable,
                                                final MerchantTable merchantTable,
                                                final AlertTable alertsTable,
                                                final BillTable billsTable,
                                                final TransactionTable transactionTable,
                                                final MessageTable messagesTable,
                                                final ExternalTransferAccountTable externalTransferAccountTable,
                                                final PendingExternalTransferAccountTable pendingExternalTransferAccountTable,
                                                final PaymentTable paymentTable,
                                                final TagTable tagTable,
                                                final TransactionImageTable transactionImageTable,
                                                final DepositTable depositTable,
                                                final DepositAccountTable depositAccountTable,
                                                final CardTable cardTable,
                                                final TransferAccountTable transferAccountTable,
                                                final TransferTable transferTable,
                                                final InstitutionDocumentSettingsTable institutionDocumentSettingsTable,
                                                final UserPreferencesTable userPreferencesTable,
                                                final InstitutionLinkTable institutionLinkTable,
                                                final PerAccountDocumentSettingsTable perAccountDocumentSettingsTable,
                                                final AllAccountsDocumentSettingsTable allAccountsDocumentSettingsTable,
                                                final DocumentsTable documentsTable,
                                                final TokenTable tokenTable,
                                                final ConversationMessagesTable conversationMessagesTable,
                                                final ConversationsTable conversationsTable,
                                                final ConversationAgentJoinTimesTable conversationAgentJoinTimesTable,
                                                final AgentTable agentTable,
                                                final AttachmentTable attachmentTable,
                                                final FuturePaymentTable futurePaymentTable,
                                                final ChooseNounTable chooseNounTable,
                                                final AutoReplyTable autoReplyTable,
                                                final NounTable nounTable,
                                                final ConversationsAbilitiesTable conversationsAbilitiesTable,
                                                final TravelNoticeTable travelNoticeTable,
                                                final AvailableDashboardCardsTable availableDashboardCardsTable,
                                                final DashboardCardConfigurationsTable dashboardCardConfigurationsTable,
                                                final DashboardConfigurationTable dashboardConfigurationTable,
                                                final DeletionTable deletionTable,
                                                final AuthenticatedFormTable formTable,
                                                final AuthenticatedFormSubmissionTable formSubmissionTable,
                                                final PayeeTable payeeTable,
                                                final AchEntitlementsTable achEntitlementsTable,
                                                final OrganizationSummaryTable organizationSummaryTable,
                                                final UserEntitlementsTable userEntitlementsTable,
                                                final OrganizationUserTable organizationUserTable,
                                                final PaymentsConfigurationTable paymentsConfigurationTable
                                                ) {
        // Built once because the provider is a singleton, so every consumer receives this same
        // ArrayList. Any change one consumer makes to it is seen by all the others.
        List<DatabaseTable> tables = new ArrayList<>();
        // Adding a table needs two edits: a new parameter so Dagger supplies the instance, and an
        // add call here. A parameter without its add leaves the table out of the list even though
        // the graph still builds it.
        tables.add(userTable);
        tables.add(institutionTable);
        tables.add(accountToCardTable);
        tables.add(accountTable);
        tables.add(accountEntitlementsTable);
        tables.add(merchantTable);
        tables.add(alertsTable);
        tables.add(billsTable);
        // Entered before the tag, transaction image and merchant-related views' other tables are
        // complete, but the list holds table objects only, so position here does not affect the
        // views built in provideViewList.
        tables.add(transactionTable);
        tables.add(messagesTable);
        tables.add(paymentTable);
        tables.add(tagTable);
        tables.add(transactionImageTable);
        tables.add(depositTable);
        tables.add(depositAccountTable);
        tables.add(cardTable);
        tables.add(transferAccountTable);
        tables.add(transferTable);
        tables.add(institutionDocumentSettingsTable);
        tables.add(userPreferencesTable);
        tables.add(institutionLinkTable);
        tables.add(perAccountDocumentSettingsTable);
        tables.add(allAccountsDocumentSettingsTable);
        tables.add(documentsTable);
        tables.add(tokenTable);
        // The conversation-related tables (messages, conversations, agent join times, agents,
        // attachments, choose noun, auto reply, noun, abilities) are mostly contiguous, with the
        // future payment table inserted between attachments and choose noun.
        tables.add(conversationMessagesTable);
        tables.add(conversationsTable);
        tables.add(conversationAgentJoinTimesTable);
        tables.add(agentTable);
        tables.add(attachmentTable);
        tables.add(futurePaymentTable);
        tables.add(chooseNounTable);
        tables.add(autoReplyTable);
        tables.add(nounTable);
        tables.add(conversationsAbilitiesTable);
        tables.add(travelNoticeTable);
        // These two transfer account tables are added after the travel notice table, far from
        // their parameter position.
        tables.add(externalTransferAccountTable);
        tables.add(pendingExternalTransferAccountTable);
        tables.add(availableDashboardCardsTable);
        tables.add(dashboardCardConfigurationsTable);
        tables.add(dashboardConfigurationTable);
        tables.add(deletionTable);
        tables.add(formTable);
        tables.add(formSubmissionTable);
        tables.add(payeeTable);
        tables.add(achEntitlementsTable);
        tables.add(organizationSummaryTable);
        tables.add(userEntitlementsTable);
        tables.add(organizationUserTable);
        tables.add(paymentsConfigurationTable);


        // Fifty parameters and fifty add calls, each parameter added exactly once, so the returned
        // list has fifty entries and no duplicates.
        return tables;
    }

    /**
     * Builds the derived views for consumers of List<DatabaseView>. Each view is constructed from
     * the table objects it combines, which Dagger resolves before calling this method. Example:
     * the account/institution view receives the AccountTable and InstitutionTable parameters, and
     * FilteringView receives five of them.
     */
    @Provides
    @Singleton
    public List<DatabaseView> provideViewList(final AccountTable accountTable,
                                              final InstitutionTable institutionTable,
                                              final MerchantTable merchantTable,
                                              final PaymentTable paymentTable,
                                              final TransactionTable transactionTable,
                                              final TagTable tagTable,
                                              final DepositTable depositTable,
                                              final DepositAccountTable depositAccountTable) {
        // The views are created with new, so the list entries are separate objects from the
        // AccountInstitutionView, DepositWithAccountView, TransactionMerchantView,
        // TransactionMerchantAccountView, FilteringView and TagTransactionAccountView instances
        // that the DAO providers below receive from the graph. Changing a view's constructor
        // arguments affects both this method and the way the graph builds that view.
        List<DatabaseView> views = new ArrayList<>();
        views.add(new AccountInstitutionView(accountTable, institutionTable));
        views.add(new DepositWithAccountView(depositTable, depositAccountTable));
        views.add(new TransactionMerchantView(transactionTable, merchantTable));
        // Built from three tables: transaction, merchant and account. The view on the previous
        // line uses only the first two.
        views.add(new TransactionMerchantAccountView(transactionTable, merchantTable, accountTable));
        // The widest view here, built over the transaction, merchant, tag, account and institution
        // tables.
        views.add(new FilteringView(transactionTable, merchantTable, tagTable, accountTable, institutionTable));
        views.add(new TagTransactionAccountView(tagTable, transactionTable, accountTable));
        // Six entries in add order, from the account/institution view to the
        // tag/transaction/account view.
        return views;
    }

    /**
     * Scoped as a singleton, so the database manager and every EncryptedDatabaseMigration from the
     * unscoped provider below share one generator instance.
     */
    @Provides
    @Singleton
    public DatabaseEncryptionKeyGenerator provideKeyGenerator() {
        // Built from the constructor fields rather than injected values, so the generator's user
        // id is always mLocalUserId, whatever the @Named("localUserId") binding holds.
        return new DatabaseEncryptionKeyGenerator(mContext, mLocalUserId);
    }

    /**
     * Central database object. Every DAO provider below and the ACH entitlements and organization
     * summary data sources take it as a parameter. Dagger creates it on the first request for any
     * of them, building the builder manager, fields, registry, migration and key generator first.
     */
    @Provides
    @Singleton
    public AndroidDatabaseManager provideDatabaseManager(DatabaseBuilderManager databaseBuilderManager,
                                                         AndroidDatabaseFields databaseFields,
                                                         TableRegistry tableRegistry,
                                                         EncryptedDatabaseMigration databaseMigration,
                                                         DatabaseEncryptionKeyGenerator keyGenerator) {
        // The five dependencies are passed straight through in parameter order. Because this
        // provider is a singleton, the manager receives exactly one EncryptedDatabaseMigration
        // even though that type is unscoped.
        return new AndroidDatabaseManager(databaseBuilderManager,
                                          databaseFields,
                                          tableRegistry,
                                          databaseMigration,
                                          keyGenerator);
    }

    /**
     * One registry per component, shared by the database manager and any other consumer of
     * TableRegistry.
     */
    @Provides
    @Singleton
    public TableRegistry provideTableRegistry() {
        // Constructed with no arguments, so nothing from this module's graph, including the table
        // list, is handed to it here.
        return new TableRegistry();
    }

    /**
     * Unscoped, so Dagger calls this method for every injection point that asks for
     * EncryptedDatabaseMigration. Example: if two classes inject it, two migration objects exist,
     * each with its own storage from the unscoped provider below, but both holding the single key
     * generator and whatever AndroidDatabaseFields binding the graph supplies.
     */
    @Provides
    public EncryptedDatabaseMigration provideDatabaseMigration(AndroidDatabaseFields databaseFields,
                                                               DatabaseMigrationStorage migrationStorage,
                                                               DatabaseEncryptionKeyGenerator keyGenerator) {
        // Takes the context from the constructor and everything else from the graph. The key
        // generator argument is the same singleton the database manager receives.
        return new EncryptedDatabaseMigration(mContext,
                                              databaseFields,
                                              migrationStorage,
                                              keyGenerator);
    }

    /**
     * Also unscoped, so every migration object built above gets a new DatabaseMigrationStorage
     * instance rather than a shared one.
     */
    @Provides
    public DatabaseMigrationStorage provideDatabaseMigrationStorage(@Named("localUserId") UUID localUserId) {
        // The user id here comes from the @Named("localUserId") binding, not from mLocalUserId.
        // Only the context comes from the constructor.
        return new DatabaseMigrationStorage(mContext, localUserId);
    }

    /**
     * The only DAO provider that also takes UserManager and the named local user id, besides the
     * database manager and its table.
     */
    @Provides
    @Singleton
    public UserDao provideUserDao(AndroidDatabaseManager databaseManager,
                                  UserTable userTable,
                                  UserManager userManager,
                                  @Named("localUserId") UUID localUserId) {
        // The argument order differs from the parameter order: the user manager and user id go
        // first, the database manager and table last, matching the implementation's constructor.
        return new SqliteUserDao(userManager, localUserId, databaseManager, userTable);
    }

    /**
     * Returned as the TokenDao interface, so consumers depend on TokenDao while the graph supplies
     * the Sqlite implementation. Most DAO and data-source providers below follow this pattern; the
     * conversation DAOs are concrete classes returned as themselves.
     */
    @Provides
    @Singleton
    public TokenDao provideTokenDao(AndroidDatabaseManager manager, TokenTable table) {
        return new SqliteTokenDao(manager, table);
    }

    /**
     * Built only from the token DAO singleton above. The data source and any class injecting
     * TokenDao directly therefore share one DAO instance.
     */
    @Provides
    @Singleton
    public TokenLocalDataSource provideTokenLocalDataSource(TokenDao tokenDao) {
        return new SqliteTokenLocalDataSource(tokenDao);
    }

    /**
     * Entitlements are kept per account in their own table, separate from AccountTable, and this
     * DAO receives only that table.
     */
    @Provides
    @Singleton
    public AccountEntitlementsDao provideAccountEntitlementsDao(AndroidDatabaseManager manager,
                                                                AccountEntitlementsTable table) {
        return new SqliteAccountEntitlementsDao(manager, table);
    }

    /**
     * A concrete class bound as itself. Besides the agent table it receives the conversation/agent
     * join-times table, so both are read through one DAO.
     */
    @Provides
    @Singleton
    public AgentDao provideAgentDao(AndroidDatabaseManager manager,
                                    AgentTable agentTable,
                                    ConversationAgentJoinTimesTable join) {
        return new AgentDao(manager, agentTable, join);
    }

    /**
     * One of six DAOs given DateUtil.CurrentTimeProvider; the others are institution link,
     * message, user preferences, payment card and transfer account. All six receive whatever
     * single binding the graph supplies for that type, so replacing that binding changes the time
     * source for every one of them.
     */
    @Provides
    @Singleton
    public AlertDao provideAlertDao(AndroidDatabaseManager manager,
                                    AlertTable table,
                                    DateUtil.CurrentTimeProvider currentTimeProvider) {
        return new SqliteAlertDao(manager, table, currentTimeProvider);
    }

    /**
     * The attachment, choose noun, auto reply, conversation messages, conversations, deletion and
     * noun DAOs are concrete classes built from the database manager and a single table each.
     */
    @Provides
    @Singleton
    public AttachmentDao provideAttachmentDao(AndroidDatabaseManager manager, AttachmentTable table) {
        return new AttachmentDao(manager, table);
    }

    @Provides
    @Singleton
    public ChooseNounDao provideChooseNounDao(AndroidDatabaseManager manager, ChooseNounTable table) {
        return new ChooseNounDao(manager, table);
    }

    @Provides
    @Singleton
    public AutoReplyDao provideAutoReplyDao(AndroidDatabaseManager manager, AutoReplyTable table) {
        return new AutoReplyDao(manager, table);
    }

    /**
     * Conversation messages get their own DAO and table, separate from the legacy message DAO
     * further down, which uses MessageTable.
     */
    @Provides
    @Singleton
    public ConversationMessagesDao provideConversationMessagesDao(AndroidDatabaseManager manager,
                                                                  ConversationMessagesTable table) {
        return new ConversationMessagesDao(manager, table);
    }

    /**
     * The interface lives in the institution persistence package while the implementation sits
     * with the conversation tables. Consumers inject ConversationsAbilitiesDao, not the
     * implementation type.
     */
    @Provides
    @Singleton
    public ConversationsAbilitiesDao provideConversationsAbilitiesDao(AndroidDatabaseManager manager,
                                                                   ConversationsAbilitiesTable table) {
        return new SqliteConversationsAbilitiesDao(manager, table);
    }

    @Provides
    @Singleton
    public ConversationsDao provideConversationsDao(AndroidDatabaseManager manager, ConversationsTable table) {
        return new ConversationsDao(manager, table);
    }

    /**
     * Wraps the ConversationsDao singleton from the provider above, so this data source and any
     * direct DAO user share that instance.
     */
    @Provides
    @Singleton
    public ConversationLocalDataSource provideConversationDataSource(ConversationsDao dao) {
        return new SqliteConversationLocalDataSource(dao);
    }

    @Provides
    @Singleton
    public DeletionDao provideDeletionDao(AndroidDatabaseManager manager, DeletionTable table) {
        return new DeletionDao(manager, table);
    }

    /**
     * Deposit accounts have a table separate from regular accounts. This DAO sees only
     * DepositAccountTable, not AccountTable.
     */
    @Provides
    @Singleton
    public DepositAccountDao provideDepositAccountDao(AndroidDatabaseManager manager,
                                                      DepositAccountTable table) {
        return new SqliteDepositAccountDao(manager, table);
    }

    /**
     * The parameter is named depositDao but is the deposit-account DAO from the provider above,
     * not the DepositDao below.
     */
    @Provides
    @Singleton
    public DepositAccountLocalDataSource provideDepositAccountLocalDataSource(DepositAccountDao depositDao) {
        return new SqliteDepositAccountLocalDataSource(depositDao);
    }

    /**
     * Besides its own table, the deposit DAO receives the deposit-with-account view from the
     * graph. That view object is distinct from the one placed in the view list.
     */
    @Provides
    @Singleton
    public DepositDao provideDepositDao(AndroidDatabaseManager manager,
                                        DepositTable table,
                                        DepositWithAccountView depositWithAccountView) {
        return new SqliteDepositDao(manager, table, depositWithAccountView);
    }

    /**
     * Wraps the deposit DAO singleton above. Requesting this data source therefore also builds
     * that DAO and the view it needs.
     */
    @Provides
    @Singleton
    public DepositLocalDataSource provideDepositLocalDataSource(DepositDao depositDao) {
        return new SqliteDepositLocalDataSource(depositDao);
    }

    @Provides
    @Singleton
    public DocumentDao provideDocumentDao(AndroidDatabaseManager manager, DocumentsTable table) {
        return new SqliteDocumentDao(manager, table);
    }

    /**
     * Document settings are spread over three tables: institution-level, per-account and
     * all-accounts. One DAO receives all three, and the documents themselves are handled
     * separately by the DAO above.
     */
    @Provides
    @Singleton
    public DocumentSettingsDao provideDocumentSettingsDao(AndroidDatabaseManager manager,
                                                          InstitutionDocumentSettingsTable institutionTable,
                                                          PerAccountDocumentSettingsTable perAccountTable,
                                                          AllAccountsDocumentSettingsTable allAccountsTable) {
        return new SqliteDocumentSettingsDao(manager, institutionTable, perAccountTable, allAccountsTable);
    }

    /**
     * Verified external transfer accounts. The pending ones have their own table, DAO and data
     * source further down.
     */
    @Provides
    @Singleton
    public ExternalTransferAccountDao provideExternalTransferAccountDao(AndroidDatabaseManager manager,
                                                                        ExternalTransferAccountTable table) {
        return new SqliteExternalTransferAccountDao(manager, table);
    }

    @Provides
    @Singleton
    public ExternalTransferAccountLocalDataSource provideExternalTransferAccountLocalDataSource(ExternalTransferAccountDao externalTransferAccountDao) {
        return new SqliteExternalTransferAccountLocalDataSource(externalTransferAccountDao);
    }

    /**
     * Gets the shared current-time provider along with its table.
     */
    @Provides
    @Singleton
    public InstitutionLinkDao provideInstitutionLinkDao(AndroidDatabaseManager manager,
                                                        InstitutionLinkTable table,
                                                        DateUtil.CurrentTimeProvider currentTimeProvider) {
        return new SqliteInstitutionLinkDao(manager, table, currentTimeProvider);
    }

    /**
     * Institution link data source. The institution DAO below takes this data source, not the link
     * DAO directly, so building the institution DAO builds this and the link DAO first.
     */
    @Provides
    @Singleton
    public InstitutionLinkLocalDataSource provideInstitutionLinkLocalDataSource(InstitutionLinkDao institutionLinkDao) {
        return new SqliteInstitutionLinkLocalDataSource(institutionLinkDao);
    }

    /**
     * Legacy message DAO over MessageTable, with the shared current-time provider.
     */
    @Provides
    @Singleton
    public MessageDao provideMessageDao(AndroidDatabaseManager manager,
                                        MessageTable table,
                                        DateUtil.CurrentTimeProvider currentTimeProvider) {
        return new SqliteMessageDao(manager, table, currentTimeProvider);
    }

    @Provides
    @Singleton
    public NounDao provideNounDao(AndroidDatabaseManager manager, NounTable table) {
        return new NounDao(manager, table);
    }


    /**
     * One DAO covers both current and future payments, receiving PaymentTable and
     * FuturePaymentTable together.
     */
    @Provides
    @Singleton
    public PaymentDao providePaymentDao(AndroidDatabaseManager manager,
                                        PaymentTable paymentTable,
                                        FuturePaymentTable futurePaymentTable) {
        return new SqlitePaymentDao(manager, paymentTable, futurePaymentTable);
    }

    /**
     * Pending external transfer accounts use their own table and DAO, separate from the verified
     * accounts above.
     */
    @Provides
    @Singleton
    public PendingExternalTransferAccountDao providePendingExternalTransferAccountDao(AndroidDatabaseManager manager,
                                                                                      PendingExternalTransferAccountTable table) {
        return new SqlitePendingExternalTransferAccountDao(manager, table);
    }

    @Provides
    @Singleton
    public PendingExternalTransferAccountLocalDataSource providePendingExternalTransferAccountLocalDataSource(PendingExternalTransferAccountDao pendingExternalTransferAccountDao) {
        return new SqlitePendingExternalTransferAccountLocalDataSource(pendingExternalTransferAccountDao);
    }

    /**
     * Needs the account table and the tag/transaction/account view in addition to its own table.
     * The transaction DAO and the institution-removal use case both depend on tag objects, so this
     * DAO is built before either of them.
     */
    @Provides
    @Singleton
    public TagDao provideTagDao(AndroidDatabaseManager manager,
                                TagTable table,
                                AccountTable accountTable,
                                TagTransactionAccountView view) {
        return new SqliteTagDao(manager, table, accountTable, view);
    }

    /**
     * Wraps the tag DAO singleton. This data source is what the institution-removal use case
     * receives.
     */
    @Provides
    @Singleton
    public TagLocalDataSource provideTagLocalDataSource(TagDao tagDao) {
        return new SqliteTagLocalDataSource(tagDao);
    }

    /**
     * Widest dependency set in the module: four tables, three views, the merchant data source, the
     * tag DAO and the image DAO. Trace: requesting TransactionDao makes Dagger first resolve
     * MerchantLocalDataSource, which pulls MerchantDao, then TagDao and TransactionImageDao. All
     * are singletons, so a later request for any of them returns the instances already passed to
     * this DAO.
     */
    @Provides
    @Singleton
    public TransactionDao provideTransactionDao(AndroidDatabaseManager manager, TransactionTable table, MerchantTable merchantTable, AccountTable accountTable, MerchantLocalDataSource merchantLocalDataSource, TagDao tagDao, TagTable tagTable, TransactionImageDao imageDao, TransactionMerchantView view, FilteringView filteringView, TransactionMerchantAccountView transactionMerchantAccountView, TransactionImageTable imageTable) {
        // Arguments are passed in exactly the parameter order. With several tables and views of
        // related types, both lists have to stay aligned with the implementation's constructor
        // when one is added or removed.
        return new SqliteTransactionDao(manager, table, merchantTable, accountTable, merchantLocalDataSource, tagDao, tagTable, imageDao, view, filteringView, transactionMerchantAccountView, imageTable);
    }

    /**
     * Built from the database manager and travel notice table only. Its data source below wraps it
     * like the other domains.
     */
    @Provides
    @Singleton
    public TravelNoticeDao provideTravelNoticeDao(AndroidDatabaseManager manager, TravelNoticeTable table) {
        return new SqliteTravelNoticeDao(manager, table);
    }

    @Provides
    @Singleton
    public TravelNoticeLocalDataSource provideTravelNoticeLocalDataSource(TravelNoticeDao travelNoticeDao) {
        return new SqliteTravelNoticeLocalDataSource(travelNoticeDao);
    }

    /**
     * User preferences get the shared current-time provider, unlike the user DAO above.
     */
    @Provides
    @Singleton
    public UserPreferencesDao provideUserPreferencesDao(AndroidDatabaseManager manager,
                                                        UserPreferencesTable table,
                                                        DateUtil.CurrentTimeProvider currentTimeProvider) {
        return new SqliteUserPreferencesDao(manager, table, currentTimeProvider);
    }

    @Provides
    @Singleton
    public UserPreferencesLocalDataSource provideUserPreferencesLocalDataSource(UserPreferencesDao userPreferencesDao) {
        return new SqliteUserPreferencesLocalDataSource(userPreferencesDao);
    }

    /**
     * Depends on InstitutionDao, which depends on InstitutionLinkLocalDataSource and so on
     * InstitutionLinkDao. Requesting AccountDao therefore builds that whole chain, all singletons,
     * plus the account/institution view from the graph.
     */
    @Provides
    @Singleton
    public AccountDao provideAccountDao(AndroidDatabaseManager manager,
                                        AccountTable table,
                                        AccountInstitutionView accountInstitutionView,
                                        InstitutionTable institutionTable,
                                        InstitutionDao institutionDao) {
        return new SqliteAccountDao(manager, table, accountInstitutionView, institutionTable, institutionDao);
    }

    /**
     * One DAO covers both authenticated forms and their submissions, receiving the two tables
     * together.
     */
    @Provides
    @Singleton
    public AuthenticatedFormsDao provideAuthenticatedFormsDao(AndroidDatabaseManager databaseManager, AuthenticatedFormTable authenticatedFormTable, AuthenticatedFormSubmissionTable authenticatedFormSubmissionTable) {
        return new AuthenticatedFormsDao(databaseManager, authenticatedFormTable, authenticatedFormSubmissionTable);
    }

    /**
     * The method name says card, but the binding key is PaymentCardDao. It receives the card
     * table, the account-to-card table and the shared current-time provider.
     */
    @Provides
    @Singleton
    public PaymentCardDao provideCardDao(AndroidDatabaseManager manager,
                                         CardTable cardTable,
                                         AccountToCardTable accountToCardTable,
                                         DateUtil.CurrentTimeProvider currentTimeProvider) {
        return new SqlitePaymentCardDao(manager, cardTable, accountToCardTable, currentTimeProvider);
    }

    @Provides
    @Singleton
    public PaymentCardLocalDataSource providePaymentCardLocalDataSource(PaymentCardDao paymentCardDao) {
        return new SqlitePaymentCardLocalDataSource(paymentCardDao);
    }

    /**
     * Takes the institution link data source rather than a DAO, so building any institution
     * consumer also builds the link DAO and its data source.
     */
    @Provides
    @Singleton
    public InstitutionDao provideInstitutionDao(AndroidDatabaseManager manager,
                                                InstitutionLinkLocalDataSource institutionLinkLocalDataSource,
                                                InstitutionTable institutionTable) {
        return new SqliteInstitutionDao(manager, institutionLinkLocalDataSource, institutionTable);
    }

    /**
     * Combines four objects from different domains. The institution and account data sources come
     * from the graph's bindings, while the transaction DAO and tag data source come from providers
     * in this module. Requesting the use case therefore also builds the full transaction DAO chain
     * described above.
     */
    @Provides
    @Singleton
    public RemoveInstitutionAndAssociatedInformationUseCase provideRemoveInstitutionAndAssociatedInformationUseCase(InstitutionLocalDataSource institutionLocalDataSource,
                                                                                                                      AccountLocalDataSource accountLocalDataSource,
                                                                                                                      TransactionDao transactionDao,
                                                                                                                      TagLocalDataSource tagLocalDataSource) {
        return new DatabaseRemoveInstitutionAndAssociatedInformationUseCase(institutionLocalDataSource, accountLocalDataSource, transactionDao, tagLocalDataSource);
    }

    /**
     * The merchant DAO is reached mostly through its data source, which the transaction DAO takes
     * as a dependency.
     */
    @Provides
    @Singleton
    public MerchantDao provideMerchantDao(AndroidDatabaseManager manager, MerchantTable table) {
        return new SqliteMerchantDao(manager, table);
    }

    @Provides
    @Singleton
    public MerchantLocalDataSource provideMerchantLocalDataSource(MerchantDao merchantDao) {
        return new SqliteMerchantLocalDataSource(merchantDao);
    }

    /**
     * Transaction images have a table and DAO of their own. The transaction DAO receives both this
     * DAO and the image table.
     */
    @Provides
    @Singleton
    public TransactionImageDao provideTransactionImageDao(AndroidDatabaseManager manager, TransactionImageTable table) {
        return new SqliteTransactionImageDao(manager, table);
    }

    /**
     * Transfer accounts get the shared current-time provider along with their table.
     */
    @Provides
    @Singleton
    public TransferAccountDao provideTransferAccountDao(AndroidDatabaseManager manager,
                                                        TransferAccountTable table,
                                                        DateUtil.CurrentTimeProvider currentTimeProvider) {
        return new SqliteTransferAccountDao(manager, table, currentTimeProvider);
    }

    @Provides
    @Singleton
    public TransferAccountLocalDataSource provideTransferAccountLocalDataSource(TransferAccountDao transferAccountDao) {
        return new SqliteTransferAccountLocalDataSource(transferAccountDao);
    }

    /**
     * Transfers use the legacy transfer persistence interfaces, and this DAO receives only
     * TransferTable.
     */
    @Provides
    @Singleton
    public TransferDao provideTransferDao(AndroidDatabaseManager manager, TransferTable table) {
        return new SqliteTransferDao(manager, table);
    }

    @Provides
    @Singleton
    public TransferLocalDataSource provideTransferLocalDataSource(TransferDao transferDao) {
        return new SqliteTransferLocalDataSource(transferDao);
    }

    /**
     * One DAO spans the three dashboard tables: available cards, card configurations and the
     * dashboard configuration.
     */
    @Provides
    @Singleton
    public DashboardCardDao dashboardCardDao(AndroidDatabaseManager androidDatabaseManager, AvailableDashboardCardsTable availableDashboardCardsTable, DashboardCardConfigurationsTable dashboardCardConfigurationsTable, DashboardConfigurationTable dashboardConfigurationTable) {
        return new SqliteDashboardCardDao(androidDatabaseManager, availableDashboardCardsTable, dashboardCardConfigurationsTable, dashboardConfigurationTable);
    }

    /**
     * Payees have their own table here. The bill table is listed in the schema but is not passed
     * to this DAO.
     */
    @Provides
    @Singleton
    public PayeeDao payeeDao(AndroidDatabaseManager manager, PayeeTable payeeTable) {
        return new SqlitePayeeDao(manager, payeeTable);
    }

    /**
     * Skips the DAO layer: the data source is built directly on the database manager and its
     * table, so no separate DAO object is created for ACH entitlements in this module.
     */
    @Provides
    @Singleton
    public AchEntitlementsLocalDataSource achEntitlementsLocalDataSource(AndroidDatabaseManager databaseManager, AchEntitlementsTable achEntitlementsTable) {
        return new SqliteAchEntitlementsLocalDataSource(databaseManager, achEntitlementsTable);
    }

    /**
     * Like the ACH provider above, it builds the organization summary data source straight from
     * the manager and table without an intermediate DAO.
     */
    @Provides
    @Singleton
    public OrganizationSummaryLocalDataSource organizationSummaryLocalDataSource(AndroidDatabaseManager databaseManager, OrganizationSummaryTable organizationSummaryTable) {
        return new SqliteOrganizationSummaryLocalDataSource(databaseManager, organizationSummaryTable);
    }
}
