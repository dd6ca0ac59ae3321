package com.welnemex.grip.navigation

import android.content.Intent
import android.net.Uri
import android.view.View
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.view.AccountDetailsFragment
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.android.message.view.AlertDetailsFragment
import com.welnemex.android.message.view.MessageDualPaneFragment
import com.welnemex.android.message.view.MessageListFragment
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.android.settings.view.settingslist.SettingsListFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.activity.MainActivity
import com.welnemex.grip.activity.SignInActivity
import com.welnemex.grip.fragment.AccountProcessContainerFragment
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.transfer.TransferProcessContainerFragment
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The main screen as the sign-in opens it: the dashboard first, the drawer's items from any screen,
 * and Back screen by screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class AppShellAppTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    @Test
    fun signInLandsOnTheDashboardAndTheDrawersDashboardComesBackToIt() {
        val app = SignInFlow(server).signInToMain()
        val accounts = server.store.ownedBy("accounts", server.store.users.first().welnemexId).map { it.text("name") }
        await { app.screen is DashboardFragment && accounts.first() in app.texts }

        app.drawer("Accounts")
        await { app.screen is AccountListFragment && accounts.first() in app.texts }
        app.drawer("Dashboard")
        await { app.screen is DashboardFragment && accounts.first() in app.texts }
    }

    @Test
    fun paymentsAndOpenANewAccountOpenFromAnyScreenAndBackReturnsScreenByScreen() {
        SignInFlow.abilities(server, "billPayEnabled")
        val app = SignInFlow(server).signInToMain()
        await { app.screen is DashboardFragment }

        app.drawer("Payments")
        await { app.nav.currentDestination?.parent?.id == PaymentDestinations.Payments.id && app.texts.isNotEmpty() }
        app.drawer("Transfers")
        await { app.screen is TransferProcessContainerFragment }
        app.drawer("Open a new account")
        await { app.screen is AccountProcessContainerFragment }

        app.activity.onBackPressed()
        await { app.screen is TransferProcessContainerFragment }
        app.activity.onBackPressed()
        await { app.nav.currentDestination?.parent?.id == PaymentDestinations.Payments.id }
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
        await(15_000) { server.store.ownedBy("deviceRegistrations", owner).isNotEmpty() }
        app.activity.openNavigationDrawer()
        app.activity.findViewById<View>(R.id.navigation_drawer_user_footer).findViewById<View>(R.id.expander).performClick()
        app.drawer("Settings")
        await { app.screen is SettingsListFragment }
        // The settings' sign-out.
        app.activity.onSignOut()

        await(15_000) { server.store.ownedBy("deviceRegistrations", owner).isEmpty() }
        // The sign-in of a new profile, whose institution is synced afresh (the agreement stands accepted).
        val again = SignInFlow(server)
        again.submitCredentials()
        again.enterPasscode()
        again.await("biometrics offer") { it.passcodeState.showBiometricAuthPrompt }
        again.viewModel.onBiometricPromptDismissed()
        again.await("dashboard") { it.navigateToDashboard }
    }

    @Test
    fun aRecoveryLinkOpensTheRecoveryAtItsCodeVerification() {
        SignInFlow.abilities(server, "selfRecoveryEnabled")
        SignInFlow.enrollTwoFactor(server)
        // The link the bank sent by email.
        server.store.upsert("recoveryMagicLinks", "id", buildJsonObject { put("id", "link-1"); put("ownerId", "u-1001"); put("method", "email") })
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("welnemex://app/recovery/link-1"))

        Robolectric.buildActivity(MainActivity::class.java, link).setup()
        val relaunch = generateSequence { shadowOf(SignedInApp.app).nextStartedActivity }.last { it.component?.className == SignInActivity::class.java.name }
        val opened = SignInFlow(server, relaunch)
        opened.await("code verification") { it.step is SignInStep.TwoFactorFlow }
        assertTrue(server.store.list("recoveryMagicLinks").isEmpty())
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
        val account = alert["data"]!!.jsonObject.text("deepLink").substringAfterLast('/')
        val name = server.store.list("accounts").single { it["id"]!!.jsonObject.text("id") == account }.text("name")
        await { app.screen is AccountDetailsFragment && name in app.texts }
        assertEquals(AccountId(account), (app.screen as AccountDetailsFragment).accountId)
    }

    companion object {
        @AfterClass
        @JvmStatic
        fun stopServer() = SignInFlow.stopServer()
    }
}
