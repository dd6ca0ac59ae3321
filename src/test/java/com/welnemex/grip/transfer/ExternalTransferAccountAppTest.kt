/*
 * Drives external transfer accounts under Robolectric. Each test signs in against a new StubServer
 * with outbound external transfers switched on, then adds, verifies, renames or deletes accounts
 * through the screens. tap, type and settings move through the UI, and addAccount fills and
 * submits the add form. pending and verified read the user's pending and verified accounts back
 * from the server store. The verification test also follows the sync status stream so that its
 * rename starts only after the sync has ended.
 */
package com.welnemex.grip.transfer

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.welnemex.android.account.R as AccountR
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.android.externaltransferaccount.ui.view.CreateExternalTransferAccountFragment
import com.welnemex.android.sync.model.SyncStatus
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** External transfer accounts, added from Add connection and Settings, verified, renamed and deleted by taps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class ExternalTransferAccountAppTest : StandInServerTest() {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
        // Switched on after the server is made, since it edits that server.
        SignInFlow.abilities(server, "externalTransferOutbound")
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    /** Taps [text] on the screen, at a user's pace, and waits for [then] to show. */
    private fun AppScreens.tap(text: String, then: String? = null) {
        // Waits for the text, idles one second of virtual time, then clicks it on the screen shown
        // at that moment.
        await { screen?.view?.let { AppScreens.find(it, text) } != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(screen!!.requireView(), text)
        if (then != null) await { then in texts }
    }

    /**
     * Sets the field's text directly, with no key events.
     */
    private fun AppScreens.type(id: Int, text: String) = screen!!.requireView().findViewById<EditText>(id).setText(text)

    private fun AppScreens.settings() {
        nav.navigate(AppDestinations.toSettings)
        await { "User profile" in texts }
    }

    /**
     * singleOrNull returns null both when no pending account has the name and when several do.
     */
    private fun pending(name: String) = server.store.ownedBy("pendingExternalTransferAccounts", "u-1001").singleOrNull { it.text("name") == name }

    /**
     * Names of the user's verified accounts, in store order.
     */
    private fun verified() = server.store.ownedBy("externalTransferAccounts", "u-1001").map { it.text("name") }

    /** Fills the add form with a good routing number and submits it; the account waits at the stand-in. */
    private fun AppScreens.addAccount(accountNumber: String, name: String) {
        await { screen is CreateExternalTransferAccountFragment }
        // Typing the routing number looks up its bank, whose name must show before the other
        // fields are typed.
        type(R.id.external_transfer_account_routing_number, "101000019")
        await { "Prairie Savings and Loan" in texts }
        type(R.id.external_transfer_account_account_number, accountNumber)
        type(R.id.external_transfer_account_name, name)
        tap("Add account", "Account added")
        // After submit the account waits as pending on the server, carrying the looked-up
        // institution name.
        assertEquals("Prairie Savings and Loan", pending(name)?.text("institutionName"))
        tap("Done")
    }

    @Test
    fun accountsAreAddedFromAddConnectionAndFromSettingsAndBothListed() {
        val app = SignInFlow(server).signInToMain()
        app.drawer("Accounts")
        // The list offers its menu once its accounts are loaded.
        await { app.screen is AccountListFragment && "Everyday Checking" in app.texts }
        // Clicks the Add connection menu item once the list has loaded.
        shadowOf(app.activity).clickMenuItem(AccountR.id.add_connection)
        app.tap("Add an account at another bank for transfers")
        await { app.screen is CreateExternalTransferAccountFragment }
        app.type(R.id.external_transfer_account_routing_number, "123456789")
        app.type(R.id.external_transfer_account_account_number, "4455667")
        app.type(R.id.external_transfer_account_name, "Trip fund")
        // An unknown routing number shows an error and keeps submit disabled.
        await { "We don't recognize this routing number." in app.texts }
        assertFalse(app.screen!!.requireView().findViewById<View>(R.id.external_transfer_account_submit).isEnabled)
        // addAccount types a known routing number over the unknown one, then submits.
        app.addAccount("4455667", "Trip fund")

        app.settings()
        app.tap("Riverbend Credit Union", "External accounts")
        app.tap("External accounts")
        app.addAccount("8899001", "Rent")

        app.settings()
        app.tap("External accounts", "Rent *9001 (pending)")
        // Both new accounts are listed as pending by name and the last four digits, alongside an
        // account that was already verified.
        await { "Trip fund *5667 (pending)" in app.texts && "Harbor Checking *7788" in app.texts }
    }

    @Test
    fun oneAccountIsVerifiedAfterWrongAmountsAnotherRenamedAndTheFirstDeleted() {
        val signIn = SignInFlow(server)
        val app = signIn.signInToMain()
        app.settings()
        app.tap("External accounts", "Prairie Savings *3344 (pending)")
        app.tap("Prairie Savings *3344 (pending)", "Verify")
        app.type(R.id.external_transfer_account_details_amount_one, "0.21")
        app.type(R.id.external_transfer_account_details_amount_two, "0.34")
        app.tap("Verify", "Those amounts don't match the deposits we sent.")
        // The wrong amounts are refused and counted, with one attempt stored on the pending
        // record.
        assertEquals("1", pending("Prairie Savings")?.text("verificationAttempts"))
        app.type(R.id.external_transfer_account_details_amount_one, "0.34")
        app.type(R.id.external_transfer_account_details_amount_two, "0.12")
        // The verification starts a sync that stores the accounts it reads: the rename waits for its end,
        // as what it read before the rename would put the old name back.
        val syncStatuses = signIn.session.syncStatusModel.observeSyncStatuses()
        // Waits for any running sync to end first, so the next RUNNING is the one that Verify
        // starts.
        await { syncStatuses.blockingFirst().syncStatus != SyncStatus.RUNNING }
        // test() records every status from this point on.
        val syncs = syncStatuses.map { it.syncStatus }.test()
        app.tap("Verify", "Prairie Savings *3344")
        // Waits for a RUNNING status followed by any other status, meaning the sync the
        // verification started has ended.
        await { syncs.values().dropWhile { it != SyncStatus.RUNNING }.any { it != SyncStatus.RUNNING } }
        // Verifying moves the account from pending to verified.
        assertEquals(null, pending("Prairie Savings"))
        assertEquals(listOf("Harbor Checking", "Prairie Savings"), verified().sorted())

        // Rename acts on the account the details show once it is read.
        app.tap("Harbor Checking *7788", "Harbor Checking")
        app.type(R.id.external_transfer_account_details_rename_input, "Harbor Bills")
        // Rename is tapped once the details screen has shown the account; Verified appears after
        // that.
        app.tap("Rename", "Verified")
        await { "Harbor Bills" in app.texts }
        app.tap("Done", "Harbor Bills *7788")
        // The rename is checked in the store as well as on screen.
        assertEquals(listOf("Harbor Bills", "Prairie Savings"), verified().sorted())

        app.tap("Prairie Savings *3344", "Delete")
        app.tap("Delete", "Harbor Bills *7788")
        // Deleting removes the account from both the store and the list.
        await { verified() == listOf("Harbor Bills") && "Prairie Savings *3344" !in app.texts }
    }
}
