/*
 * Builds the account part of an AndroidX Navigation graph. It registers the account screens as
 * fragment and dialog destinations and pairs each action with the destination id it leads to,
 * whether that is another account screen or a screen owned by another feature module.
 * accountNavigation is the entry point and registers either dual-pane or single-pane destinations
 * depending on isTablet. The action sets for list, details and search live in the three extensions
 * at the bottom, so they are declared once and attached to whichever destination hosts that
 * content. isTablet is passed to every id(...) lookup that accepts it, so action targets resolve
 * to the same layout variant as the destination that declares them.
 */
package com.welnemex.grip.navigation.dsl

import com.welnemex.android.conversations.noun.AskUsAboutThisNounDialogFragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment

import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.view.AccountBalancesInformationDialogFragment
import com.welnemex.android.account.view.AccountDetailsFragment
import com.welnemex.android.account.view.AccountDualPaneFragment
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.android.account.view.AccountReorderFragment
import com.welnemex.android.account.view.AccountRewardsFragment
import com.welnemex.android.account.view.AccountSearchDualPaneFragment
import com.welnemex.android.account.view.AccountSearchFragment
import com.welnemex.android.account.view.AccountSelectionFragment
import com.welnemex.android.account.view.AccountSettingsFragment
import com.welnemex.android.alert.navigation.AlertDestinations
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.common.navigation.customTab
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.conversations.navigation.WelnemexMobileConversationsDestinations
import com.welnemex.android.deeplink.navigation.deepLink
import com.welnemex.android.deposit.navigation.DepositDestinations
import com.welnemex.android.document.navigation.DocumentDestinations
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations
import com.welnemex.android.institution.navigation.InstitutionDestinations
import com.welnemex.android.institutionlink.navigation.InstitutionLinkDestinations
import com.welnemex.android.paymentcard.navigation.PaymentCardDestinations
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.transaction.navigation.TransactionDestinations
import com.welnemex.android.transfer.navigation.TransferDestinations
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.grip.account.RenameAccountFragment
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionFragment
import com.welnemex.grip.fragment.AccountProcessContainerFragment

/**
 * Must run inside a NavGraphBuilder block. isTablet has to match the layout actually in use,
 * because it decides which of the two destination sets gets registered.
 */
fun NavGraphBuilder.accountNavigation(isTablet: Boolean) {
    // Declared on the graph itself rather than on one destination, so any destination in this
    // graph can reach AccountSelection, which is registered further down.
    defaultAction(
        AccountDestinations.toAccountSelection,
        id = AccountDestinations.AccountSelection.id
    )
    fragment<AccountProcessContainerFragment>(AccountDestinations.AccountProcessContainer.id) {
        // Scoped to AccountProcessContainer only. Its target id is not registered in this
        // function, so it must exist elsewhere in the enclosing graph or navigating with this
        // action fails at runtime.
        defaultAction(
            AccountDestinations.AccountProcessContainer.toExternalTransferAccountSetup,
            id = ExternalTransferAccountDestinations.CreateExternalTransferAccountProcess.id
        )
    }
    // Tablets show list/details and search/details side by side in dual-pane screens
    if (isTablet) {
        // One screen here hosts both list and details content, so it gets both action sets. With
        // isTablet true, the details, search and settings ids resolve to their tablet variants.
        fragment<AccountDualPaneFragment>(AccountDestinations.AccountDualPane.id) {
            accountListActions(isTablet)
            accountDetailsActions(isTablet)
        }
        fragment<AccountSearchDualPaneFragment>(AccountDestinations.AccountSearchDualPane.id) {
            accountSearchActions(isTablet)
            accountDetailsActions(isTablet)
        }
    } else {
        // On phones each pane is a separate destination, registered under the id variant chosen by
        // isTablet, which is false in this branch.
        fragment<AccountListFragment>(AccountDestinations.AccountList.id(isTablet)) {
            accountListActions(isTablet)
        }
        fragment<AccountDetailsFragment>(AccountDestinations.AccountDetails.id(isTablet)) {
            accountDetailsActions(isTablet)
            // Only the phone details destination takes the "accounts" deep link, and the lambda
            // builds AccountDetails.Args from what deepLink supplies. The tablet branch registers
            // no deep link here.
            deepLink("accounts") { AccountDestinations.AccountDetails.Args(it) }
        }
        fragment<AccountSearchFragment>(AccountDestinations.AccountSearch.id(isTablet)) {
            accountSearchActions(isTablet)
        }
    }
    fragment<AccountReorderFragment>(AccountDestinations.AccountReorder.id) {
        // The target id follows isTablet, so leaving reorder leads to the
        // InstitutionAccountSettings variant that matches the current layout.
        defaultAction(
            AccountDestinations.AccountReorder.toInstitutionAccountSettings,
            id = SettingsDestinations.InstitutionAccountSettings.id(isTablet)
        )
    }
    // Has no outgoing actions and is reached through AccountSettings.toRenameAccount.
    fragment<RenameAccountFragment>(AccountDestinations.RenameAccount.id)
    fragment<AccountRewardsFragment>(AccountDestinations.AccountRewards.id) {
        defaultAction(
            AccountDestinations.AccountRewards.toCustomTab,
            id = AccountDestinations.CustomTab.id
        )
        // The Support target belongs to the institution module and is not registered in this
        // function.
        defaultAction(
            AccountDestinations.AccountRewards.toSupport,
            id = InstitutionDestinations.Support.id
        )
    }
    fragment<AccountSettingsFragment>(AccountDestinations.AccountSettings.id) {
        // Every target except RenameAccount and CustomTab comes from another module, so those ids
        // must exist in the enclosing graph.
        defaultAction(AccountDestinations.AccountSettings.toRenameAccount, id = AccountDestinations.RenameAccount.id)
        defaultAction(AccountDestinations.AccountSettings.toAccountAlertCategoriesList, id = AlertConfigDestinations.AccountAlertCategoriesList.id)
        defaultAction(AccountDestinations.AccountSettings.toDocuments, id = DocumentDestinations.Documents.id)
        defaultAction(AccountDestinations.AccountSettings.toCustomTab, id = AccountDestinations.CustomTab.id)
        defaultAction(AccountDestinations.AccountSettings.toJavascriptBridgeWebView, id = InstitutionLinkDestinations.JavascriptBridgeWebView.id)
        defaultAction(AccountDestinations.AccountSettings.toExternalTransferAccountSetup, id = ExternalTransferAccountDestinations.CreateExternalTransferAccountProcess.id)
    }
    // The single CustomTab destination targeted by actions from AccountRewards, AccountSettings
    // and AccountDetails.
    customTab(id = AccountDestinations.CustomTab.id)

    // Reached through AccountDetails.toAvailableBalance. As a dialog destination, it is shown over
    // the screen that opened it.
    dialog<AccountBalancesInformationDialogFragment>(AccountDestinations.AccountBalancesDialog.id)
    // Target of AccountDetails.toAskUsAboutThisNoun.
    dialog<AskUsAboutThisNounDialogFragment>(WelnemexMobileConversationsDestinations.AskUsAboutThisNounDialog.id)

    // Target of the graph-level toAccountSelection action declared at the top of this function.
    fragment<AccountSelectionFragment>(AccountDestinations.AccountSelection.id)
    // Target of AccountDetails.toAccountAlertsAndProtections.
    fragment<AccountAlertsAndProtectionFragment>(AlertDestinations.AccountAlertsAndProtections.id)
}

