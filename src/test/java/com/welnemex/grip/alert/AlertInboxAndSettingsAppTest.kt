/*
 * Signs a user in through the sign-in screens against a fresh stub server per test and checks two
 * changes end to end. An alert deleted from its details must leave the message list and the
 * server's store. Toggling Email and Text message in an account alert's settings sheet must close
 * the sheet, rewrite the row and store all three channels as enabled. Background work is ended
 * after each test.
 */
package com.welnemex.grip.alert

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.account.view.AccountDetailsFragment
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.android.alertconfig.view.AccountAlertTypeSettingsFragment
import com.welnemex.android.alertconfig.view.AccountAlertsForCategoryFragment
import com.welnemex.android.common.ui.NavigationDebounce
import com.welnemex.android.message.view.AlertDetailsFragment
import com.welnemex.android.message.view.MessageListFragment
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Alerts as a signed-in user changes them: one deleted from its details in the message center,
 * and an account alert's channels saved in its settings sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class AlertInboxAndSettingsAppTest : StandInServerTest() {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = SignInFlow.freshServer()
    }

    @After
    fun end() = SignInFlow.endBackgroundWork()

    /**
     * Clears the navigation debounce by reflection so a tap soon after an earlier navigation is
     * not ignored. It then clicks the outermost clickable view whose texts hold [text] and idles
     * the main looper to run what the click posted.
     */
    private fun tap(app: AppScreens, text: String) {
        NavigationDebounce::class.java.getDeclaredField("lastNavigationTime").apply { isAccessible = true }.setLong(NavigationDebounce, 0L)
        row(app.screen!!.requireView(), text)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun row(view: View, text: String): View? = when {
        view.hasOnClickListeners() && text in AppScreens.texts(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { row(view.getChildAt(it), text) }
        else -> null
    }

    /** Waits for [done], naming the screen and its texts when it doesn't come. */
    private fun AppScreens.until(done: () -> Boolean) =
        try {
            // The await failure is caught and rethrown with the screen's class and texts, keeping
            // the original as its cause.
            await(LONG, done)
        } catch (e: AssertionError) {
            throw AssertionError("${screen?.javaClass?.simpleName}: $texts", e)
        }

    @Test
    fun anAlertDeletedFromItsDetailsLeavesTheListAndTheServer() {
        val app = SignInFlow(server).signInToMain()
        app.until { app.screen is DashboardFragment }
        app.nav.navigate(AppDestinations.toMessages)
        app.until { app.screen is MessageListFragment && "Low balance" in app.texts }
        tap(app, "Low balance")
        app.until { app.screen is AlertDetailsFragment }

        // The delete action is an options menu item, so it is clicked through the activity's
        // shadow rather than on a view.
        shadowOf(app.activity).clickMenuItem(R.id.delete_message)
        // Looked up anew on each call, as the confirmation appears later under the tag DIALOG in
        // the screen's child fragment manager.
        val confirm = { app.screen!!.childFragmentManager.findFragmentByTag("DIALOG") as? DialogFragment }
        app.until { confirm()?.dialog?.isShowing == true }
        // Delete is searched for in the dialog window's decor view, since the dialog lies outside
        // the screen's view tree.
        click(confirm()!!.dialog!!.window!!.decorView, "Delete")

        app.until { app.screen is MessageListFragment && "Deposit received" in app.texts && "Low balance" !in app.texts }
        // The server side is checked on its own: the store's alerts must come to hold no entry
        // with alertId alert-501.
        app.until { server.store.list("alerts").none { it.text("alertId") == "alert-501" } }
    }

    @Test
    fun savedChannelsCloseTheSheetAndChangeTheRow() {
        SignInFlow.abilities(server, "alertsEnabled")
        val app = SignInFlow(server).signInToMain()
        app.drawer("Accounts")
        app.until { app.screen is AccountListFragment && "Everyday Checking" in app.texts }
        tap(app, "Everyday Checking")
        app.until { app.screen is AccountDetailsFragment && "Manage alerts" in app.texts }
        tap(app, "Manage alerts")
        app.until { "Transactions" in app.texts && "Deposits" in app.texts }
        tap(app, "Transactions")
        app.until { app.screen is AccountAlertsForCategoryFragment && "Large withdrawal" in app.texts }
        tap(app, "Large withdrawal")

        // A lambda, so each check sees the sheet as it is now; singleOrNull gives null both once
        // the sheet has closed and when more than one is attached.
        val sheet = { app.host.childFragmentManager.fragments.filterIsInstance<AccountAlertTypeSettingsFragment>().singleOrNull() }
        app.until { sheet()?.view != null }
        val channels = sheet()!!.requireView().findViewById<RecyclerView>(R.id.alert_channel_list)
        fun channel(label: String) = (0 until channels.childCount).map { channels.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.channel_label).text.toString() == label }
        app.until { channel("Email") != null && channel("Text message") != null }
        channel("Email")!!.findViewById<View>(R.id.channel_toggle).performClick()
        channel("Text message")!!.findViewById<View>(R.id.channel_toggle).performClick()
        sheet()!!.requireView().findViewById<View>(R.id.save_button).performClick()

        app.until { sheet() == null && "Alert by Email, Text message, In-app message" in app.texts }
        // The stored key joins user id, account id and alert type with slashes; after the save,
        // email, sms and push must all read enabled true.
        val saved = server.store.list("alertChannelSettings").single { it.text("key") == "u-1001/acc-checking/LARGE_WITHDRAWAL" }
            .getValue("channelSettings").jsonObject
        assertEquals(listOf(true, true, true), listOf("email", "sms", "push").map { saved.getValue(it).jsonObject.getValue("enabled").jsonPrimitive.boolean })
    }

    companion object {
        private const val LONG = 20_000L
    }
}
