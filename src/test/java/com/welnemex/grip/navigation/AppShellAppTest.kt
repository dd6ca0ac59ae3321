/*
 * Drives the signed-in app under Robolectric against a stub server, checking which screen shows
 * and what it reads after drawer taps, Back presses, clicks and incoming links. Each test signs in
 * through SignInFlow, then polls with await until `app.screen` and `app.texts` match, taking
 * expected names from the server's store. The same store also shows what the app changed at the
 * server, such as device registrations and used recovery links. awaitStarted collects the intents
 * the app starts, so tests can rebuild the next activity from them. removeProfileDialog and
 * secondProfile chain the Settings steps that the profile tests share.
 */
package com.welnemex.grip.navigation

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.view.AccountDetailsFragment
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.android.message.view.AlertDetailsFragment
import com.welnemex.android.message.view.MessageDualPaneFragment
import com.welnemex.android.message.view.MessageListFragment
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.android.settings.view.settingslist.SettingsListFragment
import com.welnemex.android.user.view.SwitchUserBottomSheetFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.activity.MainActivity
import com.welnemex.grip.activity.PasscodeActivity
import com.welnemex.grip.activity.SignInActivity
import com.welnemex.grip.fragment.AccountProcessContainerFragment
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.smallbusiness.wire.WireFragment
import com.welnemex.grip.transfer.TransferProcessContainerFragment
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import com.welnemex.stub.server.with
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The main screen as the sign-in opens it: the dashboard first, the drawer's items from any screen,
 * and Back screen by screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class AppShellAppTest : StandInServerTest() {
    /**
     * Reassigned before every test; tests both read expected data from its store and mutate that
     * store, so it must not be touched before startServer runs.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
    }

    /**
     * JUnit runs this after each test even when it fails, so the background work left by one
     * test's sign-in is ended before the next test begins.
     */
    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    @Test
    fun signInLandsOnTheDashboardAndTheDrawersDashboardComesBackToIt() {
        val app = SignInFlow(server).signInToMain()
        // Names of the accounts owned by the first user in the store; first() below throws if that
        // user owns none.
        val accounts = server.store.ownedBy("accounts", server.store.users.first().welnemexId).map { it.text("name") }
        await { app.screen is DashboardFragment && accounts.first() in app.texts }

        app.drawer("Accounts")
        await { app.screen is AccountListFragment && accounts.first() in app.texts }
        app.drawer("Dashboard")
        await { app.screen is DashboardFragment && accounts.first() in app.texts }
    }

    @Test
    fun theDashboardLiesUnderItsSeeThroughBarAndOtherScreensBelowTheBar() {
        val app = SignInFlow(server).signInToMain()
        val toolbar = app.activity.findViewById<Toolbar>(R.id.toolbar)
        val institution = server.store.obj("institution")!!.text("name")
        // Equal window tops mean the dashboard's content starts at the toolbar's own top, so it is
        // drawn underneath the bar.
        await { app.screen is DashboardFragment && "${toolbar.title}" == institution && top(app.screen!!.requireView()) == top(toolbar) }
        // Before any scrolling the bar's background is fully transparent.
        assertEquals(0, toolbar.background.alpha)
        // Scrolling the dashboard 300 px down is expected to make the bar's background fully
        // opaque (alpha 255).
        app.screen!!.requireView().findViewById<ScrollView>(R.id.scrollView).scrollTo(0, 300)
        await { toolbar.background.alpha == 255 }

        app.drawer("Accounts")
        // Here the content's top equals the bar's top plus its height, so the list starts below
        // the bar.
        await { app.screen is AccountListFragment && "${toolbar.title}" == "Accounts" && top(app.screen!!.requireView()) == top(toolbar) + toolbar.height }
        // Its actions read in the bar's title colour, once the list offers its search.
        await { AppScreens.find(toolbar, "Search") != null }
        val search = AppScreens.find(toolbar, "Search") as TextView
        // The search action's text colour must equal the colour resolved from the theme's
        // toolbar_title_color attribute.
        assertEquals(app.activity.getColorIntFromAttr(R.attr.toolbar_title_color), search.currentTextColor)
    }

    @Test
    @Config(qualifiers = "h1200dp") // The drawer shows all its items.
    fun theAppsScreensShowTheirTitles() {
        // These abilities make the Payments, Transfers, Member Transfer and Deposit Checks items
        // appear in the drawer.
        SignInFlow.abilities(server, "billPayEnabled", "rdcEnabled", "memberToMemberTransfers")
        val app = SignInFlow(server).signInToMain()
        val toolbar = app.activity.findViewById<Toolbar>(R.id.toolbar)
        await { app.screen is DashboardFragment }
        // For each item, the bar's title must become exactly that item's label.
        listOf("Payments", "Transfers", "Member Transfer", "Deposit Checks").forEach { item ->
            app.drawer(item)
            await { "${toolbar.title}" == item }
        }
        app.drawer("Open a new account")
        // This item's screen is titled "Add account", not with the drawer label.
        await { app.screen is AccountProcessContainerFragment && "${toolbar.title}" == "Add account" }

        app.drawer("Accounts")
        await { "Everyday Checking" in app.texts }
        click(app.screen!!.requireView(), "Everyday Checking")
        // An account's detail screen takes the account's name as its title.
        await { app.screen is AccountDetailsFragment && "${toolbar.title}" == "Everyday Checking" }
        app.drawer("Messages")
        await { "Deposit received" in app.texts }
        click(app.screen!!.requireView(), "Deposit received")
        await { app.screen is AlertDetailsFragment && "${toolbar.title}" == "Alert" }
    }

    /**
     * getLocationInWindow fills [x, y], so index 1 is the view's top in window pixels; a view
     * drawn 200 px down returns 200.
     */
    private fun top(view: View) = IntArray(2).also(view::getLocationInWindow)[1]

    @Test
    fun paymentsAndOpenANewAccountOpenFromAnyScreenAndBackReturnsScreenByScreen() {
        SignInFlow.abilities(server, "billPayEnabled")
        val app = SignInFlow(server).signInToMain()
        await { app.screen is DashboardFragment }

        app.drawer("Payments")
        // Payments is recognised by the parent graph of the current destination rather than by a
        // fragment class, and it must also have rendered some text.
        await { app.nav.currentDestination?.parent?.id == PaymentDestinations.Payments.id && app.texts.isNotEmpty() }
        app.drawer("Transfers")
        await { app.screen is TransferProcessContainerFragment }
        app.drawer("Open a new account")
        await { app.screen is AccountProcessContainerFragment }

        // Back pops drawer screens in reverse order of opening: the account process returns to
        // Transfers, then Transfers returns to Payments.
        app.activity.onBackPressed()
        await { app.screen is TransferProcessContainerFragment }
        app.activity.onBackPressed()
        await { app.nav.currentDestination?.parent?.id == PaymentDestinations.Payments.id }
    }

    @Test
    @Config(qualifiers = "h1200dp") // The drawer shows all its items.
    fun backFromApproveWiresAndFromTransfersComesToTheDashboardWhoseBackLeavesTheApp() {
        SignInFlow.abilities(server, "achEnabled")
        // Stores the institution again with smallBusinessSettings set to wireType SINGLE, so that
        // the Approve Wires item appears.
        server.store.setObj("institution", server.store.obj("institution")!!.with("smallBusinessSettings" to buildJsonObject { put("wireType", "SINGLE") }))
        val app = SignInFlow(server).signInToMain()
        await { app.screen is DashboardFragment }

        app.drawer("Approve Wires")
        await { app.screen is WireFragment && app.texts.any { it.startsWith("Equipment Lease") } }
        // Back from Approve Wires and from Transfers returns to the dashboard rather than to the
        // screen opened before them.
        app.activity.onBackPressed()
        await { app.screen is DashboardFragment }
        app.drawer("Transfers")
        await { app.screen is TransferProcessContainerFragment }
        app.activity.onBackPressed()
        await { app.screen is DashboardFragment }
        // Back on the dashboard finishes the activity, which leaves the app.
        app.activity.onBackPressed()
        await { app.activity.isFinishing }
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletTheDrawersMessagesOpensTheDualPane() {
        SignedInApp.signIn(server)
        val app = AppScreens.open()
        // The drawer's Messages item takes this action.
        app.nav.navigate(AppDestinations.toMessages)
        await { app.screen is MessageDualPaneFragment }
    }

    @Test
    fun signingOutRemovesTheDeviceAtTheBankAndSigningInAgainReachesTheDashboard() {
        val app = SignInFlow(server).signInToMain()
        val owner = server.store.users.first().welnemexId
        // Waits longer than the default, until the server holds a device registration for the
        // signed-in owner.
        await(15_000) { server.store.ownedBy("deviceRegistrations", owner).isNotEmpty() }
        click(removeProfileDialog(app), "Remove profile")

        // Removing the profile must delete that registration at the server.
        await(15_000) { server.store.ownedBy("deviceRegistrations", owner).isEmpty() }
        // The sign-in of a new profile, whose institution is synced afresh (the agreement stands accepted).
        val again = SignInFlow(server)
        // The new sign-in passes credentials and passcode, dismisses the biometrics offer, and
        // only then is told to go to the dashboard.
        again.submitCredentials()
        again.enterPasscode()
        again.await("biometrics offer") { it.passcodeState.showBiometricAuthPrompt }
        again.viewModel.onBiometricPromptDismissed()
        again.await("dashboard") { it.navigateToDashboard }
    }

    @Test
    fun aSecondProfileAddedFromSettingsSignsInToItsDashboard() {
        secondProfile()
        // After adding the profile, both users are signed in at once.
        assertEquals(setOf("jordan", "riley"), SignedInApp.app.userManager().allSignedInUsers.values.map { it.username }.toSet())
        await(15_000) { server.store.ownedBy("deviceRegistrations", "u-1003").isNotEmpty() }
    }

    @Test
    fun longPressingTheDashboardsAvatarSwitchesToTheOtherProfilesDashboard() {
        val riley = secondProfile()
        // A long press on the dashboard's avatar starts the profile switch.
        riley.screen!!.requireView().findViewById<View>(com.welnemex.android.dashboard.R.id.userAvatar).performLongClick()
        // Robolectric does not start activities by itself, so each activity the app started is
        // built from its captured intent.
        Robolectric.buildActivity(MainActivity::class.java, awaitStarted { it.component?.className == MainActivity::class.java.name }).setup()
        val gate = Robolectric.buildActivity(PasscodeActivity::class.java, awaitStarted { it.component?.className == PasscodeActivity::class.java.name }).setup().get()
        // Read again on every poll, because the switch-user sheet is added to the passcode screen
        // only some time after it starts.
        val users = { gate.supportFragmentManager.findFragmentByTag(SwitchUserBottomSheetFragment.TAG)?.view }
        await { users()?.let { AppScreens.find(it, "jordan") != null && AppScreens.find(it, "riley") != null } == true }
        click(users()!!, "jordan")

        // Choosing jordan starts MainActivity again, and then a passcode screen where jordan's
        // passcode is entered.
        val jordan = AppScreens(Robolectric.buildActivity(MainActivity::class.java, awaitStarted { it.component?.className == MainActivity::class.java.name }).setup().visible().get())
        val passcode = Robolectric.buildActivity(PasscodeActivity::class.java, awaitStarted { it.component?.className == PasscodeActivity::class.java.name }).setup().get()
        passcode.findViewById<EditText>(R.id.passcode).setText("1357")
        val account = server.store.ownedBy("accounts", "u-1001").first().text("name")
        // The passcode screen must finish and jordan's dashboard must show one of jordan's
        // accounts.
        await { passcode.isFinishing && jordan.screen is DashboardFragment && account in jordan.texts }
        assertEquals("jordan", SignedInApp.app.userManager().activeUser.orNull()?.username)
    }

    /** Signs in, adds the second profile from Settings and signs it in to its dashboard. */
    private fun secondProfile(): AppScreens {
        // Clicks "Add profile" in the dialog opened from Settings, which makes the app start the
        // sign-in activity again.
        click(removeProfileDialog(SignInFlow(server).signInToMain()), "Add profile")
        val relaunch = awaitStarted { it.component?.className == SignInActivity::class.java.name }
        // The second sign-in runs on the intent the app started, as user riley.
        val second = SignInFlow(server, relaunch).signInToMain(username = "riley", password = "Meadow-2031")
        // single() also requires riley to own exactly one account in the store.
        val account = server.store.ownedBy("accounts", "u-1003").single().text("name")
        await { second.screen is DashboardFragment && account in second.texts }
        return second
    }

    /** The intent of the activity the app starts that [matches], once started. */
    private fun awaitStarted(matches: (Intent) -> Boolean): Intent {
        val started = mutableListOf<Intent>()
        // generateSequence keeps taking started intents until nextStartedActivity returns null;
        // toCollection appends them to started, so intents drained in earlier polls are still
        // searched.
        await { generateSequence { shadowOf(SignedInApp.app).nextStartedActivity }.toCollection(started).any(matches) }
        // The latest matching intent is returned when the app started several.
        return started.last(matches)
    }

    /** Settings opened from the drawer's user footer, and the dialog its "Remove profile" asks with. */
    private fun removeProfileDialog(app: AppScreens): View {
        app.activity.openNavigationDrawer()
        // Clicks the user footer's expander, so that the drawer then offers the Settings item.
        app.activity.findViewById<View>(R.id.navigation_drawer_user_footer).findViewById<View>(R.id.expander).performClick()
        app.drawer("Settings")
        await { app.screen is SettingsListFragment && "Remove profile" in app.texts }
        click(app.screen!!.requireView(), "Remove profile")
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's decor view is returned so that callers can click its buttons by their text.
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    @Test
    fun aRecoveryLinkOpensTheRecoveryAtItsCodeVerification() {
        SignInFlow.abilities(server, "selfRecoveryEnabled")
        SignInFlow.enrollTwoFactor(server)
        // The link the bank sent by email.
        server.store.upsert("recoveryMagicLinks", "id", buildJsonObject { put("id", "link-1"); put("ownerId", "u-1001"); put("method", "email") })
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("welnemex://app/recovery/link-1"))

        Robolectric.buildActivity(MainActivity::class.java, link).setup()
        // last() takes the most recent SignInActivity start and throws if the link started none.
        val relaunch = generateSequence { shadowOf(SignedInApp.app).nextStartedActivity }.last { it.component?.className == SignInActivity::class.java.name }
        val opened = SignInFlow(server, relaunch)
        opened.await("code verification") { it.step is SignInStep.TwoFactorFlow }
        // Opening the link removes its record from the server, so the link can be used only once.
        assertTrue(server.store.list("recoveryMagicLinks").isEmpty())
    }

    @Test
    fun aRecoveryLinkRelaunchedFromRecentsKeepsTheSignedInProfileOnItsDashboard() {
        SignInFlow.abilities(server, "selfRecoveryEnabled")
        val app = SignInFlow(server).signInToMain()
        val owner = server.store.users.first().welnemexId
        val account = server.store.ownedBy("accounts", owner).first().text("name")
        await(15_000) { app.screen is DashboardFragment && account in app.texts && server.store.ownedBy("deviceRegistrations", owner).isNotEmpty() }
        app.activity.onBackPressed()
        await { app.activity.isFinishing }
        // count() drains every started intent queued so far, so the check at the end sees only
        // intents started by the relaunch.
        generateSequence { shadowOf(SignedInApp.app).nextStartedActivity }.count() // What the app started so far.

        // The task a recovery link once opened, brought back from recents with that link's intent.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("welnemex://app/recovery/link-1")).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
        val relaunched = AppScreens(Robolectric.buildActivity(MainActivity::class.java, link).setup().visible().get())
        // No "Removing profile" progress: the dashboard shows, still the signed-in user's.
        await { relaunched.screen is DashboardFragment && account in relaunched.texts && ShadowDialog.getLatestDialog()?.isShowing != true }
        // jordan is still the active user and the only signed-in one, and the device registration
        // is kept.
        assertEquals("jordan", SignedInApp.app.userManager().activeUser.orNull()?.username)
        assertEquals(listOf("jordan"), SignedInApp.app.userManager().allSignedInUsers.values.map { it.username })
        assertTrue(server.store.ownedBy("deviceRegistrations", owner).isNotEmpty())
        // The relaunch must start no sign-in activity.
        assertTrue(generateSequence { shadowOf(SignedInApp.app).nextStartedActivity }.none { it.component?.className == SignInActivity::class.java.name })
    }

    @Test
    fun anAlertsLinkOpensItsAccount() {
        val app = SignInFlow(server).signInToMain()
        app.drawer("Messages")
        await { app.screen is MessageListFragment && "Deposit received" in app.texts }
        click(app.screen!!.requireView(), "Deposit received")
        await { app.screen is AlertDetailsFragment && "View details" in app.texts }
        click(app.screen!!.requireView(), "View details")

        val alert = server.store.list("alerts").single { it.text("title") == "Deposit received" }
        // The alert's deepLink ends in the account id, so its last path segment is taken: a link
        // ending in "/accounts/abc" yields "abc".
        val account = alert["data"]!!.jsonObject.text("deepLink").substringAfterLast('/')
        // An account's id is stored as a nested object whose own "id" field holds the value.
        val name = server.store.list("accounts").single { it["id"]!!.jsonObject.text("id") == account }.text("name")
        await { app.screen is AccountDetailsFragment && name in app.texts }
        assertEquals(AccountId(account), (app.screen as AccountDetailsFragment).accountId)
    }

    @Test
    fun aCardLinkAsksWhichCardThenOpensTheLinkForIt() {
        val app = SignInFlow(server).signInToMain()
        val cards = server.store.ownedBy("institutionLinkCards", server.store.users.first().welnemexId)
        app.drawer("Card controls")
        await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        // The choice dialog lists the card numbers in the same order as the store holds the cards.
        assertEquals(cards.map { it.text("cardNumber") }, AppScreens.texts(choice.listView))

        // Picks the second card, index 1, so the opened link must carry cards[1]'s accountId.
        shadowOf(choice.listView).performItemClick(1)
        val link = server.store.list("institutionLinks").single { it["id"]!!.jsonObject.text("id") == "link-card-controls" }.text("url")
        val opened = awaitStarted { it.action == Intent.ACTION_VIEW }.data.toString()
        // The opened URL must begin with the card-controls link's url and contain "account=<that
        // accountId>&".
        assertTrue(opened, opened.startsWith(link) && "account=${cards[1].text("accountId")}&" in opened)
    }
}