/**
 * Attached to both the phone search screen and the tablet search dual pane, so changing it affects
 * both.
 */
fun FragmentNavigatorDestinationBuilder.accountSearchActions(isTablet: Boolean) {
    defaultAction(AccountDestinations.AccountSearch.toAccountDetails, id = AccountDestinations.AccountDetails.id(isTablet))
}

fun FragmentNavigatorDestinationBuilder.accountListActions(
    isTablet: Boolean,
) {
    // When isTablet is true, this resolves to the tablet variant of the details id rather than the
    // phone destination registered above.
    defaultAction(AccountDestinations.AccountList.toAccountDetails, id = AccountDestinations.AccountDetails.id(isTablet))
    defaultAction(AccountDestinations.AccountList.toAccountReorder, id = AccountDestinations.AccountReorder.id)
    defaultAction(AccountDestinations.AccountList.toAccountProcessContainer, id = AccountDestinations.AccountProcessContainer.id)
    // Uses the same isTablet-dependent settings id as the reorder screen's action, so both paths
    // land on the same variant.
    defaultAction(AccountDestinations.AccountList.toInstitutionLevelAccountSettings, id = SettingsDestinations.InstitutionAccountSettings.id(isTablet))
    defaultAction(AccountDestinations.AccountList.toAccountSearch, id = AccountDestinations.AccountSearch.id(isTablet))
}

/**
 * Attached to the phone details screen and to both dual-pane screens, so any action added here
 * becomes available from all three.
 */
fun FragmentNavigatorDestinationBuilder.accountDetailsActions(isTablet: Boolean) {
    defaultAction(AccountDestinations.AccountDetails.toAccountAlertsAndProtections, id = AlertDestinations.AccountAlertsAndProtections.id)
    defaultAction(AccountDestinations.AccountDetails.toAccountRewards, id = AccountDestinations.AccountRewards.id)
    defaultAction(AccountDestinations.AccountDetails.toAccountSettings, id = AccountDestinations.AccountSettings.id)
    // The TransactionList variant follows isTablet, like the details id itself.
    defaultAction(AccountDestinations.AccountDetails.toTransactionList, id = TransactionDestinations.TransactionList.id(isTablet))
    defaultAction(AccountDestinations.AccountDetails.toZelleActions, id = ZelleDestinations.MainFlow.id)
    defaultAction(AccountDestinations.AccountDetails.toCardDetails, id = PaymentCardDestinations.CardDetails.id)
    defaultAction(AccountDestinations.AccountDetails.toAccountAlertCategoriesList, id = AlertConfigDestinations.AccountAlertCategoriesList.id)
    defaultAction(AccountDestinations.AccountDetails.toDocuments, id = DocumentDestinations.Documents.id)
    // Both this target and AccountBalancesDialog are registered as dialogs above. These two
    // actions open an overlay instead of replacing the current screen.
    defaultAction(AccountDestinations.AccountDetails.toAskUsAboutThisNoun, id = WelnemexMobileConversationsDestinations.AskUsAboutThisNounDialog.id)
    defaultAction(AccountDestinations.AccountDetails.toAvailableBalance, id = AccountDestinations.AccountBalancesDialog.id)
    defaultAction(AccountDestinations.AccountDetails.toJavascriptBridgeWebView, id = InstitutionLinkDestinations.JavascriptBridgeWebView.id)
    defaultAction(AccountDestinations.AccountDetails.toCustomTab, id = AccountDestinations.CustomTab.id)
    // Transfers and deposits open their own process-container destinations owned by other modules,
    // and those must be registered in the enclosing graph.
    defaultAction(AccountDestinations.AccountDetails.toTransfers, id = TransferDestinations.TransferProcessContainer.id)
    defaultAction(AccountDestinations.AccountDetails.toDepositProcessContainer, id = DepositDestinations.DepositProcessContainer.id)
}
