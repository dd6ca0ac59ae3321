package com.welnemex.grip.transfer

import android.view.View
import android.widget.EditText
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.dashboard.navigation.DashboardDestinations
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.android.transfer.navigation.TransferDestinations
import com.welnemex.android.transfer.navigation.TransferEntryPoint
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.AppScreens.Companion.find
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import com.welnemex.stub.server.with
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * At an institution with account-to-account but not schedulable transfers, the transfer screen the
 * dashboard's Transfer action opens makes an account-to-account transfer: the server's task offers
 * the accounts to send from, then those to send to, reviews the amount and makes it once confirmed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class AggregationTransferAppTest {
    /** The transfer screen as the dashboard's Transfer quick action opens it, checking to savings and [amount] chosen. */
    private fun chooseCheckingToSavings(amount: String, beforeChoosingTo: () -> Unit = {}): AppScreens {
        AppScreens.syncedSession(server)
        val app = AppScreens.open()
        // The dashboard's Transfer quick action (Dashboard.toTransferProcessContainer), with the arguments it sends.
        app.nav.navigate(DashboardDestinations.Dashboard.id)
        await { app.screen is DashboardFragment }
        app.nav.navigate(DashboardDestinations.Dashboard.toTransferProcessContainer, TransferDestinations.TransferProcessContainer.Args(TransferEntryPoint.fromNothing()).toBundle())
        await { app.screen is TransferProcessContainerFragment }
        val screen = app.screen!!.requireView()
        val from = screen.findViewById<View>(R.id.transfer_process_from_accounts)
        val to = screen.findViewById<View>(R.id.transfer_process_to_accounts)

        await { find(from, "Everyday Checking") != null }
        // A loan can't send money.
        assertNull(find(from, "Auto Loan"))
        click(from, "Everyday Checking")
        await { find(to, "Rainy Day Savings") != null }
        beforeChoosingTo()
        click(to, "Rainy Day Savings")
        screen.findViewById<EditText>(R.id.transfer_process_amount).setText(amount)
        submit(app)
        return app
    }

    private fun submit(app: AppScreens) {
        val submit = app.screen!!.requireView().findViewById<View>(R.id.transfer_process_submit)
        await { submit.isEnabled }
        submit.performClick()
    }

    @Test
    fun aTransferFromTheDashboardIsMadeAccountToAccount() {
        val app = chooseCheckingToSavings("30.00")
        // The task's review, then its confirmation.
        await { "Everyday Checking to Rainy Day Savings: $30.00" in app.texts }
        submit(app)

        await { "Your transfer was sent." in app.texts }
        val made = server.store.list("aggregationTransfers").single { it["confirmed"] == JsonPrimitive(true) }
        assertEquals("acc-checking", made.text("fromAccountId"))
        assertEquals("acc-savings", made.text("toAccountId"))
        assertEquals("30.00", made.text("amount"))
        assertEquals("2510.18", account("acc-checking").text("balance"))
    }

    @Test
    fun aToAccountTheServerNoLongerHoldsEndsTheTransfer() {
        val savings = account("acc-savings")
        try {
            // Savings leaves the user on the server once the task offered it.
            val app = chooseCheckingToSavings("12.00") { server.store.upsert("accounts", "id", savings.with("ownerId" to JsonPrimitive("someone-else"))) }

            await { "One of these accounts can no longer be used for transfers." in app.texts }
            assertTrue(server.store.list("aggregationTransfers").none { it["amount"] == JsonPrimitive("12.00") })
        } finally {
            server.store.upsert("accounts", "id", savings)
        }
    }

    private fun account(id: String): JsonObject =
        server.store.list("accounts").single { it.getValue("id").jsonObject.text("id") == id }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = SignedInApp.startServer()
            // The institution makes account-to-account transfers and no schedulable ones.
            val institution = server.store.obj("institution")!!
            val abilities = institution.getValue("abilities").jsonObject
            server.store.setObj("institution", institution.with("abilities" to abilities.with(
                "schedulableTransfers" to JsonPrimitive(false),
                "accountToAccountEnabled" to JsonPrimitive(true),
            )))
        }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
