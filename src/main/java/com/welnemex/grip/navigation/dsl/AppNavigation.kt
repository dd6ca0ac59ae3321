/*
 * Fills the root graph with every screen and action the app reaches. Two calls repeat throughout:
 * defaultAction binds an action id to a destination id, and fragment<T>(id) adds a screen. The
 * feature navigation calls add whole feature graphs. The actions inside the dashboard's fragment
 * block belong to that destination, while all the others sit on the graph itself. isTablet picks
 * the dual-pane or single-pane variant for destinations that have both, and an action stores only
 * its destination id, so it may be declared before or after its screen.
 */
package com.welnemex.grip.navigation.dsl

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.ach.AchDestinations
import com.welnemex.android.ach.navigation.achNavigation
import com.welnemex.android.alert.navigation.AlertDestinations
import com.welnemex.android.alertconfig.navigation.alertConfigNavigation
import com.welnemex.android.auth.twofactor.twoFactorNavigation
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.dashboard.navigation.DashboardDestinations
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.android.dashboard.view.OrganizeDashboardFragment
import com.welnemex.android.dashboard.view.PluginCardActionFragment
import com.welnemex.android.deposit.navigation.DepositDestinations
import com.welnemex.android.developeroptions.DeveloperOptionsDestinations
import com.welnemex.android.developeroptions.view.DeveloperInstitutionConfigurationFragment
import com.welnemex.android.developeroptions.view.DeveloperInstitutionThemeFragment
import com.welnemex.android.developeroptions.view.DeveloperOptionsFragment
import com.welnemex.android.document.navigation.DocumentDestinations
import com.welnemex.android.document.navigation.documentNavigation
import com.welnemex.android.ensenta.navigation.EnsentaDestinations
import com.welnemex.android.ensenta.navigation.ensentaNavigation
import com.welnemex.android.externaltransferaccount.navigation.externalTransferAccountNavigation
import com.welnemex.android.institution.navigation.InstitutionDestinations
import com.welnemex.android.institution.navigation.addInstitutionNavigation
import com.welnemex.android.institution.navigation.connectInstitutionNavigation
import com.welnemex.android.institutionlink.navigation.InstitutionLinkDestinations
import com.welnemex.android.message.navigation.MessageDestinations
import com.welnemex.android.message.navigation.messageNavigation
import com.welnemex.android.message.view.MessageListFragment
import com.welnemex.android.organization.navigation.organizationNavigation
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.android.payment.navigation.paymentsNavigation
import com.welnemex.android.paymentcard.navigation.PaymentCardDestinations
import com.welnemex.android.paymentcard.navigation.TravelNoticesDestinations
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.navigation.settingsNavigation
import com.welnemex.android.transaction.navigation.TransactionDestinations
import com.welnemex.android.transaction.navigation.transactionNavigation
import com.welnemex.android.transfer.navigation.TransferDestinations
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.android.zelle.navigation.zelleNavigation
import com.welnemex.grip.alert.AlertsConfigurationFragment
import com.welnemex.grip.cardmanagement.cardsNavigation
import com.welnemex.grip.fragment.DepositProcessContainerFragment
import com.welnemex.grip.fragment.addAccountProcessNavigation
import com.welnemex.grip.institutionlocation.institutionLocationsNavigation
import com.welnemex.grip.payment.billPayNavigation
import com.welnemex.grip.smallbusiness.achbatch.AchBatchFragment
import com.welnemex.grip.smallbusiness.wire.WireFragment
import com.welnemex.grip.support.view.supportNavigation
import com.welnemex.grip.transfer.member.MemberTransferFragment
import com.welnemex.grip.transfer.transferNavigation
import com.welnemex.grip.webview.JavascriptBridgeWebViewFragment

/**
 * Registers every feature graph and the app-wide actions in the root graph.
 */
