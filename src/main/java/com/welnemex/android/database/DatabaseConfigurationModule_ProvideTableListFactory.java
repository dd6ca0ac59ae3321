/*
 * Builds the list of database tables for dependency injection. It gathers one instance of each of
 * fifty table types and passes them to DatabaseConfigurationModule.provideTableList. The factory
 * holds the module and one javax.inject.Provider per table. The constructor and create only store
 * these, and no table is obtained until get() runs. Each get() asks every provider for its table
 * in a fixed order, sends the tables through the static provideTableList, and that method calls
 * the module and rejects a null result. The module method, not this class, decides what the list
 * holds and in what order.
 */
package com.welnemex.android.database;

import com.welnemex.android.database.account.AccountEntitlementsTable;
import com.welnemex.android.database.account.AccountTable;
import com.welnemex.android.database.ach.AchEntitlementsTable;
import com.welnemex.android.database.alert.AlertTable;
import com.welnemex.android.database.conversation.AgentTable;
import com.welnemex.android.database.conversation.AttachmentTable;
import com.welnemex.android.database.conversation.AuthenticatedFormSubmissionTable;
import com.welnemex.android.database.conversation.AuthenticatedFormTable;
import com.welnemex.android.database.conversation.AutoReplyTable;
import com.welnemex.android.database.conversation.ChooseNounTable;
import com.welnemex.android.database.conversation.ConversationAgentJoinTimesTable;
import com.welnemex.android.database.conversation.ConversationMessagesTable;
import com.welnemex.android.database.conversation.ConversationsAbilitiesTable;
import com.welnemex.android.database.conversation.ConversationsTable;
import com.welnemex.android.database.conversation.DeletionTable;
import com.welnemex.android.database.conversation.NounTable;
import com.welnemex.android.database.dashboard.AvailableDashboardCardsTable;
import com.welnemex.android.database.dashboard.DashboardCardConfigurationsTable;
import com.welnemex.android.database.dashboard.DashboardConfigurationTable;
import com.welnemex.android.database.deposit.DepositAccountTable;
import com.welnemex.android.database.deposit.DepositTable;
import com.welnemex.android.database.document.AllAccountsDocumentSettingsTable;
import com.welnemex.android.database.document.DocumentsTable;
import com.welnemex.android.database.document.InstitutionDocumentSettingsTable;
import com.welnemex.android.database.document.PerAccountDocumentSettingsTable;
import com.welnemex.android.database.entitlements.UserEntitlementsTable;
import com.welnemex.android.database.externaltransferaccount.ExternalTransferAccountTable;
import com.welnemex.android.database.framework.table.DatabaseTable;
import com.welnemex.android.database.institution.InstitutionTable;
import com.welnemex.android.database.institutionlinks.InstitutionLinkTable;
import com.welnemex.android.database.merchant.MerchantTable;
import com.welnemex.android.database.message.MessageTable;
import com.welnemex.android.database.network.TokenTable;
import com.welnemex.android.database.organization.OrganizationSummaryTable;
import com.welnemex.android.database.organization.OrganizationUserTable;
import com.welnemex.android.database.payee.BillTable;
import com.welnemex.android.database.payee.PayeeTable;
import com.welnemex.android.database.payment.FuturePaymentTable;
import com.welnemex.android.database.payment.PaymentTable;
import com.welnemex.android.database.payment.PaymentsConfigurationTable;
import com.welnemex.android.database.paymentcard.AccountToCardTable;
import com.welnemex.android.database.paymentcard.CardTable;
import com.welnemex.android.database.pendingexternaltransferaccount.PendingExternalTransferAccountTable;
import com.welnemex.android.database.transaction.TagTable;
import com.welnemex.android.database.transaction.TransactionImageTable;
import com.welnemex.android.database.transaction.TransactionTable;
import com.welnemex.android.database.transfer.TransferTable;
import com.welnemex.android.database.transferaccount.TransferAccountTable;
import com.welnemex.android.database.travelnotice.TravelNoticeTable;
import com.welnemex.android.database.user.UserPreferencesTable;
import com.welnemex.android.database.user.UserTable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * Implements dagger.internal.Factory, so the injection graph can use it as a javax.inject.Provider
 * of List<DatabaseTable>. It keeps no list of its own: every get() call asks the module again.
 * Whether callers share one list or get a new one each time depends on the module method and on
 * any scoping wrapped around this factory. Every field is final, so its references cannot change
 * after construction.
 */
