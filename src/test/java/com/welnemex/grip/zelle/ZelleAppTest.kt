/*
 * Signs the seeded user in on a StubServer and drives the payment screens through the real app.
 * tap waits up to 15,000 ms for a shown view with the given text inside top(), then advances the
 * main looper by a second before clicking. The first test reaches the send flow by navigating to
 * the dashboard and then along its toZelle action. The other two go through openActivity, which
 * sets the institution's zelle ability to ENABLED in the store before sign-in and opens the
 * activity list from the drawer. Each test ends by checking the server's stored payments.
 */
package com.welnemex.grip.zelle

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.dashboard.navigation.DashboardDestinations.Dashboard
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.android.zelle.navigation.ZelleAction
import com.welnemex.android.zelle.navigation.ZelleDestinations.MainFlow
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.AppScreens.Companion.find
import com.welnemex.grip.AppScreens.Companion.texts
import com.welnemex.grip.GripApplication
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import com.welnemex.stub.server.with
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Zelle from the main screen the sign-in opens, reached as the dashboard's Zelle action reaches it, on the stand-in as shipped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class ZelleAppTest : StandInServerTest() {
    /**
     * Replaced before each test; openActivity edits this server's store.
     */
    private lateinit var server: StubServer

    @Before
    fun freshServer() { server = SignInFlow.freshServer() }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    /** The screen on top of the main screen's host: the Zelle flows nest their own graphs. */
    private fun AppScreens.top(): View? = host.childFragmentManager.fragments.lastOrNull()?.view

    private fun AppScreens.tap(text: String) {
        // A null top makes the whole check false, so the wait goes on until a screen with that
        // text is shown.
        await(15_000) { top()?.let { find(it, text) }?.isShown == true }
        // Navigating taps pass once per interval of the clock, which stands still otherwise.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(top()!!, text)
    }

    @Test
    fun aRecipientFoundByNameIsSentMoneyFromTheSeededUsersAccount() {
        val app = SignInFlow(server).signInToMain()
        // The dashboard must be the current screen before its toZelle action is navigated.
        app.nav.navigate(Dashboard.id)
        await { app.screen is DashboardFragment }
        // The action list asks the flow to open straight on sending money.
        app.nav.navigate(Dashboard.toZelle, MainFlow.Args(actions = listOf(ZelleAction.SEND_MONEY)).toBundle())
        // Accept dismisses the enrollment disclosure shown first.
        app.tap("Accept")
        await { app.top()?.findEditText() != null }
        // Typing a name fills the recipient search; the matching contact is then tapped.
        app.top()!!.findEditText()!!.setText("priya")
        app.tap("Priya Nair")
        // The amount screen shows the recipient line and its own edit text.
        await { app.top()?.findEditText() != null && "To Priya Nair" in texts(app.top()) }
        app.top()!!.findEditText()!!.setText("25")
        app.tap("Next")
        // The review screen names the source account with its masked number.
        await(15_000) { texts(app.top()).any { it.startsWith("From Everyday Checking *4321") } }
        val send = app.top()!!.findViewById<TextView>(com.welnemex.zelle.ui.R.id.send_button)
        // The send button is enabled and labelled with the amount only once the review has loaded.
        await { send.isEnabled && send.text.toString() == "Send \$25" }
        send.performClick()

        await(15_000) { "Payment sent" in texts(app.top()) }
        // Picks the one stored payment whose recipient token is the contact's phone number; single
        // fails if there are none or several.
        val sent = server.store.ownedBy("zellePayments", "u-1001").map { it["payment"]!!.jsonObject }
            .single { it["recipient"]!!.jsonObject["token"]?.jsonObject?.text("value") == "5551234567" }
        // compareTo ignores scale, so a stored 25.00 still matches 25.
        assertEquals(0, sent.text("amount").toBigDecimal().compareTo("25".toBigDecimal()))
        assertEquals("acc-checking", sent["sender"]!!.jsonObject.text("accountId"))
    }

    /** Zelle on at the stand-in, signed in, and Zelle's activity as the drawer opens it, past the enrollment disclosure. */
    private fun openActivity(): AppScreens {
        val institution = server.store.obj("institution")!!
        // The abilities object is rebuilt with zelle set to ENABLED and stored back before any
        // sign-in reads it.
        server.store.setObj("institution", institution.with("abilities" to (institution["abilities"] as JsonObject).with("zelle" to JsonPrimitive("ENABLED"))))
        return SignInFlow(server).signInToMain().apply {
            drawer("Send Money with Zelle")
            tap("Accept")
            tap("Activity")
            await(15_000) { "Lunch" in texts(top()) }
        }
    }

    @Test
    fun aSentAndAReceivedRequestReadInTheListAsInTheirDetails() {
        val app = openActivity()
        app.tap("Requests")
        // Waits for both requests and the empty past-requests line to load together.
        await(15_000) { listOf("To Sam Ortiz", "From Priya Nair", "No past requests").all { it in texts(app.top()) } }
        val list = texts(app.top())
        // The no-past-requests line must come after the received request in the list.
        assertTrue(list.toString(), list.indexOf("No past requests") > list.indexOf("From Priya Nair"))
        for (label in listOf("To Sam Ortiz", "From Priya Nair")) {
            app.tap(label)
            await(15_000) { "Request" in texts(app.top()) && label in texts(app.top()) }
            // Back returns to the list each round, so the next label is tapped from the list
            // again.
            app.activity.onBackPressedDispatcher.onBackPressed()
            await(15_000) { "No past requests" in texts(app.top()) }
        }
    }

    @Test
    fun aCancelledPendingPaymentShowsCancelledInItsDetailAndInTheListOnBack() {
        val app = openActivity()
        app.tap("Lunch")
        app.tap("Cancel payment")
        // Cancelling asks for confirmation; the dialog's positive button confirms it.
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await(15_000) { "Canceled" in texts(app.top()) && "\$25.00" in texts(app.top()) }
        // The store itself marks the payment CANCELED, not only the screen.
        val stored = server.store.ownedBy("zellePayments", "u-1001").single { it.text("id") == "zp-1" }
        assertEquals("CANCELED", stored["payment"]!!.jsonObject.text("status"))

        app.activity.onBackPressedDispatcher.onBackPressed()
        // On back, the list row shows the new status and no longer shows Pending.
        await(15_000) { "Lunch" in texts(app.top()) && "Canceled" in texts(app.top()) && "Pending" !in texts(app.top()) }
    }

    /**
     * Depth-first search that returns the first shown EditText; hidden ones are skipped and any
     * other view ends its branch.
     */
    private fun View.findEditText(): EditText? = when (this) {
        is EditText -> takeIf { it.isShown }
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findEditText() }
        else -> null
    }
}
