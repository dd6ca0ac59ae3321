/*
 * Uses the signed-in app on a fresh stub server to check the scheduled transfers inside
 * TransferProcessContainerFragment. The tests open a transfer from the drawer's Transfers list or
 * from the dashboard's transfers card. They change its amount by typing and saving, or delete it,
 * which first asks for the username and password again. After each action, the test waits for the
 * list to show the change and then reads the server's "transfers" records for user u-1001 to
 * confirm them.
 */
package com.welnemex.grip.transfer

import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.dashboard.R as DashboardR
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.AppScreens.Companion.find
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The scheduled-transfer process inside the transfer screens: Transfers (the drawer) lists the
 * user's scheduled transfers, a row opens one to change its amount or delete it; the dashboard's
 * transfer row opens that one transfer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class ScheduledTransferProcessAppTest : StandInServerTest() {
    /**
     * Reassigned before each test, so a deletion or amount change is not seen by the next test.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    /**
     * Returns null once the transfer is gone, which is how a deletion is checked.
     */
    private fun stored(id: String) = server.store.ownedBy("transfers", "u-1001").singleOrNull { it.text("id") == id }

    /** The amount the opened transfer shows. */
    private fun openedAmount(app: AppScreens): BigDecimal? =
        app.screen?.view?.findViewById<EditText>(R.id.scheduled_transfer_amount)?.text?.toString()?.toBigDecimalOrNull()

    /** Types [amount] into the opened transfer and saves it; the list shows it again with [row]. */
    private fun saveAmount(app: AppScreens, amount: String, row: String) {
        // The view is read once, because Save keeps the same screen and the wait below goes
        // through app.texts.
        val screen = app.screen!!.requireView()
        screen.findViewById<EditText>(R.id.scheduled_transfer_amount).setText(amount)
        click(screen, "Save")
        // Waiting for the list row with the new amount shows that the save has finished before
        // callers read the store.
        await { row in app.texts }
    }

    @Test
    fun transfersOpensAScheduledTransferToChangeItsAmountAndDeletesAnother() {
        val app = SignInFlow(server).signInToMain()
        app.drawer("Transfers")
        // A list row reads "from to to: amount", so this text is both waited for and clicked.
        val rent = "Everyday Checking to Rainy Day Savings: $250.00"
        await { app.screen is TransferProcessContainerFragment && rent in app.texts }

        click(app.screen!!.requireView(), rent)
        // The amount field is parsed and compared with compareTo, so "250.00" matches 250. The
        // value stays null, and the wait continues, while the field is missing or not yet filled.
        await { "Everyday Checking to Rainy Day Savings" in app.texts && openedAmount(app)?.compareTo(BigDecimal("250")) == 0 }
        saveAmount(app, "260.00", "Everyday Checking to Rainy Day Savings: $260.00")
        assertEquals(0, BigDecimal(stored("tr-rent")!!.text("amount")).compareTo(BigDecimal("260")))

        // The gym transfer may change only once the user has signed in again.
        val gym = app.texts.single { it.endsWith(": $45.00") }
        click(app.screen!!.requireView(), gym)
        await { "Delete transfer" in app.texts }
        // The delete asks for the username and password before it goes ahead; "Continue" shows
        // that prompt is open.
        click(app.screen!!.requireView(), "Delete transfer")
        await { "Continue" in app.texts }
        val screen = app.screen!!.requireView()
        screen.findViewById<EditText>(R.id.scheduled_transfer_username).setText("jordan")
        screen.findViewById<EditText>(R.id.scheduled_transfer_password).setText("Sunrise-2024")
        click(screen, "Continue")

        // The list is back once New transfer shows, and the gym row must be gone from it.
        await { "New transfer" in app.texts && gym !in app.texts }
        assertNull(stored("tr-gym"))
    }

    @Test
    fun aWrongPasswordKeepsTheTransferAndSaysSo() {
        val app = SignInFlow(server).signInToMain()
        app.drawer("Transfers")
        await { app.screen is TransferProcessContainerFragment && app.texts.any { it.endsWith(": $45.00") } }
        click(app.screen!!.requireView(), app.texts.single { it.endsWith(": $45.00") })
        await { "Delete transfer" in app.texts }
        click(app.screen!!.requireView(), "Delete transfer")
        await { "Continue" in app.texts }
        val screen = app.screen!!.requireView()
        screen.findViewById<EditText>(R.id.scheduled_transfer_username).setText("jordan")
        screen.findViewById<EditText>(R.id.scheduled_transfer_password).setText("Sunset-2024")
        click(screen, "Continue")

        await { "That username and password don't match." in app.texts }
        // A failed check clears only the password field.
        assertEquals("", screen.findViewById<EditText>(R.id.scheduled_transfer_password).text.toString())
        click(screen, "Cancel")
        await { "New transfer" in app.texts }
        // BigDecimal equals also compares scale, so the stored text must be exactly "45.00",
        // unlike the compareTo checks elsewhere in this file.
        assertEquals(BigDecimal("45.00"), BigDecimal(stored("tr-gym")!!.text("amount")))
    }

    @Test
    fun theDashboardsTransferRowOpensThatTransfer() {
        val app = SignInFlow(server).signInToMain()
        await { app.screen is DashboardFragment }
        // The transfers card lies further down the dashboard.
        val cards = app.screen!!.requireView().findViewById<RecyclerView>(DashboardR.id.dashboardRecycler)
        // Scrolls to each card and lets layout run for 100 ms, as the dashboard binds only cards
        // near the visible window. The sweep repeats until a card shows the $250.00 text.
        await {
            (0 until (cards.adapter?.itemCount ?: 0)).any { position ->
                cards.scrollToPosition(position)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                find(cards, "$250.00") != null
            }
        }
        click(cards, "$250.00")

        // The opened transfer must be the rent one, shown by its accounts and its amount.
        await { app.screen is TransferProcessContainerFragment && "Everyday Checking to Rainy Day Savings" in app.texts && openedAmount(app)?.compareTo(BigDecimal("250")) == 0 }
        saveAmount(app, "275.00", "Everyday Checking to Rainy Day Savings: $275.00")
        // The edit from the dashboard reaches the same stored record as an edit from the Transfers
        // list.
        assertEquals(0, BigDecimal(stored("tr-rent")!!.text("amount")).compareTo(BigDecimal("275")))
    }
}
