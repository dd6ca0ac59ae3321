/*
 * Drives bill pay end to end under Robolectric. Each test signs in against a new StubServer, opens
 * the payments navigation graph the way the dashboard does, taps and types through the screens,
 * and then checks the records the server stored. The openPayments, clickStarting and type helpers
 * wrap the screen holder's navigation and view lookup. The payment, paymentOf and dialog helpers
 * read results back from the server store and from the topmost showing dialog. The server field is
 * the only state the tests share: @Before assigns it and switches on billPayEnabled, and @After
 * ends background work.
 */
package com.welnemex.grip.payment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.dashboard.R as DashboardR
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.dashboard.navigation.DashboardDestinations.Dashboard
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.android.highrisk.ui.view.HighRiskAuthorizationFragment
import com.welnemex.android.payment.navigation.PaymentDestinations.Payments
import com.welnemex.android.payment.navigation.PaymentsStartDestination
import com.welnemex.android.payment.view.PayeeDetailsFragment
import com.welnemex.android.payment.view.PaymentDetailFragment
import com.welnemex.android.payment.view.PaymentsLandingFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.AppScreens.Companion.find
import com.welnemex.grip.AppScreens.Companion.texts
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.grip.payment.process.PaymentProcessFragment
import com.welnemex.grip.signin.SignInStep
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import com.welnemex.stub.server.with
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject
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
import org.robolectric.shadows.ShadowUiAutomation
import java.time.Duration

