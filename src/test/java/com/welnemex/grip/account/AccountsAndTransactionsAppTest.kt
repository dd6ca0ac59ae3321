/*
 * Signs in through SignInFlow against a fresh stub server for each test, then reaches screens by
 * tapping texts with AppScreens.click. After each step it waits for the expected fragment and
 * texts. Several tests end by reading the server's store to check what a change saved. accountList
 * is the starting point of every test; fragment and all search the activity's whole fragment tree,
 * because dialogs may sit in child managers. awaitOn waits up to 15 seconds and, on timeout, fails
 * with the current screen's class and texts.
 */
package com.welnemex.grip.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.welnemex.android.account.R as AccountR
import com.welnemex.android.account.view.AccountDetailsFragment
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.android.account.view.AccountSearchFragment
import com.welnemex.android.account.view.AccountSettingsFragment
import com.welnemex.android.transaction.R as TransactionR
import com.welnemex.android.transaction.view.ChooseImageSourceDialogFragment
import com.welnemex.android.transaction.view.EditNotesDialogFragment
import com.welnemex.android.transaction.view.EditTagsDialogFragment
import com.welnemex.android.transaction.view.TransactionDetailsFragment
import com.welnemex.android.transaction.view.TransactionImagesFragment
import com.welnemex.android.transaction.view.TransactionListFragment
import com.welnemex.android.transaction.view.TransactionSearchFilterOptionsBottomSheetDialogFragment
import com.welnemex.android.transaction.view.TransactionSearchListFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.texts
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import java.time.Duration
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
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

