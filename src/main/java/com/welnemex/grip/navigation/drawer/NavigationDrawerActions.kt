/*
 * Holds the navigators that drawer items run when tapped, each typed as (NavController) -> Unit.
 * Fixed destinations are singleton objects or top-level lambdas that navigate by an
 * AppDestinations action, and appNavigation binds each action to a screen. Institution-link
 * actions keep the launcher, link and item given at construction and pass them to the launcher on
 * every tap. The subclasses add no behaviour and differ only by type.
 */
package com.welnemex.grip.navigation.drawer

import androidx.navigation.NavController
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.android.payment.navigation.PaymentsStartDestination
import com.welnemex.android.zelle.navigation.ZelleAction
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.grip.navigation.dsl.AppDestinations

/**
 * What a drawer item does when tapped: each one receives the host's NavController. Feature
 * screens are reached through the root graph's actions; institution links go through the
 * launcher the view model hands in, which opens the link's URL.
 */
internal object ZelleAction : (NavController) -> Unit {
    /**
     * Opens Zelle's main flow with three actions in this order: send, request, then activity. They
     * are packed into a Bundle, and toZelle points at ZelleDestinations.MainFlow.
     */
    override fun invoke(navController: NavController) = navController.navigate(
        AppDestinations.toZelle,
        ZelleDestinations.MainFlow.Args(actions = listOf(ZelleAction.SEND_MONEY, ZelleAction.REQUEST_MONEY, ZelleAction.ACTIVITY)).toBundle(),
    )
}

/**
 * toWires is bound to WireFragment in appNavigation.
 */
internal object WiresAction : (NavController) -> Unit {
    override fun invoke(navController: NavController) = navController.navigate(AppDestinations.toWires)
}

/**
 * toAchBatches leads to AchBatchFragment.
 */
internal object AchBatchAction : (NavController) -> Unit {
    override fun invoke(navController: NavController) = navController.navigate(AppDestinations.toAchBatches)
}

/**
 * toAchPayments targets AchDestinations.Ach.id in appNavigation.
 */
internal object AchPaymentsAction : (NavController) -> Unit {
    override fun invoke(navController: NavController) = navController.navigate(AppDestinations.toAchPayments)
}

/**
 * Starts the payments graph on its landing screen by passing PaymentsLanding as the start
 * destination argument.
 */
internal val paymentsAction: (NavController) -> Unit = {
    it.navigate(AppDestinations.toPayments, PaymentDestinations.Payments.Args(PaymentsStartDestination.PaymentsLanding).toBundle())
}

/**
 * Transfers take no arguments, and the action leads to the transfer process container.
 */
internal val transfersAction: (NavController) -> Unit = { it.navigate(AppDestinations.toTransfers) }

/**
 * Opens an institution link through the view model's launcher, which marks the item selected
 * once the link's URL has been fetched.
 */
internal abstract class InstitutionLinkAction(
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
    private val institutionLink: InstitutionLink,
    private val selectableNavigationItem: SelectableNavigationItem,
) : (NavController) -> Unit {
    /**
     * The NavController is not used. The link and item fixed at construction go straight to the
     * launcher, so one instance repeats the same launch on every tap.
     */
    override fun invoke(navController: NavController) = institutionLinkLauncher(institutionLink, selectableNavigationItem)
}

/**
 * Each subclass from here on only forwards its three arguments to InstitutionLinkAction, so a new
 * link action needs nothing more than this.
 */
internal class BrokerageToolsLinkAction(
    institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
    institutionLink: InstitutionLink,
    selectableNavigationItem: SelectableNavigationItem,
) : InstitutionLinkAction(institutionLinkLauncher, institutionLink, selectableNavigationItem)

internal class DebtReliefLinkAction(
    institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
    institutionLink: InstitutionLink,
    selectableNavigationItem: SelectableNavigationItem,
) : InstitutionLinkAction(institutionLinkLauncher, institutionLink, selectableNavigationItem)

internal class ForeignCurrencyLinkAction(
    institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
    institutionLink: InstitutionLink,
    selectableNavigationItem: SelectableNavigationItem,
) : InstitutionLinkAction(institutionLinkLauncher, institutionLink, selectableNavigationItem)

internal class InvoicesLinkAction(
    institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
    institutionLink: InstitutionLink,
    selectableNavigationItem: SelectableNavigationItem,
) : InstitutionLinkAction(institutionLinkLauncher, institutionLink, selectableNavigationItem)

internal class PayrollProtectionProgramLinkAction(
    institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
    institutionLink: InstitutionLink,
    selectableNavigationItem: SelectableNavigationItem,
) : InstitutionLinkAction(institutionLinkLauncher, institutionLink, selectableNavigationItem)

internal class PowerMainLoanApplicationLinkAction(
    institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
    institutionLink: InstitutionLink,
    selectableNavigationItem: SelectableNavigationItem,
) : InstitutionLinkAction(institutionLinkLauncher, institutionLink, selectableNavigationItem)