public final class DatabaseConfigurationModule_ProvideTableListFactory implements Factory<List<DatabaseTable>> {
  /**
   * The receiver of provideTableList. get() passes it unchanged to the static provideTableList,
   * which invokes the module's instance method on it to assemble the result.
   */
  private final DatabaseConfigurationModule module;

  /**
   * Table argument 1, the first provider get() consults. Storing providers rather than tables
   * means building the factory creates no table; each one is obtained only when get() runs.
   */
  private final Provider<UserTable> userTableProvider;

  private final Provider<InstitutionTable> institutionTableProvider;

  /**
   * Table argument 3. Its field, constructor parameter, create parameter, get() call and
   * provideTableList parameter all sit third, and that shared position ties this provider to the
   * module's matching parameter.
   */
  private final Provider<AccountToCardTable> accountToCardTableProvider;

  private final Provider<AccountTable> accountTableProvider;

  /**
   * Table argument 5; fields declared here are in the same order as the arguments, though only the
   * argument positions affect behaviour.
   */
  private final Provider<AccountEntitlementsTable> accountEntitlementsTableProvider;

  private final Provider<MerchantTable> merchantTableProvider;

  private final Provider<AlertTable> alertTableProvider;

  private final Provider<BillTable> billTableProvider;

  private final Provider<TransactionTable> transactionTableProvider;

  private final Provider<MessageTable> messageTableProvider;

  private final Provider<ExternalTransferAccountTable> externalTransferAccountTableProvider;

  /**
   * Table argument 12. Java evaluates arguments left to right, so get() calls this provider only
   * after the eleven before it have returned. If any of those throws, this one is never asked.
   */
  private final Provider<PendingExternalTransferAccountTable> pendingExternalTransferAccountTableProvider;

  private final Provider<PaymentTable> paymentTableProvider;

  private final Provider<TagTable> tagTableProvider;

  private final Provider<TransactionImageTable> transactionImageTableProvider;

  private final Provider<DepositTable> depositTableProvider;

  private final Provider<DepositAccountTable> depositAccountTableProvider;

  /**
   * Table argument 18, counted after the module argument in every parameter list.
   */
  private final Provider<CardTable> cardTableProvider;

  private final Provider<TransferAccountTable> transferAccountTableProvider;

  private final Provider<TransferTable> transferTableProvider;

  private final Provider<InstitutionDocumentSettingsTable> institutionDocumentSettingsTableProvider;

  private final Provider<UserPreferencesTable> userPreferencesTableProvider;

  private final Provider<InstitutionLinkTable> institutionLinkTableProvider;

  private final Provider<PerAccountDocumentSettingsTable> perAccountDocumentSettingsTableProvider;

  private final Provider<AllAccountsDocumentSettingsTable> allAccountsDocumentSettingsTableProvider;

  private final Provider<DocumentsTable> documentsTableProvider;

  private final Provider<TokenTable> tokenTableProvider;

  /**
   * Table argument 28.
   */
  private final Provider<ConversationMessagesTable> conversationMessagesTableProvider;

  private final Provider<ConversationsTable> conversationsTableProvider;

  private final Provider<ConversationAgentJoinTimesTable> conversationAgentJoinTimesTableProvider;

  private final Provider<AgentTable> agentTableProvider;

  private final Provider<AttachmentTable> attachmentTableProvider;

  /**
   * Table argument 33. Later table providers are called only after this one has returned.
   */
  private final Provider<FuturePaymentTable> futurePaymentTableProvider;

  private final Provider<ChooseNounTable> chooseNounTableProvider;

  private final Provider<AutoReplyTable> autoReplyTableProvider;

  private final Provider<NounTable> nounTableProvider;

  private final Provider<ConversationsAbilitiesTable> conversationsAbilitiesTableProvider;

  private final Provider<TravelNoticeTable> travelNoticeTableProvider;