/**
 * Accounts and transactions as a user reaches them, signed in through the sign-in screens: the
 * main screen's toolbar, account and transaction search, a transaction's notes, tags and receipts,
 * and an account's own institution link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class, qualifiers = "w360dp-h800dp")
class AccountsAndTransactionsAppTest : StandInServerTest() {
    /**
     * Replaced before each test, so no test sees another's stored changes.
     */
    private lateinit var server: StubServer

    @Before
    fun freshServer() { server = SignInFlow.freshServer() }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    @Test
    fun theToolbarShowsTheDrawerButtonAtTheTopAndUpBelowIt() {
        val app = accountList()
        val toolbar = app.activity.findViewById<Toolbar>(R.id.toolbar)
        // The detail lambda puts the current content description in the failure message if the
        // wait times out.
        awaitOn(app, { "${toolbar.navigationContentDescription}" }) { toolbar.navigationContentDescription == "Open the menu" }
        var drawerSliding = false
        // The flag only turns true and then stays true, so it records whether the drawer ever
        // entered STATE_SETTLING after the click, whatever states follow.
        app.activity.findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) { drawerSliding = drawerSliding || newState == DrawerLayout.STATE_SETTLING }
        })
        navigationButton(toolbar).performClick()
        assertTrue(drawerSliding)
        // The drawer is closed before the list row is tapped.
        app.activity.closeNavigationDrawer()

        AppScreens.click(app.screen!!.requireView(), "Everyday Checking")
        awaitOn(app, { "${toolbar.navigationContentDescription}" }) { app.screen is AccountDetailsFragment && toolbar.navigationContentDescription == "Navigate up" }
        navigationButton(toolbar).performClick()
        await { app.screen is AccountListFragment && toolbar.navigationContentDescription == "Open the menu" }
    }

    @Test
    fun anAccountIsFoundByTypedTextAndByTheFilterSheet() {
        val app = accountList()
        val toolbar = app.activity.findViewById<Toolbar>(R.id.toolbar)
        // Opening the search item is expected to bring up AccountSearchFragment with a search
        // field in the toolbar.
        toolbar.menu.performIdentifierAction(R.id.search, 0)
        val search = app.activity.findViewById<EditText>(R.id.toolbar_search)
        await { app.screen is AccountSearchFragment && search.isShown }
        val accounts = server.store.ownedBy("accounts", USER)
        val names = accounts.map { it.text("name") }

        search.setText("sav")
        // shown keeps screen order and the filter keeps store order, so this checks both which
        // accounts match "sav" case-insensitively, such as "Rainy Day Savings", and their order.
        await { shown(app, names) == names.filter { it.contains("sav", ignoreCase = true) } }

        search.setText("")
        // The filter item is awaited as visible before its action view is clicked.
        await { shown(app, names) == names && toolbar.menu.findItem(R.id.filter).isVisible }
        toolbar.menu.findItem(R.id.filter).actionView!!.performClick()
        // A lambda, so each call re-reads whichever dialog fragment the screen's child manager
        // holds at that moment; it is null while none is shown.
        val sheet = { dialogFragment(app.screen!!.childFragmentManager)?.view }
        await { sheet()?.let { "Credit" in texts(it) } == true }
        AppScreens.click(sheet()!!, "Credit")
        // The "Credit" option is expected to keep exactly the accounts whose stored type is
        // CREDIT_CARD, in store order.
        awaitOn(app) { shown(app, names) == accounts.filter { it.text("type") == "CREDIT_CARD" }.map { it.text("name") } }
    }

    @Test
    fun aTransactionIsFoundByTypedTextAndByTheFilterSheet() {
        val app = accountList()
        openTransactions(app, "Everyday Checking")
        await { app.activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(TransactionR.id.search)?.isVisible == true }
        app.activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(TransactionR.id.search, 0)
        val search = app.activity.findViewById<EditText>(R.id.toolbar_search)
        await { app.screen is TransactionSearchListFragment && search.isShown }
        val transactions = server.store.ownedBy("transactions", USER)
        val all = transactions.map { it.text("description") }
        // Picks the descriptions of transactions whose accountId object has the given id.
        fun of(account: String) = transactions.filter { it.idOf("accountId") == account }.map { it.text("description") }

        search.setText("water")
        // Search entered from Everyday Checking's transactions is expected to cover that account
        // only, so "water" is matched within acc-checking.
        await { shown(app, all) == of("acc-checking").filter { it.contains("water", ignoreCase = true) } }

        search.setText("")
        // Compared as sets, so only membership counts here, not order.
        await { shown(app, all).toSet() == of("acc-checking").toSet() }
        app.screen!!.requireView().findViewById<View>(TransactionR.id.filter_options_bar).performClick()
        val sheet = { (dialogFragment(app.screen!!.childFragmentManager) as? TransactionSearchFilterOptionsBottomSheetDialogFragment)?.view }
        await { sheet()?.let { texts(it).containsAll(listOf("Accounts", "Select all", "Rainy Day Savings", "Tags")) } == true }
        // Afterwards only acc-savings is expected, so these two taps must leave savings selected
        // and checking unselected.
        AppScreens.click(sheet()!!, "Rainy Day Savings")
        AppScreens.click(sheet()!!, "Everyday Checking")
        await { shown(app, all) == of("acc-savings") }
    }

    @Test
    fun notesThenTagsAreBothKeptByTheServerAndShown() {
        val app = accountList()
        val details = transactionDetails(app, "Payroll deposit")

        AppScreens.click(details(), "Edit notes")
        // The Save button is awaited as enabled before the notes are typed and saved.
        await { fragment<EditNotesDialogFragment>(app)?.view?.findViewById<View>(TransactionR.id.save)?.isEnabled == true }
        val notes = fragment<EditNotesDialogFragment>(app)!!.requireView()
        notes.findViewById<EditText>(TransactionR.id.notes).setText("May salary")
        AppScreens.click(notes, "Save")
        // The dialog must be gone and the note shown on the details before tags are edited.
        await { fragment<EditNotesDialogFragment>(app) == null && "May salary" in texts(details()) }

        AppScreens.click(details(), "Edit tags")
        await { fragment<EditTagsDialogFragment>(app)?.view != null }
        val tags = fragment<EditTagsDialogFragment>(app)!!.requireView()
        tags.findViewById<EditText>(TransactionR.id.new_tag).setText("income")
        AppScreens.click(tags, "Add tag")
        AppScreens.click(tags, "Save")
        await { fragment<EditTagsDialogFragment>(app) == null && texts(details()).containsAll(listOf("May salary", "income")) }

        // Reads tx-1 back from the store to prove the server kept both edits, not just the screen.
        val stored = transaction("tx-1")
        assertEquals("May salary", stored.text("notes"))
        assertEquals(listOf("income"), stored["tags"]!!.jsonArray.map { it.jsonPrimitive.content })
    }

    @Test
    fun aRemovedReceiptLeavesTheOtherOnScreenAndAtTheServer() {
        val app = accountList()
        val details = transactionDetails(app, "Payroll deposit")
        // Two receipts make the "2 images" label and two remove buttons.
        repeat(2) { takePhoto(app, details) }
        AppScreens.click(details(), "2 images")
        val images = { fragment<TransactionImagesFragment>(app)?.view }
        await { images()?.let { removeButtons(it).size } == 2 }
        assertEquals(2, storedImages("tx-1").size)

        removeButtons(images()!!).first().performClick()
        // Both the screen and the store must drop to one image.
        awaitOn(app) { removeButtons(images()!!).size == 1 && storedImages("tx-1").size == 1 }
    }

    @Test
    fun anAccountsOwnLinkOpensFromItsDetails() {
        val app = accountList()
        AppScreens.click(app.screen!!.requireView(), "Everyday Checking")
        await { app.screen is AccountDetailsFragment && "Reorder checks" in app.texts }
        AppScreens.click(app.screen!!.requireView(), "Reorder checks")

        // The store's institutionLinks entry with id link-reorder-checks gives the expected base
        // address.
        val link = server.store.list("institutionLinks").first { it.idOf("id") == "link-reorder-checks" }.text("url")
        // Peeking leaves the intent queued; the next line consumes it.
        await { shadowOf(app.activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val opened = shadowOf(app.activity).nextStartedActivity.data.toString()
        // startsWith allows further parameters after the user and account ones.
        assertTrue(opened, opened.startsWith("$link?user=$USER&account=acc-checking"))
    }

    @Test
    fun aClearedLowFundsThresholdShowsAnErrorAndSavesNothing() {
        val app = accountList()
        AppScreens.click(app.screen!!.requireView(), "Everyday Checking")
        await { app.screen is AccountDetailsFragment && "Settings" in app.texts }
        AppScreens.click(app.screen!!.requireView(), "Settings")
        await { app.screen is AccountSettingsFragment && "Low funds alert" in app.texts }
        AppScreens.click(app.screen!!.requireView(), "Low funds alert")
        val threshold = app.screen!!.requireView().findViewById<EditText>(AccountR.id.low_funds_threshold)
        // The field is awaited with its stored value of 50.00 before it is cleared.
        await { threshold.isShown && threshold.text.toString() == "50.00" }

        threshold.setText("")
        AppScreens.click(app.screen!!.requireView(), "Save")
        val dialog = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
        // Saving an empty threshold must show the error dialog and keep the settings screen open.
        awaitOn(app) { "The account couldn't be updated. Please try again." in texts(dialog()) && app.screen is AccountSettingsFragment }

        // The store keeps the alert disabled and the old threshold, so the failed save changed
        // nothing on the server.
        val stored = server.store.ownedBy("accounts", USER).first { it.idOf("id") == "acc-checking" }
        assertEquals("false", stored.text("lowFundsAlertEnabled"))
        assertEquals("50.00", stored.text("lowFundsAlertThreshold"))
    }

    /** Signs in through the sign-in screens and, from the screen the sign-in opens, goes to the account list by the drawer. */
    private fun accountList(): AppScreens {
        val app = SignInFlow(server).signInToMain()
        // The sign-in may land on any screen, so the drawer is used only when that screen is not
        // already the account list.
        await(15_000) { app.screen != null }
        if (app.screen !is AccountListFragment) app.drawer("Accounts")
        await(15_000) { app.screen is AccountListFragment && "Everyday Checking" in app.texts }
        return app
    }

    private fun openTransactions(app: AppScreens, account: String) {
        // Goes from the list to the account's details and then to its transaction list, waiting
        // for each screen's text.
        AppScreens.click(app.screen!!.requireView(), account)
        await { app.screen is AccountDetailsFragment && "Transactions" in app.texts }
        AppScreens.click(app.screen!!.requireView(), "Transactions")
        await { app.screen is TransactionListFragment && "Payroll deposit" in app.texts }
    }

    /**
     * Opens the details of the transaction with this description in Everyday Checking. It returns
     * a lambda that re-reads the current screen's view on every call, so callers get the view that
     * is showing after a dialog closes.
     */
    private fun transactionDetails(app: AppScreens, description: String): () -> View {
        openTransactions(app, "Everyday Checking")
        AppScreens.click(app.screen!!.requireView(), description)
        await { app.screen is TransactionDetailsFragment && "Edit notes" in app.texts }
        return { app.screen!!.requireView() }
    }

    /** The texts of [among] the screen shows, in its order. */
    private fun shown(app: AppScreens, among: List<String>) = app.texts.filter { it in among }

    /** The stand-in's images of transaction [id]. */
    private fun storedImages(id: String) = transaction(id)["images"]?.jsonArray.orEmpty()

    /**
     * Returns each image row's remove view that is shown, in row order.
     */
    private fun removeButtons(images: View) = images.findViewById<ViewGroup>(TransactionR.id.image_list).children
        .map { it.findViewById<View>(TransactionR.id.remove) }.filter { it.isShown }.toList()

    /** Adds a receipt from the details by taps, a user's moment apart, and answers the camera with a small photo. */
    private fun takePhoto(app: AppScreens, details: () -> View) {
        // The count before the photo gives the expected count after it.
        val before = storedImages("tx-1").size
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppScreens.click(details(), "Add receipt")
        await { fragment<ChooseImageSourceDialogFragment>(app)?.view != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The camera permission is granted before the tap that chooses the camera.
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.CAMERA)
        AppScreens.click(fragment<ChooseImageSourceDialogFragment>(app)!!.requireView(), "Take a photo")
        awaitOn(app) { shadowOf(app.activity).peekNextStartedActivityForResult()?.intent?.action == MediaStore.ACTION_IMAGE_CAPTURE }
        // Consuming the started-for-result intent lets receiveResult answer that same request.
        val camera = shadowOf(app.activity).nextStartedActivityForResult
        // An 8 by 8 bitmap in the "data" extra is the thumbnail form in which an image-capture
        // request without an output location returns its photo.
        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 180, 90)) }
        shadowOf(app.activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        // Label wording: before 0 expects "1 image", before 1 expects "2 images".
        awaitOn(app) { app.screen is TransactionDetailsFragment && storedImages("tx-1").size == before + 1 && "${before + 1} image${if (before == 0) "" else "s"}" in texts(details()) }
    }

    private fun transaction(id: String): JsonObject = server.store.ownedBy("transactions", USER).first { it.idOf("id") == id }

    /**
     * The value under key must be an object with an "id"; getValue throws if either key is
     * missing.
     */
    private fun JsonObject.idOf(key: String) = getValue(key).jsonObject.getValue("id").jsonPrimitive.content

    /**
     * The toolbar's navigation button is the ImageButton child whose description matches the
     * toolbar's navigation content description; first throws if there is none.
     */
    private fun navigationButton(toolbar: Toolbar): View =
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton && it.contentDescription == toolbar.navigationContentDescription }

    /** Waits (a busy machine's while) for [done], telling what the screen shows if it never comes. */
    private fun awaitOn(app: AppScreens, detail: () -> String = { "" }, done: () -> Boolean) {
        // The timeout is rethrown as an AssertionError that names the screen's class, its texts
        // and the detail, with the original failure kept as its cause.
        runCatching { await(15_000, done) }.onFailure { throw AssertionError("${app.screen?.javaClass?.simpleName} ${app.texts} ${detail()}", it) }
    }

    private fun dialogFragment(manager: FragmentManager): Fragment? =
        manager.fragments.firstOrNull { it is androidx.fragment.app.DialogFragment }

    /**
     * Returns the first added fragment of type T anywhere under the activity's fragment manager,
     * or null.
     */
    private inline fun <reified T : Fragment> fragment(app: AppScreens): T? = all(app.activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isAdded }

    /**
     * Depth first, each fragment before its own children.
     */
    private fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    companion object {
        /**
         * The stub user's id, used for store ownership and expected in the opened link.
         */
        private const val USER = "u-1001"
    }
}
