/*
 * Builds the navigation drawer's contents and keeps them current. observeDrawerState merges the
 * live institution, message, alert, conversation and user streams. It passes each latest set of
 * values to the view model's performUpdateState and applies the returned update to viewState.
 * updateState produces such an update as a function of the current state: it lists builders in
 * drawer order, runs each one and drops those that return null. It then copies the state with the
 * items, the settings footer item, the active user's footer and the profile flag. The private item
 * builders fix each entry's icon, label and navigator.
 */
package com.welnemex.grip.navigation.drawer

import androidx.navigation.NavController
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.common.navigation.toBundle
import arrow.core.Option
import com.welnemex.android.alert.usecase.ObserveAlertsUseCase
import com.welnemex.android.common.ui.BuildTimeLibraryConfiguration
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.conversations.usecase.ObserveUnreadMessageCountUseCase
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.message.usecase.ObserveMessagesUseCase
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.persistence.UserRepository
import com.welnemex.grip.R
import com.welnemex.grip.navigation.dsl.AppDestinations
import java.util.UUID
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.rx2.asFlow

/**
 * Rebuilds the drawer whenever the primary institution, the unread counts or the signed-in users
 * change. Runs until the calling coroutine is cancelled.
 */
internal suspend fun observeDrawerState(
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    viewModel: BaseNavigationDrawerViewModel,
    observeMessagesUseCase: ObserveMessagesUseCase,
    observeAlertsUseCase: ObserveAlertsUseCase,
    userRepository: UserRepository,
    localUserId: UUID,
    observeUnreadMessageCount: ObserveUnreadMessageCountUseCase,
) {
    // combine waits until all five sources have emitted once, then emits again with the latest
    // values whenever any of them changes. The inner combine pairs the active user entry with the
    // signed-in list so that everything fits the five-source form, and the lambda destructures
    // that pair. Only items whose read is exactly false are counted, so null does not count as
    // unread: read values false, true and null give 1. Two or more signed-in users set the
    // multiple-users flag to true.
    combine(
        observePrimaryInstitutionUseCase.observe(),
        observeMessagesUseCase.observe(),
        observeAlertsUseCase.observe(),
        observeUnreadMessageCount.observe(),
        combine(userRepository.getUserEntry(localUserId).asFlow(), userRepository.getSignedInUserEntries().asFlow()) { user, users -> user to users },
    ) { institution, messages, alerts, unreadConversations, (activeUser, signedInUsers) ->
        viewModel.performUpdateState(
            institution,
            messages.count { it.read == false },
            alerts.count { it.read == false },
            unreadConversations,
            activeUser,
            signedInUsers.size > 1,
        )
    }.collect { update -> viewModel.viewState.update(update) }
}

/**
 * The drawer for the institution: the features its abilities turn on, then its institution links,
 * with the unread counts on Messages, and the user footer for the active user.
 */