fun NavGraphBuilder.appNavigation(isTablet: Boolean) {
    // Used by EnsentaNavigation.showEnsentaHistory; the history flow itself comes from
    // ensentaNavigation on the next call.
    defaultAction(AppDestinations.toEnsentaHistory, id = EnsentaDestinations.EnsentaHistoryFlow.id)
    ensentaNavigation()
    // A dashboard action declared at graph level, outside the dashboard block below, that leads to
    // the Ensenta deposit flow.
    defaultAction(DashboardDestinations.Dashboard.toEnsenta, id = EnsentaDestinations.EnsentaDepositFlow.id)
    // Both this drawer action and the dashboard's deposit action lead to the one container screen
    // registered next.
    defaultAction(AppDestinations.toDepositProcessContainer, id = DepositDestinations.DepositProcessContainer.id)
    fragment<DepositProcessContainerFragment>(DepositDestinations.DepositProcessContainer.id)
    defaultAction(DashboardDestinations.Dashboard.toDepositProcessContainer, id = DepositDestinations.DepositProcessContainer.id)
    // Shared with the dashboard's toMemberTransfers action; the screen is MemberTransferFragment,
    // added a few calls later.
    defaultAction(AppDestinations.toMemberTransfer, id = AppDestinations.MemberTransfer.id)
    defaultAction(AppDestinations.toAchBatches, id = AppDestinations.AchBatch.id)
    fragment<AchBatchFragment>(AppDestinations.AchBatch.id)
    // ACH payments go to AchDestinations.Ach, a destination that is not added here but comes from
    // the feature graphs added further down.
    defaultAction(AppDestinations.toAchPayments, id = AchDestinations.Ach.id)
    defaultAction(AppDestinations.toWires, id = AppDestinations.Wires.id)
    fragment<WireFragment>(AppDestinations.Wires.id)
    fragment<MemberTransferFragment>(AppDestinations.MemberTransfer.id)
    // Developer options and its two sub-screens, institution configuration and theme, are all
    // registered at root level, and the sub-screen actions belong to DeveloperOptionsDestinations.
    defaultAction(AppDestinations.toDeveloperOptions, id = AppDestinations.DeveloperOptions.id)
    fragment<DeveloperOptionsFragment>(AppDestinations.DeveloperOptions.id)
    defaultAction(DeveloperOptionsDestinations.DeveloperOptions.toInstitutionConfiguration, id = DeveloperOptionsDestinations.DeveloperInstitutionConfiguration.id)
    fragment<DeveloperInstitutionConfigurationFragment>(DeveloperOptionsDestinations.DeveloperInstitutionConfiguration.id)
    defaultAction(DeveloperOptionsDestinations.DeveloperOptions.toInstitutionTheme, id = DeveloperOptionsDestinations.DeveloperInstitutionTheme.id)
    fragment<DeveloperInstitutionThemeFragment>(DeveloperOptionsDestinations.DeveloperInstitutionTheme.id)
    // The settings list id depends on isTablet, so tablets and phones open different settings
    // destinations from the same action.
    defaultAction(AppDestinations.toSettings, id = SettingsDestinations.SettingsList.id(isTablet))
    // With isTablet true the action leads to MessageDualPane; with false it leads to
    // AppDestinations.Messages, the MessageListFragment registered next.
    defaultAction(AppDestinations.toMessages, id = if (isTablet) MessageDestinations.MessageDualPane.id else AppDestinations.Messages.id)
    fragment<MessageListFragment>(AppDestinations.Messages.id)
    // Adds the rest of the message screens for the same layout flag.
    messageNavigation(isTablet)
    // This web view screen is also the target of the dashboard's toJavascriptBridgeWebview action.
    defaultAction(AppDestinations.toJavascriptBridgeWebView, id = InstitutionLinkDestinations.JavascriptBridgeWebView.id)
    fragment<JavascriptBridgeWebViewFragment>(InstitutionLinkDestinations.JavascriptBridgeWebView.id)
    // The dashboard's actions whose screens stand in this graph.
    fragment<DashboardFragment>(DashboardDestinations.Dashboard.id) {
        // These actions are declared inside the dashboard's block, so they belong to that
        // destination. The first two lead to the organize and plugin-card screens registered right
        // after the block.
        defaultAction(DashboardDestinations.Dashboard.toOrganizeDashboard, id = DashboardDestinations.OrganizeDashboardFlow.id)
        defaultAction(DashboardDestinations.Dashboard.toPluginCard, id = DashboardDestinations.PluginCardAction.id)
        defaultAction(DashboardDestinations.Dashboard.toAccountProcessContainer, id = AccountDestinations.AccountProcessContainer.id)
        defaultAction(DashboardDestinations.Dashboard.toAddAccountFlow, id = InstitutionDestinations.AddAccountLandingPage.id)
        defaultAction(DashboardDestinations.Dashboard.toAccountReorder, id = AccountDestinations.AccountReorder.id)
        // Reaches the same isTablet-dependent account list as the drawer's toAccounts action at
        // the end.
        defaultAction(DashboardDestinations.Dashboard.toAccountList, id = AccountDestinations.AccountList.id(isTablet))
        defaultAction(DashboardDestinations.Dashboard.toAccountDetails, id = AccountDestinations.AccountDetails.id(isTablet))
        defaultAction(DashboardDestinations.Dashboard.toTransactionSearch, id = TransactionDestinations.TransactionSearchList.id(isTablet))
        defaultAction(DashboardDestinations.Dashboard.toTransactionDetails, id = TransactionDestinations.TransactionDetails.id)
        // Payments, Zelle and member transfers from the dashboard reach the same destinations as
        // the drawer's app-wide actions for them, though the drawer's payments action adds
        // landing-page arguments.
        defaultAction(DashboardDestinations.Dashboard.toPayments, id = PaymentDestinations.Payments.id)
        defaultAction(DashboardDestinations.Dashboard.toZelle, id = ZelleDestinations.MainFlow.id)
        defaultAction(DashboardDestinations.Dashboard.toMemberTransfers, id = AppDestinations.MemberTransfer.id)
        defaultAction(DashboardDestinations.Dashboard.toMessagesList, id = MessageDestinations.MessageList.id(isTablet))
        defaultAction(DashboardDestinations.Dashboard.toMessageDetails, id = MessageDestinations.MessageDetails.id(isTablet))
        defaultAction(DashboardDestinations.Dashboard.toAlertDetails, id = MessageDestinations.AlertDetails.id(isTablet))
        defaultAction(DashboardDestinations.Dashboard.toConversationDetails, id = MessageDestinations.ConversationDetails.id(isTablet))
        defaultAction(DashboardDestinations.Dashboard.toJavascriptBridgeWebview, id = InstitutionLinkDestinations.JavascriptBridgeWebView.id)
        defaultAction(DashboardDestinations.Dashboard.toCustomTab, id = AccountDestinations.CustomTab.id)
        // The two user-profile actions pick different settings destinations, each with its own
        // tablet variant.
        defaultAction(DashboardDestinations.Dashboard.toCoreUserProfile, id = SettingsDestinations.CoreUserProfile.id(isTablet))
        defaultAction(DashboardDestinations.Dashboard.toAggUserProfile, id = SettingsDestinations.AggUserProfile.id(isTablet))
        defaultAction(DashboardDestinations.Dashboard.toDocuments, id = DocumentDestinations.Documents.id)
        defaultAction(DashboardDestinations.Dashboard.toTransferProcessContainer, id = TransferDestinations.TransferProcessContainer.id)
        defaultAction(DashboardDestinations.Dashboard.toLocations, id = InstitutionDestinations.Locations.id)
        defaultAction(DashboardDestinations.Dashboard.toSupport, id = InstitutionDestinations.Support.id)
        defaultAction(DashboardDestinations.Dashboard.toCardDetails, id = PaymentCardDestinations.CardDetails.id)
        defaultAction(DashboardDestinations.Dashboard.toTravelNotices, id = TravelNoticesDestinations.TravelNotices.id)
    }
    // These are the targets of the first two dashboard actions above.
    fragment<OrganizeDashboardFragment>(DashboardDestinations.OrganizeDashboardFlow.id)
    fragment<PluginCardActionFragment>(DashboardDestinations.PluginCardAction.id)
    accountNavigation(isTablet)
    alertConfigNavigation()
    // The balance and transaction amount alerts the alert categories open.
    fragment<AlertsConfigurationFragment>(AlertDestinations.AlertsConfiguration.id)
    transactionNavigation(isTablet)
    zelleNavigation()
    // The drawer's ZelleAction uses this action, opening MainFlow with its list of actions.
    defaultAction(AppDestinations.toZelle, id = ZelleDestinations.MainFlow.id)
    paymentsNavigation()
    // The drawer's paymentsAction uses this action, adding its start-destination arguments.
    defaultAction(AppDestinations.toPayments, id = PaymentDestinations.Payments.id)
    // The drawer's transfers action shares the transfer process container with the dashboard's
    // toTransferProcessContainer.
    defaultAction(AppDestinations.toTransfers, id = TransferDestinations.TransferProcessContainer.id)
    transferNavigation()
    billPayNavigation()
    documentNavigation()
    achNavigation(isTablet)
    settingsNavigation(isTablet)
    organizationNavigation(isTablet)
    twoFactorNavigation()
    connectInstitutionNavigation()
    addInstitutionNavigation()
    externalTransferAccountNavigation()
    institutionLocationsNavigation()
    supportNavigation()
    addAccountProcessNavigation()
    cardsNavigation()
    // The drawer's accounts item navigates here with default AccountList arguments.
    defaultAction(AppDestinations.toAccounts, id = AccountDestinations.AccountList.id(isTablet))
    // AccountNavigation.showOpenAccount uses this action and adds the open-account process type.
    // The dashboard's toAccountProcessContainer reaches the same container.
    defaultAction(AppDestinations.toOpenAccount, id = AccountDestinations.AccountProcessContainer.id)
}