  private final Provider<AvailableDashboardCardsTable> availableDashboardCardsTableProvider;

  private final Provider<DashboardCardConfigurationsTable> dashboardCardConfigurationsTableProvider;

  private final Provider<DashboardConfigurationTable> dashboardConfigurationTableProvider;

  private final Provider<DeletionTable> deletionTableProvider;

  /**
   * Table argument 43.
   */
  private final Provider<AuthenticatedFormTable> authenticatedFormTableProvider;

  private final Provider<AuthenticatedFormSubmissionTable> authenticatedFormSubmissionTableProvider;

  private final Provider<PayeeTable> payeeTableProvider;

  private final Provider<AchEntitlementsTable> achEntitlementsTableProvider;

  private final Provider<OrganizationSummaryTable> organizationSummaryTableProvider;

  /**
   * Table argument 48.
   */
  private final Provider<UserEntitlementsTable> userEntitlementsTableProvider;

  private final Provider<OrganizationUserTable> organizationUserTableProvider;

  /**
   * Table argument 50, the last provider. A table added after it would become argument 51. It
   * would need a matching parameter in the module's provideTableList and a new position in every
   * list in this class.
   */
  private final Provider<PaymentsConfigurationTable> paymentsConfigurationTableProvider;

  /**
   * Takes the module followed by the 50 table providers, 51 arguments in all, in the order get()
   * later uses them. No argument is checked for null here. A null provider fails with a
   * NullPointerException only when get() reaches it, and a null module fails only when
   * provideTableList calls into it. Adding a table means touching the field list, this parameter
   * list, its assignment, both lists in create, the get() call, and both lists in
   * provideTableList.
   */
  public DatabaseConfigurationModule_ProvideTableListFactory(DatabaseConfigurationModule module,
      Provider<UserTable> userTableProvider, Provider<InstitutionTable> institutionTableProvider,
      Provider<AccountToCardTable> accountToCardTableProvider,
      Provider<AccountTable> accountTableProvider,
      Provider<AccountEntitlementsTable> accountEntitlementsTableProvider,
      Provider<MerchantTable> merchantTableProvider, Provider<AlertTable> alertTableProvider,
      Provider<BillTable> billTableProvider,
      Provider<TransactionTable> transactionTableProvider,
      Provider<MessageTable> messageTableProvider,
      Provider<ExternalTransferAccountTable> externalTransferAccountTableProvider,
      Provider<PendingExternalTransferAccountTable> pendingExternalTransferAccountTableProvider,
      Provider<PaymentTable> paymentTableProvider, Provider<TagTable> tagTableProvider,
      Provider<TransactionImageTable> transactionImageTableProvider,
      Provider<DepositTable> depositTableProvider,
      Provider<DepositAccountTable> depositAccountTableProvider, Provider<CardTable> cardTableProvider,
      Provider<TransferAccountTable> transferAccountTableProvider,
      Provider<TransferTable> transferTableProvider,
      Provider<InstitutionDocumentSettingsTable> institutionDocumentSettingsTableProvider,
      Provider<UserPreferencesTable> userPreferencesTableProvider,
      Provider<InstitutionLinkTable> institutionLinkTableProvider,
      Provider<PerAccountDocumentSettingsTable> perAccountDocumentSettingsTableProvider,
      Provider<AllAccountsDocumentSettingsTable> allAccountsDocumentSettingsTableProvider,
      Provider<DocumentsTable> documentsTableProvider, Provider<TokenTable> tokenTableProvider,
      Provider<ConversationMessagesTable> conversationMessagesTableProvider,
      Provider<ConversationsTable> conversationsTableProvider,
      Provider<ConversationAgentJoinTimesTable> conversationAgentJoinTimesTableProvider,
      Provider<AgentTable> agentTableProvider, Provider<AttachmentTable> attachmentTableProvider,
      Provider<FuturePaymentTable> futurePaymentTableProvider,
      Provider<ChooseNounTable> chooseNounTableProvider,
      Provider<AutoReplyTable> autoReplyTableProvider, Provider<NounTable> nounTableProvider,
      Provider<ConversationsAbilitiesTable> conversationsAbilitiesTableProvider,
      Provider<TravelNoticeTable> travelNoticeTableProvider,
      Provider<AvailableDashboardCardsTable> availableDashboardCardsTableProvider,
      Provider<DashboardCardConfigurationsTable> dashboardCardConfigurationsTableProvider,
      Provider<DashboardConfigurationTable> dashboardConfigurationTableProvider,
      Provider<DeletionTable> deletionTableProvider,
      Provider<AuthenticatedFormTable> authenticatedFormTableProvider,
      Provider<AuthenticatedFormSubmissionTable> authenticatedFormSubmissionTableProvider,
      Provider<PayeeTable> payeeTableProvider, Provider<AchEntitlementsTable> achEntitlementsTableProvider,
      Provider<OrganizationSummaryTable> organizationSummaryTableProvider,
      Provider<UserEntitlementsTable> userEntitlementsTableProvider,
      Provider<OrganizationUserTable> organizationUserTableProvider,
      Provider<PaymentsConfigurationTable> paymentsConfigurationTableProvider) {
    // Each parameter is copied into its same-named final field and nothing else happens. No
    // provider's get() is called, so constructing the factory has no effect on any table.
    this.module = module;
    this.userTableProvider = userTableProvider;
    this.institutionTableProvider = institutionTableProvider;
    this.accountToCardTableProvider = accountToCardTableProvider;
    this.accountTableProvider = accountTableProvider;
    this.accountEntitlementsTableProvider = accountEntitlementsTableProvider;
    this.merchantTableProvider = merchantTableProvider;
    this.alertTableProvider = alertTableProvider;
    this.billTableProvider = billTableProvider;
    this.transactionTableProvider = transactionTableProvider;
    this.messageTableProvider = messageTableProvider;
    this.externalTransferAccountTableProvider = externalTransferAccountTableProvider;
    this.pendingExternalTransferAccountTableProvider = pendingExternalTransferAccountTableProvider;
    this.paymentTableProvider = paymentTableProvider;
    this.tagTableProvider = tagTableProvider;
    this.transactionImageTableProvider = transactionImageTableProvider;
    this.depositTableProvider = depositTableProvider;
    this.depositAccountTableProvider = depositAccountTableProvider;
    this.cardTableProvider = cardTableProvider;
    this.transferAccountTableProvider = transferAccountTableProvider;
    this.transferTableProvider = transferTableProvider;
    this.institutionDocumentSettingsTableProvider = institutionDocumentSettingsTableProvider;
    this.userPreferencesTableProvider = userPreferencesTableProvider;
    this.institutionLinkTableProvider = institutionLinkTableProvider;
    this.perAccountDocumentSettingsTableProvider = perAccountDocumentSettingsTableProvider;
    this.allAccountsDocumentSettingsTableProvider = allAccountsDocumentSettingsTableProvider;
    this.documentsTableProvider = documentsTableProvider;
    this.tokenTableProvider = tokenTableProvider;
    this.conversationMessagesTableProvider = conversationMessagesTableProvider;
    this.conversationsTableProvider = conversationsTableProvider;
    this.conversationAgentJoinTimesTableProvider = conversationAgentJoinTimesTableProvider;
    this.agentTableProvider = agentTableProvider;
    this.attachmentTableProvider = attachmentTableProvider;
    this.futurePaymentTableProvider = futurePaymentTableProvider;
    this.chooseNounTableProvider = chooseNounTableProvider;
    this.autoReplyTableProvider = autoReplyTableProvider;
    this.nounTableProvider = nounTableProvider;
    this.conversationsAbilitiesTableProvider = conversationsAbilitiesTableProvider;
    this.travelNoticeTableProvider = travelNoticeTableProvider;
    this.availableDashboardCardsTableProvider = availableDashboardCardsTableProvider;
    this.dashboardCardConfigurationsTableProvider = dashboardCardConfigurationsTableProvider;
    this.dashboardConfigurationTableProvider = dashboardConfigurationTableProvider;
    this.deletionTableProvider = deletionTableProvider;
    this.authenticatedFormTableProvider = authenticatedFormTableProvider;
    this.authenticatedFormSubmissionTableProvider = authenticatedFormSubmissionTableProvider;
    this.payeeTableProvider = payeeTableProvider;
    this.achEntitlementsTableProvider = achEntitlementsTableProvider;
    this.organizationSummaryTableProvider = organizationSummaryTableProvider;
    this.userEntitlementsTableProvider = userEntitlementsTableProvider;
    this.organizationUserTableProvider = organizationUserTableProvider;
    // Last of the 51 assignments. Every field is final, so leaving out any assignment stops the
    // class from compiling.
    this.paymentsConfigurationTableProvider = paymentsConfigurationTableProvider;
  }