internal fun updateState(
    institution: PrimaryInstitution,
    unreadMessagesCount: Int,
    unreadAlertsCount: Int,
    unreadConversationsCount: Int,
    activeUser: Option<UserManager.UserEntry>,
    hasMultipleSignedInUsers: Boolean,
    institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
    creditCardFeaturesNavigator: (InstitutionLink, SelectableNavigationItem) -> Unit,
    buildTimeLibraryConfiguration: BuildTimeLibraryConfiguration,
): (NavigationDrawerModelState) -> NavigationDrawerModelState = { state ->
    val abilities = institution.abilities
    val builders: List<() -> NavigationDrawerListObject?> = listOf(
        { dashboardItem() },
        { accountsItem() },
        TransfersListObject,
        MemberTransferListObject(institution, abilities, institutionLinkLauncher),
        { if (abilities.billPayEnabled) PaymentsListObject() else null },
        ResponsiveBillPayListObject(institution, institutionLinkLauncher),
        DepositListObject(abilities, buildTimeLibraryConfiguration),
        { if (abilities.zelle.isEnabled()) ZelleDrawerItem() else null },
        { messagesItem(unreadMessagesCount + unreadAlertsCount + unreadConversationsCount) },
        { if (abilities.achBatchListEnabled) AchBatchDrawerItem() else null },
        { if (abilities.achEnabled) AchPaymentsDrawerItem() else null },
        { if (abilities.achEnabled) WiresDrawerItem() else null },
        OpenAccountListObject(institution),
        CreditCardFeaturesLinkItem(institution, creditCardFeaturesNavigator),
        ManageCreditCardLinkItem(institution, institutionLinkLauncher),
        CardControlsLinkItem(institution, institutionLinkLauncher),
        BudgetToolsLinkItem(institution, institutionLinkLauncher),
        CreditScoreListObject(institution, institutionLinkLauncher),
        BrokerageToolsDrawerItem(institution, institutionLinkLauncher),
        BrokerageTools2LinkItem(institution, institutionLinkLauncher),
        PortfolioManagementLinkItem(institution, institutionLinkLauncher),
        RewardsMainLinkItem(institution, institutionLinkLauncher),
        PowerMainRewardsLinkItem(institution, institutionLinkLauncher),
        PowerMainLoanApplicationDrawerItem(institution, institutionLinkLauncher),
        PowerSkipListObject(institution, institutionLinkLauncher),
        DebtReliefDrawerItem(institution, institutionLinkLauncher),
        ForeignCurrencyDrawerItem(institution, institutionLinkLauncher),
        InvoicesDrawerItem(institution, institutionLinkLauncher),
        PayrollProtectionProgramDrawerItem(institution, institutionLinkLauncher),
        CheckProcessingListObject(institution, institutionLinkLauncher),
        CharitableGivingListObject(institution, institutionLinkLauncher),
        FormListObject(institution, institutionLinkLauncher),
    )
    state.copy(
        navigationItems = builders.mapNotNull { it() },
        userFooterNavigationItems = listOf(settingsItem()),
        userFooterState = activeUser.orNull()?.let { footerState(it, hasMultipleSignedInUsers) },
        requiresUserProfile = abilities.requiresUserProfile,
    )
}

/**
 * The dashboard is the start of the root graph: going back to it clears what was opened on top.
 */
private fun dashboardItem() =
    SelectableNavigationDrawerListObject<NavController>(
        selectableNavigationItem = SelectableNavigationItem.Dashboard,
        imageResId = R.drawable.icon_dashboard_24,
        text = StringProvider.stringProviderForResource(R.string.dashboard),
        navigator = { it.popBackStack(it.graph.startDestination, false) },
    )

/** The account list opens on all accounts. */
private fun accountsItem() =
    SelectableNavigationDrawerListObject<NavController>(
        selectableNavigationItem = SelectableNavigationItem.Accounts,
        imageResId = R.drawable.icon_accounts,
        text = StringProvider.stringProviderForResource(R.string.accounts),
        navigator = { it.navigate(AppDestinations.toAccounts, AccountDestinations.AccountList.Args().toBundle()) },
    )

/**
 * updateState passes the sum of unread messages, alerts and conversations, so 2 messages, 1 alert
 * and 3 conversations put 6 on this item. Through appNavigation, toMessages leads to the dual-pane
 * messages screen on tablets and to MessageListFragment otherwise.
 */
private fun messagesItem(unreadCount: Int) =
    SelectableNavigationDrawerListObject<NavController>(
        selectableNavigationItem = SelectableNavigationItem.Messages,
        imageResId = R.drawable.icon_message_24,
        text = StringProvider.stringProviderForResource(R.string.messages),
        indicatorCount = unreadCount,
        navigator = { it.navigate(AppDestinations.toMessages) },
    )

/**
 * Settings sits alone in updateState's footer list rather than among navigationItems. toSettings
 * leads to a SettingsList destination whose id depends on isTablet.
 */
private fun settingsItem() =
    SelectableNavigationDrawerListObject<NavController>(
        selectableNavigationItem = SelectableNavigationItem.Settings,
        imageResId = R.drawable.icon_settings_24,
        text = StringProvider.stringProviderForResource(R.string.settings),
        navigator = { it.navigate(AppDestinations.toSettings) },
    )

/**
 * The footer names the active user once signed in; the username is shown beneath only when several
 * users are signed in, so the user can tell which one is active.
 */
private fun footerState(user: UserManager.UserEntry, hasMultipleSignedInUsers: Boolean) =
    user.userId().orNull()?.let { userId ->
        NavigationDrawerUserFooterState(
            userId = UserId(userId),
            nameText = (user.username().orNull() ?: "").asStringProvider(),
            usernameText = if (hasMultipleSignedInUsers) user.username().orNull()?.asStringProvider() else null,
        )
    }
