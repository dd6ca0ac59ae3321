/*
 * Robolectric UI tests on a 360 by 800 dp configuration, built on TransactionScreens. Before each
 * test, the checking and savings accounts are synced into the DAO. The phone tests open tx-1's
 * details and drive the notes, tags and receipt screens, then sync again or poll the server to see
 * what it kept. The tablet tests open the dual-pane list and the dual-pane search and check that
 * choosing a row changes the details pane.
 */
package com.welnemex.android.transaction

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.EditText
import arrow.core.Some
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.TransactionStubServer.Companion.CHECKING
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.navigation.TransactionDestinations
import com.welnemex.android.transaction.view.ChooseImageSourceDialogFragment
import com.welnemex.android.transaction.view.EditNotesDialogFragment
import com.welnemex.android.transaction.view.EditTagsDialogFragment
import com.welnemex.android.transaction.view.TransactionCameraFragment
import com.welnemex.android.transaction.view.TransactionDetailsFragment
import com.welnemex.android.transaction.view.TransactionDualPaneFragment
import com.welnemex.android.transaction.view.TransactionImagesFragment
import com.welnemex.android.transaction.view.TransactionSearchDualPaneFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** A transaction's details, its notes, tags and receipts, and the tablet search beside the details. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class TransactionScreensTest : TransactionScreens() {
    /**
     * Opens account "acc-checking" and transaction "tx-1", shown on screen as "Payroll deposit".
     */
    private val payroll = TransactionDestinations.TransactionDetails.Args("acc-checking", "tx-1")

    @Before
    fun syncAccounts() = runBlocking {
        // Both accounts are synced, so the list and search screens have every account's
        // transactions in the DAO.
        sync.run(CHECKING)
        sync.run(AccountId("acc-savings"))
        // Unit makes runBlocking return Unit, so JUnit sees a void method.
        Unit
    }

    @Test
    fun detailsShowTheTransactionAndTheNotesTheServerKeeps() {
        val host = open(isTablet = false, TransactionDestinations.TransactionDetails.id, payroll)
        // "0 images" shows because no receipt has been added yet.
        waitFor({ host.requireView() }, "Payroll deposit", "0 images")

        click(host.requireView(), "Edit notes")
        val dialog = host.waitForFragment<EditNotesDialogFragment>()
        // The stored notes fill the field once they load (Save then turns on), over a text typed before.
        assertTrue(waitUntil { dialog.requireView().findViewById<android.view.View>(R.id.save).isEnabled })
        dialog.requireView().findViewById<EditText>(R.id.notes).setText("May salary")
        click(dialog.requireView(), "Save")
        // The dialog closes on success, so its absence from the fragment tree marks a saved edit.
        assertTrue(waitUntil { find(host, EditNotesDialogFragment::class.java) == null })

        // Syncs before reading server.stored and before checking that the details show the new
        // note.
        runBlocking { sync.run(CHECKING) }
        assertEquals(Some("May salary"), server.stored.getValue(TransactionId("tx-1")).notes)
        waitFor({ host.requireView() }, "May salary")
    }

    @Test
    fun notesTheServerRefusesKeepTheDialogOpenWithItsError() {
        val host = open(isTablet = false, TransactionDestinations.TransactionDetails.id, payroll)
        click(host.waitForFragment<TransactionDetailsFragment>().requireView(), "Edit notes")
        val dialog = host.waitForFragment<EditNotesDialogFragment>()
        // Removes the user's transactions from the server store after the dialog is open, so the
        // save is refused.
        server.stub.server.store.remove("transactions", "ownerId", server.stub.welnemexId)
        dialog.requireView().findViewById<EditText>(R.id.notes).setText("May salary")
        click(dialog.requireView(), "Save")

        waitFor({ dialog.requireView() }, "Oops, something went wrong on our end.")
        assertTrue(find(host, EditNotesDialogFragment::class.java) != null)
        // The notes are still None, so the refused save changed nothing.
        assertEquals(arrow.core.None, server.stored.getValue(TransactionId("tx-1")).notes)
    }

    @Test
    fun aTagAddedInTheDialogIsKeptByTheServer() {
        val host = open(isTablet = false, TransactionDestinations.TransactionDetails.id, payroll)
        click(host.waitForFragment<TransactionDetailsFragment>().requireView(), "Edit tags")
        val dialog = host.waitForFragment<EditTagsDialogFragment>()
        dialog.requireView().findViewById<EditText>(R.id.new_tag).setText("income")
        // Add tag puts the tag in the dialog's list before Save sends the edit.
        click(dialog.requireView(), "Add tag")
        assertTrue(texts(dialog.requireView()).contains("income"))
        click(dialog.requireView(), "Save")
        assertTrue(waitUntil { find(host, EditTagsDialogFragment::class.java) == null })

        runBlocking { sync.run(CHECKING) }
        assertEquals(listOf("income"), server.stored.getValue(TransactionId("tx-1")).tags)
        waitFor({ host.requireView() }, "income")
    }

    @Test
    fun aPhotoTakenAsReceiptShowsAmongTheImagesAndCanBeRemoved() {
        val host = open(isTablet = false, TransactionDestinations.TransactionDetails.id, payroll)
        click(host.waitForFragment<TransactionDetailsFragment>().requireView(), "Add receipt")
        // The permission is granted before the photo option is chosen.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        click(host.waitForFragment<ChooseImageSourceDialogFragment>().requireView(), "Take a photo")
        host.waitForFragment<TransactionCameraFragment>()

        // Takes the intent the camera screen launched and answers it with RESULT_OK and a 4 by 4
        // bitmap in the "data" extra.
        val camera = shadowOf(activity).nextStartedActivityForResult
        val photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        // The count changes to "1 image" once the upload is done; after that the server holds
        // exactly one image for tx-1.
        waitFor({ host.requireView() }, "1 image")
        assertEquals(1, serverImageIds("tx-1").size)

        // Tapping the count opens the images screen.
        click(host.requireView(), "1 image")
        val images = host.waitForFragment<TransactionImagesFragment>()
        waitFor({ images.requireView() }, "Remove")
        click(images.requireView(), "Remove")
        // The removal reaches the server asynchronously, so the test polls.
        assertTrue(waitUntil { serverImageIds("tx-1").isEmpty() })
    }

    @Test
    fun onATabletTheAccountsTransactionsListBesideTheChosenOnesDetails() {
        // id(true) picks the tablet form of the list destination, opened on the checking account.
        val host = open(isTablet = true, TransactionDestinations.TransactionList.id(true), TransactionDestinations.TransactionList.Args("acc-checking"))
        host.waitForFragment<TransactionDualPaneFragment>()
        // The account name, the list rows and the details pane ("Edit notes") all show at once.
        waitFor({ host.requireView() }, "Everyday Checking", "City Water", "Corner Grocery", "Payroll deposit", "Edit notes")
        val details = { host.waitForFragment<TransactionDetailsFragment>().requireView() }
        // Before any click, the details pane shows City Water.
        assertTrue(waitUntil { texts(details()).contains("City Water") })

        // Tapping a row replaces the contents of the details pane.
        click(host.requireView(), "Payroll deposit")
        assertTrue(waitUntil { texts(details()).contains("Payroll deposit") })
    }

    @Test
    fun onATabletTheSearchShowsTheChosenTransactionBesideTheList() {
        val host = open(isTablet = true, TransactionDestinations.TransactionSearchList.id(true), TransactionDestinations.TransactionSearchList.Args())
        // The first result is chosen at once and shows in the details pane too.
        host.waitForFragment<TransactionSearchDualPaneFragment>()
        waitFor({ host.requireView() }, "Edit notes", "Corner Grocery")
        val details = { host.waitForFragment<TransactionDetailsFragment>().requireView() }
        assertTrue(waitUntil { texts(details()).contains("City Water") })

        click(host.requireView(), "Corner Grocery")
        assertTrue(waitUntil { texts(details()).contains("Corner Grocery") })
        // Choosing a result updates the pane in place; the destination stays the search dual pane.
        assertEquals(TransactionDestinations.TransactionSearchDualPane.id, host.navController.currentDestination?.id)
    }
}
