/*
 * Signs in once against a server shared by the class and replaces the primary institution with a
 * fixed one whose abilities and two links decide the drawer. It only creates MainActivity, waits
 * until the drawer lists items, and observes the two institution-link LiveData streams, writing
 * each URL into page. Each selectable item is then clicked through the drawer view model from the
 * graph's start destination. The resulting destination id, page, or confirmation dialog state is
 * collected into a map and compared with the expected one.
 */
package com.welnemex.grip.navigation

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import arrow.core.None
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.deposit.navigation.DepositDestinations
import com.welnemex.android.institution.model.ChangeAddressMethod
import com.welnemex.android.institution.model.ExternalTransferSettings
import com.welnemex.android.institution.model.InstitutionAbilitiesVo
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institution.model.InstitutionMessages
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.model.RdcProvider
import com.welnemex.android.institution.model.SmallBusinessSettings
import com.welnemex.android.institution.model.WireType
import com.welnemex.android.institution.model.ZelleAbility
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.activity.MainActivity
import com.welnemex.grip.navigation.drawer.NavigationDrawerViewState
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The signed-in main screen: the drawer lists what the institution's abilities turn on, and each
 * item opens its feature's screen in the root graph, or its institution page (in the app's web view
 * when the page talks to the app, else outside).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class MainScreenDrawerTest {

    /**
     * Set by the observers and cleared before each click, so a value shows that the last click
     * opened a page.
     */
    private var page: String? = null

    @Test
    fun everyDrawerItemOpensItsFeature() {
        val session = SignedInApp.signIn(server)
        // updatePrimaryInstitution is a suspend call, hence runBlocking.
        runBlocking { session.institutionLocalDataSource.updatePrimaryInstitution(institution) }
        // Created only: the screens' own views and data are their features' tests.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val state = awaitDrawer(activity)
        // The main screen opens the institution pages once started; it is only created here.
        activity.navigationDrawer().navigateToInstitutionLinkUrl.observeForever { page = "web view ${it.second}" }
        activity.navigationDrawer().launchInstitutionLinkUrl.observeForever { page = "outside ${it.second}" }

        // Items from both the main list and the user footer; only selectable entries are clicked.
        // In associate, a repeated key would keep its last result.
        val opened = (state.navigationItems + state.userFooterNavigationItems)
            .filterIsInstance<SelectableNavigationDrawerListObject<*>>()
            .associate { item ->
                activity.setHighlightedNavigationDrawerItem(SelectableNavigationItem.Accounts)
                item.selectableNavigationItem to activity.onClick(item)
            }

        // Destinations are compared as ids and institution pages as strings with their query
        // removed.
        assertEquals(
            mapOf(
                SelectableNavigationItem.Dashboard to AppDestinations.startDestination(false),
                SelectableNavigationItem.Accounts to AccountDestinations.AccountList.id(false),
                SelectableNavigationItem.Transfer to R.id.transfer_destinations_transfer_process_container,
                SelectableNavigationItem.MemberTransfer to AppDestinations.MemberTransfer.id,
                SelectableNavigationItem.Payments to PaymentDestinations.Payments.id,
                SelectableNavigationItem.Zelle to R.id.zelle_destinations_main_flow,
                SelectableNavigationItem.Messages to AppDestinations.Messages.id,
                SelectableNavigationItem.AchBatch to AppDestinations.AchBatch.id,
                SelectableNavigationItem.DepositCheck to DepositDestinations.DepositProcessContainer.id,
                SelectableNavigationItem.OpenAccount to R.id.account_destinations_account_process_container,
                SelectableNavigationItem.Settings to R.id.settings_destinations_settings_list,
                SelectableNavigationItem.PowerSkip to "web view https://links.example.com/skip-payment",
                SelectableNavigationItem.CardControls to "outside https://links.example.com/card-controls",
            ),
            opened,
        )
    }

    /** Where the item leads: a destination of the root graph, or an institution page and where it opens. */
    private fun MainActivity.onClick(item: SelectableNavigationDrawerListObject<*>): Any? {
        // Going back to the start destination before each click makes any change of destination
        // come from that click alone.
        val start = navController().graph.startDestination
        navController().popBackStack(start, false)
        page = null
        navigationDrawer().onClickNavigationObject(item, this)
        // Up to 100 rounds of 25 ms plus an idle each. A page wins, then a change of destination,
        // then a confirmation dialog's state.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            page?.let { return it.substringBefore('?') }
            if (currentDestination() != start) return currentDestination()
            navigationDrawer().viewState.value.confirmationDialogViewState?.let { return it }
            Thread.sleep(25)
        }
        // When nothing changes, as for Dashboard, whose item leaves the start destination in
        // place, the loop runs out and returns the start.
        return currentDestination()
    }

    private fun MainActivity.navController() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /** The screen shown, or the feature graph it starts. */
    private fun MainActivity.currentDestination() =
        navController().currentDestination?.let { if (it.parent?.id == AppDestinations.id) it.id else it.parent?.id }

    /**
     * Asked for from the activity component's factory on each call.
     */
    private fun MainActivity.navigationDrawer() = activityComponent.navigationDrawerViewModelFactory.create(this)

    private fun awaitDrawer(activity: MainActivity): NavigationDrawerViewState {
        // Up to 500 rounds of 50 ms, about 25 s, before failing.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = activity.navigationDrawer().viewState.value
            if (state.navigationItems.isNotEmpty()) return state
            Thread.sleep(50)
        }
        error("The drawer showed no items")
    }

    companion object {
        private lateinit var server: StubServer

        /**
         * Abilities turned on here include bill pay, RDC, member transfers, Zelle, ACH batch lists
         * and alerts. The two links are typed POWER_SKIP_PAYMENT and CARD_CONTROLS, which the
         * expected map pairs with PowerSkip and CardControls.
         */
        private val institution = PrimaryInstitution(
            id = InstitutionId("inst-1"),
            name = "Riverbend Credit Union",
            abilities = InstitutionAbilitiesVo(
                accountToAccountEnabled = true, achEnabled = false, achBatchListEnabled = true, adsEnabled = false,
                advancedCardControls = false, alertsEnabled = true, billPayEnabled = true, billPayEnrollment = true,
                billPaySync = false, changeAddressMethod = ChangeAddressMethod.NONE, changePhone = false,
                checkImagesEnabled = false, conversationsEnabled = false, electronicDocumentsEnabled = false,
                externalAccountsEnabled = false, externalTransferInbound = false, externalTransferOutbound = false,
                memberToMemberTransfers = true, p2pEnabled = false, payAnIndividualBillPay = false, payeeCreation = true,
                paymentCardManagement = false, rdcEnabled = true, rdcProvider = RdcProvider.DEFAULT,
                requiresUserProfile = false, runningBalance = null, schedulableTransfers = true,
                separateBillPayAccounts = false, switchUserEnabled = true, zelle = ZelleAbility.ENABLED,
                travelNotices = false, userManagement = false,
            ),
            institutionLinks = listOf(
                InstitutionLink(InstitutionLinkId("link-skip-payment"), InstitutionLinkType.POWER_SKIP_PAYMENT, "Skip a loan payment", ""),
                InstitutionLink(InstitutionLinkId("link-card-controls"), InstitutionLinkType.CARD_CONTROLS, "Card controls", ""),
            ),
            staticLinks = emptyList(),
            balanceSettings = emptyList(),
            phoneNumber = null,
            contactEmail = null,
            privacyPolicyUrl = None,
            billPayFee = None,
            billPayP2PFee = None,
            messages = InstitutionMessages("Open a new account", null),
            smallBusinessSettings = SmallBusinessSettings(WireType.NONE),
            settings = ExternalTransferSettings(dailyLimitReached = false),
        )

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started once for the whole class.
            server = SignedInApp.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
