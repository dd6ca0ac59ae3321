/*
 * Makes new transfers on the transfer screen that the drawer's Transfers opens, against one stub
 * server shared by every test in the class. sendFromTheDrawersTransfers opens the screen, waits
 * for the from list, picks checking and then savings, types the amount and submits once the button
 * is enabled. The tests then check either the scheduled transfer the server stored or the refusal
 * shown when an account has been removed. A third test opens the screen from an account's details
 * and checks which accounts can be sent to.
 */
package com.welnemex.grip.transfer

import android.view.View
import android.widget.EditText
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.view.AccountDetailsFragment
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.transfer.navigation.TransferDestinations
import com.welnemex.android.transfer.navigation.TransferEntryPoint
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.AppScreens.Companion.find
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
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
 * A new transfer made on the transfer screen the drawer's Transfers opens in the root graph: two
 * accounts and an amount chosen, sent as a scheduled transfer the server's task makes or refuses;
 * opened from an account's details, the transfer comes from that account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class TransferProcessAppTest {
    /**
     * Matches on the stored amount text, so "42.5" would not match "42.50". Each test uses its own
     * amount, which keeps it from seeing another test's transfers on the shared server.
     */
    private fun serverTransfers(amount: String) =
        server.store.ownedBy("transfers", server.store.users.first().welnemexId).filter { it.text("amount") == amount }

    /** The drawer's Transfers, then New transfer, checking to savings, [amount], sent. */
    private fun sendFromTheDrawersTransfers(amount: String): AppScreens {
        val app = AppScreens.open()
        // The drawer's Transfers item.
        app.nav.navigate(AppDestinations.toTransfers)
        // New transfer shows only after the list has loaded.
        await { app.screen is TransferProcessContainerFragment && "New transfer" in app.texts }
        click(app.screen!!.requireView(), "New transfer")
        // The view is read after the click, so it is the view showing the new-transfer form.
        val screen = app.screen!!.requireView()
        val from = screen.findViewById<View>(R.id.transfer_process_from_accounts)
        val to = screen.findViewById<View>(R.id.transfer_process_to_accounts)
        await { find(from, "Everyday Checking") != null }
        click(from, "Everyday Checking")
        // The to list is filled only once a from account is chosen.
        await { find(to, "Rainy Day Savings") != null }
        click(to, "Rainy Day Savings")
        screen.findViewById<EditText>(R.id.transfer_process_amount).setText(amount)
        val submit = screen.findViewById<View>(R.id.transfer_process_submit)
        // Submit stays disabled until the accounts and the amount are chosen, so the test waits
        // for it before clicking.
        await { submit.isEnabled }
        submit.performClick()
        return app
    }

    @Test
    fun aTransferBetweenTwoAccountsIsScheduledOnTheServer() {
        AppScreens.syncedSession(server)
        val app = sendFromTheDrawersTransfers("42.50")

        await { "Your transfer was scheduled." in app.texts }
        // single fails if no transfer or more than one was stored with this amount.
        val stored = serverTransfers("42.50").single()
        assertEquals("ta-checking", stored.text("fromTransferAccountId"))
        assertEquals("ta-savings", stored.text("toTransferAccountId"))
        // A transfer made here is stored to run once.
        assertEquals("ONCE", stored.text("frequencyUnit"))
    }

    @Test
    fun aTransferToAnAccountTheServerNoLongerHoldsIsRefused() {
        AppScreens.syncedSession(server)
        // Savings is unlinked on the server after the app synced it.
        val savings = server.store.list("transferAccounts").single { it.text("id") == "ta-savings" }
        // It is removed after the sync, so the app still offers savings as an account to send to.
        server.store.remove("transferAccounts", "id", "ta-savings")
        try {
            val app = sendFromTheDrawersTransfers("17.00")

            await { "One of these accounts can no longer be used for transfers." in app.texts }
            assertTrue(serverTransfers("17.00").isEmpty())
        } finally {
            // Restored even when the test fails, so the other tests still find savings.
            server.store.upsert("transferAccounts", "id", savings)
        }
    }

    @Test
    fun aTransferOpenedFromAnAccountsDetailsComesFromThatAccount() {
        AppScreens.syncedSession(server)
        val app = AppScreens.open()
        app.nav.navigate(AccountDestinations.AccountDetails.id, AccountDestinations.AccountDetails.Args("acc-savings").toBundle())
        await { app.screen is AccountDetailsFragment }
        // The details' Transfer money button.
        val entryPoint = TransferEntryPoint.fromAccount("acc-savings")
        app.nav.navigate(AccountDestinations.AccountDetails.toTransfers, TransferDestinations.TransferProcessContainer.Args(entryPoint).toBundle())

        await { app.screen is TransferProcessContainerFragment }
        val to = app.screen!!.requireView().findViewById<View>(R.id.transfer_process_to_accounts)
        // Savings sends to checking and Sam's share savings only.
        await { find(to, "Everyday Checking") != null && find(to, "Sam's Share Savings") != null }
        // The home equity line is not offered as an account for savings to send to.
        assertNull(find(to, "Home Equity Line"))
    }

    companion object {
        /**
         * Started once for the class, so every test shares it and must leave its data as it found
         * it.
         */
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = SignedInApp.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
