/*
 * Runs two end-to-end flows through the signed-in app against a fresh stub server for each test.
 * Each test turns on an ability at the server and signs in through SignInFlow. It then drives
 * screens with the AppScreens helpers, waiting for each screen and text before the next tap. The
 * review test counts payments at the server and checks the prompt on later starts. The document
 * test changes the server's store after the list loaded and checks what a tap then shows.
 * endBackgroundWork runs after each test.
 */
package com.welnemex.grip

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.account.view.AccountDetailsFragment
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.NavigationDebounce
import com.welnemex.android.dashboard.navigation.DashboardDestinations.Dashboard
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.android.document.view.DocumentEnrollmentFragment
import com.welnemex.android.document.view.DocumentListFragment
import com.welnemex.android.payment.navigation.PaymentDestinations.Payments
import com.welnemex.android.payment.navigation.PaymentsStartDestination
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.activity.MainActivity
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.grip.payment.process.PaymentProcessFragment
import com.welnemex.stub.server.StubServer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The review prompt after the counted payments, and a document that fails to download, from the sign-in on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class ReviewPromptAndDocumentsAppTest : StandInServerTest() {
    private lateinit var server: StubServer

    @Before
    fun freshServer() {
        // A new server per test, so payments and documents from one test do not reach the other.
        server = SignInFlow.freshServer()
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    /** Waits for [done], naming the screen and its texts when it doesn't come. */
    private fun AppScreens.until(done: () -> Boolean) =
        try {
            // Same wait as await, but the failure also names the current screen's class and its
            // texts.
            await(done = done)
        } catch (e: AssertionError) {
            throw AssertionError("${screen?.javaClass?.simpleName}: $texts", e)
        }

    private fun AppScreens.tap(text: String) {
        // Resets NavigationDebounce's private last navigation time to 0 by reflection, so this tap
        // is not measured against the previous navigation.
        NavigationDebounce::class.java.getDeclaredField("lastNavigationTime").apply { isAccessible = true }.setLong(NavigationDebounce, 0L)
        // Taps only once the text is on the current screen; click climbs to the nearest parent
        // with a click listener.
        await { text in texts }
        click(screen!!.requireView(), text)
    }

    /** A payment to the power company from checking, made the way the dashboard's payment action makes it. */
    private fun AppScreens.pay(amount: String) {
        // Starts from the dashboard, since the payments route is taken from there.
        nav.navigate(Dashboard.id)
        await { screen is DashboardFragment }
        // Opens payments straight at the payment process for payee-power.
        nav.navigate(Dashboard.toPayments, Payments.Args(PaymentsStartDestination.PaymentProcess("payee-power")).toBundle())
        await(15_000) { screen is PaymentProcessFragment && texts.any { it.startsWith("Pay from") } }
        tap(texts.first { it.startsWith("Pay from") })
        await { texts.any { it.startsWith("Everyday Checking") } }
        tap(texts.first { it.startsWith("Everyday Checking") })
        // The amount is set on the field directly, not typed key by key.
        screen!!.requireView().findViewById<EditText>(R.id.payment_process_amount).setText(amount)
        await { texts.any { it.startsWith("Submit payment") } }
        tap(texts.first { it.startsWith("Submit payment") })
        // Waits for the confirmation, so the next payment starts from a finished one.
        await(15_000) { "Payment submitted" in texts }
    }

    /** The review prompts on screen. */
    private fun reviewPrompts() = ShadowDialog.getShownDialogs().filter { it.isShowing && "Enjoying the app?" in AppScreens.texts(it.window?.decorView) }

    @Test
    fun afterTheThirdPaymentTheReviewPromptShowsOnceAndOpensTheStorePage() {
        SignInFlow.abilities(server, "billPayEnabled")
        val app = SignInFlow(server).signInToMain()
        // Counting u-1001's payments first keeps the check independent of any seeded payments.
        val before = server.store.ownedBy("payments", "u-1001").size
        listOf("11.00", "12.00", "13.00").forEach { app.pay(it) }
        assertEquals(before + 3, server.store.ownedBy("payments", "u-1001").size)
        // No prompt appears during the session that made the payments.
        assertEquals(emptyList<Any>(), reviewPrompts())

        // The app opened again asks once.
        Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        // The next start shows exactly one prompt; await keeps idling the main looper until it
        // appears.
        await { reviewPrompts().size == 1 }
        (reviewPrompts().single() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val started = mutableListOf<Intent>()
        // Drains every started intent into started across await's retries until a VIEW intent
        // shows up; nextStartedActivity gives null once none remain, which ends each sequence.
        await { generateSequence { shadowOf(SignedInApp.app).nextStartedActivity }.toCollection(started).any { it.action == Intent.ACTION_VIEW } }
        // The positive button opens the store page for this app's package.
        assertEquals("market://details?id=${SignedInApp.app.packageName}", started.last { it.action == Intent.ACTION_VIEW }.dataString)

        // Opened once more, it shows the dashboard and asks no more.
        val again = AppScreens(Robolectric.buildActivity(MainActivity::class.java).setup().visible().get())
        // Waits until the dashboard shows the account, so the check that follows runs after the
        // start has settled.
        await { again.screen is DashboardFragment && "Everyday Checking" in again.texts }
        assertEquals(emptyList<Any>(), reviewPrompts())
    }

    @Test
    fun aDocumentRemovedAtTheStandInAfterTheListLoadedShowsItsFailureWhenTapped() {
        SignInFlow.abilities(server, "electronicDocumentsEnabled")
        // The disclosure stands accepted.
        server.store.upsert("documentDisclosureAcceptances", "ownerId", buildJsonObject { put("ownerId", "u-1001"); put("disclosureId", "disc-2024-1") })
        val app = SignInFlow(server).signInToMain()
        app.drawer("Accounts")
        app.until { app.screen is AccountListFragment }
        app.tap("Everyday Checking")
        app.until { app.screen is AccountDetailsFragment && "eStatements" in app.texts }
        app.tap("eStatements")
        // The enrollment screen enrolls the accounts for electronic documents.
        app.until { app.screen is DocumentEnrollmentFragment && "Everyday Checking (*4321)" in app.texts }
        // The Enroll button sits at the end of the list; scrolling there puts it on screen so that
        // texts can find it.
        val list = app.screen!!.requireView().findViewById<RecyclerView>(com.welnemex.android.document.R.id.document_enrollment_list)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        app.tap("Enroll")
        app.until { app.screen is AccountDetailsFragment }
        app.tap("eStatements")
        app.until { app.screen is DocumentListFragment && app.texts.any { it.startsWith("May 2024 Statement") } }
        val failure = "Oops, something went wrong. Please try again later."
        // The failure text must be absent before the document is removed, so its later appearance
        // comes from the tap.
        assertFalse(failure in app.texts)

        // Removes, by id, the document the list already shows.
        server.store.remove("documents", "id", "doc-2024-05")
        app.tap(app.texts.first { it.startsWith("May 2024 Statement") })
        // Tapping the removed document now brings up the generic failure.
        app.until { failure in app.texts }
    }
}