/** Bill pay from the main screen the sign-in opens, reached as the dashboard's payment actions reach it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class BillPayAppTest : StandInServerTest() {
    /**
     * Assigned in freshServer before each test; lateinit because it is only set there, after the
     * class is built.
     */
    private lateinit var server: StubServer

    @Before
    fun freshServer() {
        server = SignInFlow.freshServer()
        // This must follow freshServer because it edits the server just created; several tests add
        // further abilities on top of billPayEnabled.
        SignInFlow.abilities(server, "billPayEnabled")
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    /** The payments graph opened the way the dashboard's payment actions open it, at [start]. */
    private fun AppScreens.openPayments(start: PaymentsStartDestination) {
        // The dashboard is opened and awaited first so that Dashboard.toPayments is navigated from
        // the dashboard, as its payment actions are, with Payments.Args carrying start as the
        // graph's first screen.
        nav.navigate(Dashboard.id)
        await { screen is DashboardFragment }
        nav.navigate(Dashboard.toPayments, Payments.Args(start).toBundle())
    }

    /**
     * Throws if no screen is shown or its view is not yet created, so callers first await the
     * screen they expect.
     */
    private fun AppScreens.view() = screen!!.requireView()

    /** Clicks the choice or button that starts with [prefix]. */
    private fun AppScreens.clickStarting(prefix: String) {
        // Waits for any text with the prefix, then clicks the first one in texts order;
        // clickStarting("Date: ") hits the date row whatever date it currently shows.
        await { texts.any { it.startsWith(prefix) } }
        click(view(), texts.first { it.startsWith(prefix) })
    }

    /**
     * Sets the text directly, with no key events, on the field with that id in the current screen.
     */
    private fun AppScreens.type(id: Int, text: String) = view().findViewById<EditText>(id).setText(text)

    /**
     * single throws unless exactly one of the seeded user's payments has this id, so a missing or
     * duplicated id fails the test here.
     */
    private fun payment(id: String): JsonObject = server.store.ownedBy("payments", "u-1001").single { it.text("id") == id }

    /** The stored payment of [amount]; none when [amount] is not stored. */
    private fun paymentOf(amount: String): JsonObject? =
        server.store.ownedBy("payments", "u-1001").singleOrNull { it.text("amount").toBigDecimal().compareTo(amount.toBigDecimal()) == 0 }

    /**
     * Robolectric keeps the latest dialog even after it is dismissed, so isShowing filters that
     * out, and null means no dialog is up.
     */
    private fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Reads the window texts of the showing dialog; with no dialog, null is passed to texts.
     */
    private fun dialogTexts() = texts(latestDialog()?.window?.decorView)

    @Test
    fun theDashboardsPaymentsCardDatesARecentPaymentAsTheInstitutionsDateModelReads() {
        // The institution offers a large payments card; its date model (due date) dates a payment by its arrival.
        val transfers = server.store.list("dashboardCards").single { it.text("id") == "card-transfers" }
        // Copies the transfers card under a new id, title and PAYMENTS type, so its other fields
        // carry over; upsert keys on id, so the transfers card stays as well.
        server.store.upsert("dashboardCards", "id", transfers.with("id" to JsonPrimitive("card-payments"), "title" to JsonPrimitive("Payments"), "type" to JsonPrimitive("PAYMENTS")))
        val app = SignInFlow(server).signInToMain()
        await { app.screen is DashboardFragment }
        // A RecyclerView binds only rows near the visible ones, which is why the wait below
        // scrolls through every position.
        val cards = app.view().findViewById<RecyclerView>(DashboardR.id.dashboardRecycler)
        // Scrolls to each position in turn and idles the main looper for 100 ms so the row is laid
        // out and bound, until a bound row shows Rent; an empty adapter gives an empty range and
        // the wait retries.
        await(15_000) {
            (0 until (cards.adapter?.itemCount ?: 0)).any { position ->
                cards.scrollToPosition(position)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                "Rent" in texts(cards.findViewHolderForAdapterPosition(position)?.itemView)
            }
        }
        // Keeps only the texts from the Payments title onward, so a Rent in an earlier card is
        // skipped, and the text right after Rent is its date line.
        val card = texts(cards).dropWhile { it != "Payments" }
        assertEquals("Deliver by Jan 4, 2030", card[card.indexOf("Rent") + 1])
    }

    @Test
    fun aPaymentsDetailsEditItsAmountAndDateAndAskAboutIt() {
        // Conversations are switched on as well, for the Ask us button at the end.
        SignInFlow.abilities(server, "conversationsEnabled")
        val app = SignInFlow(server).signInToMain()
        app.openPayments(PaymentsStartDestination.PaymentDetails("payment-rent"))
        await(15_000) { app.screen is PaymentDetailFragment && "Rent" in app.texts }

        click(app.view(), "Edit payment")
        // Waits until the edit form's amount field shows the stored 1250.00 before typing over it.
        await { app.screen is PaymentProcessFragment && app.view().findViewById<EditText>(R.id.payment_process_amount).text.toString() == "1250.00" }
        app.type(R.id.payment_process_amount, "1300.00")
        // The date row opens a chooser; Choose a date then opens the shared input field, which
        // takes a typed ISO date.
        app.clickStarting("Date: ")
        app.clickStarting("Choose a date")
        app.type(R.id.payment_process_input, "2030-02-01")
        click(app.view(), "Save")
        // The row echoes the saved date in readable form, which shows the typed input was accepted
        // before submitting.
        await { "Date: Feb 1, 2030" in app.texts }
        click(app.view(), "Submit payment")
        await(15_000) { "Payment submitted" in app.texts }
        // compareTo is used because BigDecimal equals also compares scale: a stored 1300.00 is not
        // equal to 1300 but compares as 0.
        assertEquals(0, payment("payment-rent").text("amount").toBigDecimal().compareTo("1300".toBigDecimal()))
        // The chosen date is stored as the schedule's startDate, in the same ISO form that was
        // typed.
        assertEquals("2030-02-01", payment("payment-rent")["schedule"]!!.jsonObject.text("startDate"))

        // Back returns to the details screen, which is awaited until it shows the new amount in
        // currency format.
        app.activity.onBackPressedDispatcher.onBackPressed()
        await { app.screen is PaymentDetailFragment && "\$1,300.00" in app.texts }
        click(app.view(), "Ask us about this payment")
        await { "Start a new conversation about this payment, or add it to one you already have." in dialogTexts() }
    }

    @Test
    fun aOneTimeAndAMonthlyPaymentAreMadeOnTheirDateFrequencyAndEndAndAPastDateIsRefused() {
        val app = SignInFlow(server).signInToMain()
        app.openPayments(PaymentsStartDestination.PaymentProcess())
        await(15_000) { app.screen is PaymentProcessFragment && "Electric" in app.texts }
        // Picks the payee, then the funding account from the Pay from chooser.
        click(app.view(), "Electric")
        app.clickStarting("Pay from")
        app.clickStarting("Everyday Checking")
        app.type(R.id.payment_process_amount, "42.50")
        app.clickStarting("Date: ")
        app.clickStarting("Choose a date")
        app.type(R.id.payment_process_input, "2020-01-02")
        click(app.view(), "Save")
        app.clickStarting("Submit payment")
        // A past date is refused in a dialog, and the next line checks that no payment of that
        // amount reached the store.
        await(15_000) { "The payment date can't be in the past." in dialogTexts() }
        assertEquals(null, paymentOf("42.50"))

        // cancel dismisses the error dialog so later clicks reach the form, which is then retried
        // with a future date.
        latestDialog()!!.cancel()
        app.clickStarting("Date: ")
        app.clickStarting("Choose a date")
        app.type(R.id.payment_process_input, "2030-06-03")
        click(app.view(), "Save")
        app.clickStarting("Submit payment")
        await(15_000) { "Payment submitted" in app.texts }
        // paymentOf's singleOrNull gives null when two payments of 42.50 exist, so the !! also
        // fails the test if the retry stored twice.
        val once = paymentOf("42.50")!!["schedule"]!!.jsonObject
        assertEquals(listOf("Single", "2030-06-03"), listOf(once.text("type"), once.text("startDate")))

        // Back leaves the submitted screen, and the graph is reopened with the payee id already
        // chosen, so no payee is tapped this time.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.openPayments(PaymentsStartDestination.PaymentProcess("payee-power"))
        await(15_000) { app.screen is PaymentProcessFragment && app.texts.any { it.startsWith("Frequency: ") } }
        app.clickStarting("Pay from")
        app.clickStarting("Everyday Checking")
        app.type(R.id.payment_process_amount, "15.00")
        // Opening the frequency from One time lists the other choices; Monthly then asks for a day
        // of the month, typed into the shared input.
        click(app.view(), "Frequency: One time")
        await { listOf("Weekly", "Every other week", "Every three months", "Yearly").all { it in app.texts } }
        click(app.view(), "Monthly")
        app.type(R.id.payment_process_input, "15")
        click(app.view(), "Save")
        // Ends: Never is changed to end after a count of payments, and the row echoes After 4
        // payments before submitting.
        app.clickStarting("Ends: Never")
        click(app.view(), "After a number of payments")
        app.type(R.id.payment_process_input, "4")
        click(app.view(), "Save")
        await { "Ends: After 4 payments" in app.texts }
        app.clickStarting("Submit payment")
        await(15_000) { "Payment submitted" in app.texts }
        // The recurring schedule stores type Monthly with dayOfMonth 15 and an expiration of 4
        // occurrences, all read as text.
        val recurring = paymentOf("15.00")!!["schedule"]!!.jsonObject
        assertEquals("Recurring", recurring.text("type"))
        assertEquals(listOf("Monthly", "15"), recurring["frequency"]!!.jsonObject.let { listOf(it.text("type"), it.text("dayOfMonth")) })
        assertEquals("4", recurring["expiration"]!!.jsonObject.text("occurrences"))
    }

    @Test
    fun rentsStandingRecurringPaymentIsLeftAndEditedFromItsFrequency() {
        val app = SignInFlow(server).signInToMain()
        // The landlord payee already has the standing rent payment, so its Frequency row offers to
        // edit or delete that payment rather than listing frequencies.
        app.openPayments(PaymentsStartDestination.PaymentProcess("payee-landlord"))
        app.clickStarting("Frequency: ")
        await { "Edit recurring payment" in app.texts }
        // Cancel closes the choice with no change, so the row has to open it again.
        click(app.view(), "Cancel")
        app.clickStarting("Frequency: ")
        click(app.view(), "Edit recurring payment")
        // Editing loads the standing payment into the form, and both its Monthly frequency and its
        // 1250.00 amount must show before typing.
        await(15_000) { "Frequency: Monthly" in app.texts && app.view().findViewById<EditText>(R.id.payment_process_amount).text.toString() == "1250.00" }
        app.type(R.id.payment_process_amount, "1275.00")
        click(app.view(), "Submit payment")
        await(15_000) { "Payment submitted" in app.texts }
        // The rent payment is looked up by id, so this checks that the existing record was
        // updated.
        assertEquals(0, payment("payment-rent").text("amount").toBigDecimal().compareTo("1275".toBigDecimal()))
    }

    @Test
    fun whileRentsRecurringPaymentIsDeletedItsRowsTakeNoTapAndAfterwardsItsFrequencyIsChosen() {
        val app = SignInFlow(server).signInToMain()
        app.openPayments(PaymentsStartDestination.PaymentProcess("payee-landlord"))
        app.clickStarting("Frequency: ")
        await { "Delete recurring payment" in app.texts }
        click(app.view(), "Delete recurring payment")
        await { "This deletes the recurring payment and every payment still to come. Continue?" in dialogTexts() }
        // Casts to the appcompat AlertDialog to reach its positive button; the cast throws if a
        // different dialog is the latest.
        val ok = (latestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        // The bank answers the delete once the user has tapped the Frequency row under its progress.
        synchronized(server.store) {
            // Every step in this block runs before the lock on the store is released, while the
            // progress dialog is still showing.
            ok.performClick()
            await { "Deleting payment…" in dialogTexts() }
            // Uses tap rather than click so the touch goes through window dispatch, where the
            // showing dialog sits above the row.
            tap(find(app.view(), app.texts.first { it.startsWith("Frequency: ") })!!)
            // Runs anything the touch posted before the check below.
            shadowOf(Looper.getMainLooper()).idle()
            // The edit choice must not have opened; the texts are the failure message.
            assertTrue(app.texts.toString(), "Edit recurring payment" !in app.texts)
        }

        // Once the lock is released, the delete completes: the payment is STOPPED, the progress
        // dialog is gone and the form shows again.
        await(15_000) { payment("payment-rent").text("status") == "STOPPED" && latestDialog() == null && app.texts.any { it.startsWith("Frequency: ") } }
        app.clickStarting("Frequency: ")
        // With no standing payment left, the Frequency row now lists frequencies such as Monthly.
        await { "Monthly" in app.texts }
    }

    /** A finger's tap on the middle of [view], taken by the window on top as on a device. */
    private fun tap(view: View) {
        // getLocationOnScreen fills the array, which is destructured into x and y to aim at the
        // center; a view at (0, 100) sized 200 by 50 gives (100, 125).
        val at = IntArray(2).also(view::getLocationOnScreen).let { (x, y) -> floatArrayOf(x + view.width / 2f, y + view.height / 2f) }
        val time = SystemClock.uptimeMillis()
        // DOWN then UP at one point and one timestamp, with metaState 0, makes a tap with no
        // movement.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(time, time, it, at[0], at[1], 0))
        }
    }

    @Test
    fun aPayeeIsEditedThroughTheStepUp() {
        // The payee details offer Edit only where the institution lets its users make payees.
        SignInFlow.abilities(server, "payeeCreation")
        val app = SignInFlow(server).signInToMain()
        app.openPayments(PaymentsStartDestination.PaymentsLanding)
        await(15_000) { app.screen is PaymentsLandingFragment && "Electric" in app.texts }
        click(app.view(), "Electric")
        // Edit shows as a toolbar menu item, so the test waits until that item exists and is
        // visible before clicking it.
        await { app.screen is PayeeDetailsFragment && app.activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.edit_payee)?.isVisible == true }
        shadowOf(app.activity).clickMenuItem(R.id.edit_payee)
        // The edit form is ready once its nickname field holds the current nickname.
        await { app.screen is EditPayeeFragment && app.view().findViewById<EditText>(R.id.payee_nickname).text.toString() == "Electric" }
        app.type(R.id.payee_nickname, "Electricity")
        // Saving a payee change leads first to the step-up screen.
        click(app.view(), "Save")

        // The step-up asks once it knows whose password it is.
        await(15_000) { app.screen is HighRiskAuthorizationFragment && app.view().isShown && app.view().findViewById<TextView>(com.welnemex.android.auth.R.id.high_risk_username).text.isNotEmpty() }
        // Types the user's password on the step-up screen and submits it.
        app.view().findViewById<EditText>(com.welnemex.android.auth.R.id.high_risk_password).setText("Sunrise-2024")
        app.view().findViewById<View>(com.welnemex.android.auth.R.id.high_risk_submit).performClick()
        await(15_000) { app.screen is EditPayeeFragment }
        // After the step-up the edit form returns, and Save is tapped again to send the change.
        click(app.view(), "Save")
        await(15_000) { app.screen is PayeeDetailsFragment }
        // The new nickname is read back from the payee record, found by its id.
        assertEquals("Electricity", server.store.ownedBy("payees", "u-1001").single { it.text("id") == "payee-power" }.text("nickname"))
    }

    @Test
    fun aUserWhoSkippedBillPaysSignInSignsInFromPaymentsAndLandsOnThem() {
        // With separate bill pay accounts, sign-in asks whether to sign in to bill pay as well.
        SignInFlow.abilities(server, "separateBillPayAccounts")
        // The lambda answers No at the bill pay question during sign-in, so bill pay is left
        // signed out.
        val app = SignInFlow(server).signInToMain { flow ->
            flow.awaitStep(SignInStep.BillPayQuery)
            flow.viewModel.onBillPayQueryNo()
        }
        app.openPayments(PaymentsStartDestination.PaymentsLanding)
        // Payments then shows a bill pay sign-in form instead of the payees.
        await(15_000) { "Sign in to bill pay to see your payees and payments." in app.texts }
        app.type(R.id.payment_routing_username, "jordan")
        app.type(R.id.payment_routing_password, "Sunrise-2024")
        click(app.view(), "Sign in to bill pay")

        // Signing in there lands on the payees, stores an account whose name ends in Bill Pay, and
        // removes the form.
        await(15_000) { app.screen is PaymentsLandingFragment && "Electric" in app.texts }
        assertTrue(server.store.list("accounts").any { it.text("name").endsWith("Bill Pay") })
        assertTrue(find(app.view(), "Sign in to bill pay") == null)
    }
}