  /**
   * Runs the whole assembly again on every call; nothing from an earlier call is reused here.
   */
  @Override
  public List<DatabaseTable> get() {
    // Calls each provider's get() in order from position 1 to 50, then hands the 50 tables and the
    // module to the static provideTableList. For example, the tenth value fetched comes from
    // messageTableProvider and fills the messageTable parameter. If a provider throws, the
    // exception leaves get() and the providers after it are not called. Every table parameter of
    // provideTableList has a distinct type, so swapping two arguments here would fail to compile
    // rather than pass the wrong table.
    return provideTableList(module, userTableProvider.get(), institutionTableProvider.get(), accountToCardTableProvider.get(), accountTableProvider.get(), accountEntitlementsTableProvider.get(), merchantTableProvider.get(), alertTableProvider.get(), billTableProvider.get(), transactionTableProvider.get(), messageTableProvider.get(), externalTransferAccountTableProvider.get(), pendingExternalTransferAccountTableProvider.get(), paymentTableProvider.get(), tagTableProvider.get(), transactionImageTableProvider.get(), depositTableProvider.get(), depositAccountTableProvider.get(), cardTableProvider.get(), transferAccountTableProvider.get(), transferTableProvider.get(), institutionDocumentSettingsTableProvider.get(), userPreferencesTableProvider.get(), institutionLinkTableProvider.get(), perAccountDocumentSettingsTableProvider.get(), allAccountsDocumentSettingsTableProvider.get(), documentsTableProvider.get(), tokenTableProvider.get(), conversationMessagesTableProvider.get(), conversationsTableProvider.get(), conversationAgentJoinTimesTableProvider.get(), agentTableProvider.get(), attachmentTableProvider.get(), futurePaymentTableProvider.get(), chooseNounTableProvider.get(), autoReplyTableProvider.get(), nounTableProvider.get(), conversationsAbilitiesTableProvider.get(), travelNoticeTableProvider.get(), availableDashboardCardsTableProvider.get(), dashboardCardConfigurationsTableProvider.get(), dashboardConfigurationTableProvider.get(), deletionTableProvider.get(), authenticatedFormTableProvider.get(), authenticatedFormSubmissionTableProvider.get(), payeeTableProvider.get(), achEntitlementsTableProvider.get(), organizationSummaryTableProvider.get(), userEntitlementsTableProvider.get(), organizationUserTableProvider.get(), paymentsConfigurationTableProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It takes the same 51 arguments in the same
   * order and returns a new factory on each call. Like the constructor, it calls no provider, so
   * no table is built yet.
   */
  public static DatabaseConfigurationModule_ProvideTableListFactory create(
      DatabaseConfigurationModule module, Provider<UserTable> userTableProvider,
      Provider<InstitutionTable> institutionTableProvider,
      Provider<AccountToCardTable> accountToCardTableProvider,
      Provider<AccountTable> accountTableProvider,
      Provider<AccountEntitlementsTable> accountEntitlementsTableProvider,
      Provider<MerchantTable> merchantTableProvider, Provider<AlertTable> alertTableProvider,
      Provider<BillTable> billTableProvider,
      Provider<TransactionTable> transactionTableProvider,
      Provider<MessageTable> messageTableProvider,
      Provider<ExternalTransferAccountTable> externalTransferAccountTableProvider,
      Provider<PendingExternalTransferAccountTable> pendingExternalTransferAccountTableProvider,
      Provider<PaymentTable> paymentTableProvider, Provider<TagTable> tagTableProvider,
      Provider<TransactionImageTable> transactionImageTableProvider,
      Provider<DepositTable> depositTableProvider,
      Provider<DepositAccountTable> depositAccountTableProvider,
      Provider<CardTable> cardTableProvider,
      Provider<TransferAccountTable> transferAccountTableProvider,
      Provider<TransferTable> transferTableProvider,
      Provider<InstitutionDocumentSettingsTable> institutionDocumentSettingsTableProvider,
      Provider<UserPreferencesTable> userPreferencesTableProvider,
      Provider<InstitutionLinkTable> institutionLinkTableProvider,
      Provider<PerAccountDocumentSettingsTable> perAccountDocumentSettingsTableProvider,
      Provider<AllAccountsDocumentSettingsTable> allAccountsDocumentSettingsTableProvider,
      Provider<DocumentsTable> documentsTableProvider, Provider<TokenTable> tokenTableProvider,
      Provider<ConversationMessagesTable> conversationMessagesTableProvider,
      Provider<ConversationsTable> conversationsTableProvider,
      Provider<ConversationAgentJoinTimesTable> conversationAgentJoinTimesTableProvider,
      Provider<AgentTable> agentTableProvider,
      Provider<AttachmentTable> attachmentTableProvider,
      Provider<FuturePaymentTable> futurePaymentTableProvider,
      Provider<ChooseNounTable> chooseNounTableProvider,
      Provider<AutoReplyTable> autoReplyTableProvider, Provider<NounTable> nounTableProvider,
      Provider<ConversationsAbilitiesTable> conversationsAbilitiesTableProvider,
      Provider<TravelNoticeTable> travelNoticeTableProvider,
      Provider<AvailableDashboardCardsTable> availableDashboardCardsTableProvider,
      Provider<DashboardCardConfigurationsTable> dashboardCardConfigurationsTableProvider,
      Provider<DashboardConfigurationTable> dashboardConfigurationTableProvider,
      Provider<DeletionTable> deletionTableProvider,
      Provider<AuthenticatedFormTable> authenticatedFormTableProvider,
      Provider<AuthenticatedFormSubmissionTable> authenticatedFormSubmissionTableProvider,
      Provider<PayeeTable> payeeTableProvider, Provider<AchEntitlementsTable> achEntitlementsTableProvider,
      Provider<OrganizationSummaryTable> organizationSummaryTableProvider,
      Provider<UserEntitlementsTable> userEntitlementsTableProvider,
      Provider<OrganizationUserTable> organizationUserTableProvider,
      Provider<PaymentsConfigurationTable> paymentsConfigurationTableProvider) {
    // Forwards all 51 arguments by position, so this order must match the constructor's. Each
    // Provider type argument is distinct, so swapping two providers here would not compile.
    return new DatabaseConfigurationModule_ProvideTableListFactory(module, userTableProvider, institutionTableProvider, accountToCardTableProvider, accountTableProvider, accountEntitlementsTableProvider, merchantTableProvider, alertTableProvider, billTableProvider, transactionTableProvider, messageTableProvider, externalTransferAccountTableProvider, pendingExternalTransferAccountTableProvider, paymentTableProvider, tagTableProvider, transactionImageTableProvider, depositTableProvider, depositAccountTableProvider, cardTableProvider, transferAccountTableProvider, transferTableProvider, institutionDocumentSettingsTableProvider, userPreferencesTableProvider, institutionLinkTableProvider, perAccountDocumentSettingsTableProvider, allAccountsDocumentSettingsTableProvider, documentsTableProvider, tokenTableProvider, conversationMessagesTableProvider, conversationsTableProvider, conversationAgentJoinTimesTableProvider, agentTableProvider, attachmentTableProvider, futurePaymentTableProvider, chooseNounTableProvider, autoReplyTableProvider, nounTableProvider, conversationsAbilitiesTableProvider, travelNoticeTableProvider, availableDashboardCardsTableProvider, dashboardCardConfigurationsTableProvider, dashboardConfigurationTableProvider, deletionTableProvider, authenticatedFormTableProvider, authenticatedFormSubmissionTableProvider, payeeTableProvider, achEntitlementsTableProvider, organizationSummaryTableProvider, userEntitlementsTableProvider, organizationUserTableProvider, paymentsConfigurationTableProvider);
  }

  /**
   * Accepts tables that are already built instead of providers, so the list can be assembled
   * without a factory object; get() also goes through here. The parameter named instance is the
   * module whose provideTableList method produces the list.
   */
  public static List<DatabaseTable> provideTableList(DatabaseConfigurationModule instance,
      UserTable userTable, InstitutionTable institutionTable,
      AccountToCardTable accountToCardTable, AccountTable accountTable,
      AccountEntitlementsTable accountEntitlementsTable, MerchantTable merchantTable,
      AlertTable alertTable, BillTable billTable, TransactionTable transactionTable,
      MessageTable messageTable, ExternalTransferAccountTable externalTransferAccountTable,
      PendingExternalTransferAccountTable pendingExternalTransferAccountTable,
      PaymentTable paymentTable, TagTable tagTable, TransactionImageTable transactionImageTable,
      DepositTable depositTable, DepositAccountTable depositAccountTable, CardTable cardTable,
      TransferAccountTable transferAccountTable, TransferTable transferTable,
      InstitutionDocumentSettingsTable institutionDocumentSettingsTable,
      UserPreferencesTable userPreferencesTable, InstitutionLinkTable institutionLinkTable,
      PerAccountDocumentSettingsTable perAccountDocumentSettingsTable,
      AllAccountsDocumentSettingsTable allAccountsDocumentSettingsTable,
      DocumentsTable documentsTable, TokenTable tokenTable,
      ConversationMessagesTable conversationMessagesTable, ConversationsTable conversationsTable,
      ConversationAgentJoinTimesTable conversationAgentJoinTimesTable, AgentTable agentTable,
      AttachmentTable attachmentTable, FuturePaymentTable futurePaymentTable,
      ChooseNounTable chooseNounTable, AutoReplyTable autoReplyTable, NounTable nounTable,
      ConversationsAbilitiesTable conversationsAbilitiesTable, TravelNoticeTable travelNoticeTable,
      AvailableDashboardCardsTable availableDashboardCardsTable,
      DashboardCardConfigurationsTable dashboardCardConfigurationsTable,
      DashboardConfigurationTable dashboardConfigurationTable, DeletionTable deletionTable,
      AuthenticatedFormTable authenticatedFormTable,
      AuthenticatedFormSubmissionTable authenticatedFormSubmissionTable, PayeeTable payeeTable,
      AchEntitlementsTable achEntitlementsTable,
      OrganizationSummaryTable organizationSummaryTable,
      UserEntitlementsTable userEntitlementsTable,
      OrganizationUserTable organizationUserTable,
      PaymentsConfigurationTable paymentsConfigurationTable) {
    // Passes the 50 tables to the module method unchanged and in the same order. It then applies
    // Dagger's Preconditions.checkNotNullFromProvides, which returns the list as is when it is
    // non-null and throws a NullPointerException when the module returns null. Callers of get()
    // therefore never receive null. An empty list passes the check, since only null is rejected.
    return Preconditions.checkNotNullFromProvides(instance.provideTableList(userTable, institutionTable, accountToCardTable, accountTable, accountEntitlementsTable, merchantTable, alertTable, billTable, transactionTable, messageTable, externalTransferAccountTable, pendingExternalTransferAccountTable, paymentTable, tagTable, transactionImageTable, depositTable, depositAccountTable, cardTable, transferAccountTable, transferTable, institutionDocumentSettingsTable, userPreferencesTable, institutionLinkTable, perAccountDocumentSettingsTable, allAccountsDocumentSettingsTable, documentsTable, tokenTable, conversationMessagesTable, conversationsTable, conversationAgentJoinTimesTable, agentTable, attachmentTable, futurePaymentTable, chooseNounTable, autoReplyTable, nounTable, conversationsAbilitiesTable, travelNoticeTable, availableDashboardCardsTable, dashboardCardConfigurationsTable, dashboardConfigurationTable, deletionTable, authenticatedFormTable, authenticatedFormSubmissionTable, payeeTable, achEntitlementsTable, organizationSummaryTable, userEntitlementsTable, organizationUserTable, paymentsConfigurationTable));
  }
}
