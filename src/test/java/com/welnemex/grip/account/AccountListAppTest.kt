/*
 * Drives the signed-in app under Robolectric against one stub server that every test in the class
 * shares; it is started before the first test and stopped after the last. Each test seeds a synced
 * session and opens the app's screens. It goes to the accounts through the drawer and waits with
 * await until the expected fragment and texts are on screen. It then compares what the screen
 * shows with the server's store. The picker test listens on the list screen before opening the
 * picker. The reorder test replays one drag as raw touch events and checks the new text order.
 */
package com.welnemex.grip.account

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.view.AccountDetailsFragment
import com.welnemex.android.account.view.AccountDualPaneFragment
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.android.account.view.AccountReorderFragment
import com.welnemex.android.account.view.AccountSelectionFragment
import com.welnemex.android.account.view.setOnAccountSelectedListener
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The signed-in app's account list (its start; on tablets beside the details), filled by the session's sync, its account picker and its reorder screen. */
@RunWith(RobolectricTestRunner::class)
// A phone of today's height holds the whole list.
@Config(application = GripApplication::class, qualifiers = "w360dp-h800dp")
class AccountListAppTest {
    /**
     * Only texts that are account names survive the filter, so headers and balances drop out. A
     * missing, extra or reordered account then breaks the equality with the store's order of the
     * first user's accounts.
     */
    @Test
    fun theDrawersAccountsListsTheSyncedAccounts() {
        AppScreens.syncedSession(server)
        val app = AppScreens.open().apply { drawer("Accounts") }
        // Waiting for an account name, not just the fragment, makes sure the sync has filled the
        // list before the store is read.
        await { app.screen is AccountListFragment && "Everyday Checking" in app.texts }
        val names = server.store.ownedBy("accounts", server.store.users.first().welnemexId).map { it.text("name") }
        assertEquals(names, app.texts.filter { it in names })
    }

    @Test
    fun theAccountPickerReturnsTheChosenAccount() {
        AppScreens.syncedSession(server)
        val app = AppScreens.open().apply { drawer("Accounts") }
        await { app.screen is AccountListFragment && "Rainy Day Savings" in app.texts }
        val chosen = mutableListOf<AccountId>()
        // The listener sits on the list screen before the picker opens, so a selection made in the
        // picker and delivered back to the list lands in chosen. Checking the whole list proves
        // exactly one selection arrived.
        app.screen!!.setOnAccountSelectedListener { chosen += it }

        app.nav.navigate(AccountDestinations.toAccountSelection, AccountDestinations.AccountSelection.Args("acc-checking").toBundle())
        // startsWith is used because a picker row's text need only begin with the account name.
        await { app.screen is AccountSelectionFragment && app.texts.any { it.startsWith("Rainy Day Savings") } }
        // clickableWithText returns the nearest clickable ancestor of the matching label, so the
        // click reaches the row and not just its text.
        clickableWithText(app.screen!!.requireView(), "Rainy Day Savings")!!.performClick()

        await { app.screen is AccountListFragment }
        assertEquals(listOf(AccountId("acc-savings")), chosen)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletTheListSitsBesideTheFirstAccountsDetails() {
        AppScreens.syncedSession(server)
        val app = AppScreens.open().apply { drawer("Accounts") }
        await { app.screen is AccountDualPaneFragment && "Rainy Day Savings" in app.texts }
        val panes = app.screen!!.childFragmentManager
        // The details pane fills in after the list, so this waits until it shows acc-checking, the
        // first account, before the list pane is checked.
        await { (panes.findFragmentById(R.id.account_details_frame) as? AccountDetailsFragment)?.accountId == AccountId("acc-checking") }
        assertTrue(panes.findFragmentById(R.id.account_list_frame) is AccountListFragment)
    }

    @Test
    fun aRowDraggedDownPastTwoRowsMovesThere() {
        AppScreens.syncedSession(server)
        val app = AppScreens.open().apply { drawer("Accounts") }
        await { app.screen is AccountListFragment && "Rainy Day Savings" in app.texts }
        app.nav.navigate(AccountDestinations.AccountList.toAccountReorder)
        await { app.screen is AccountReorderFragment && "Rainy Day Savings" in app.texts }
        val list = app.screen!!.requireView().findViewById<RecyclerView>(R.id.reorder_list)
        // Snapshot of the order before the drag; the expected order is built from it below.
        val names = app.texts
        // The user holds the first row and drags it down past the next two in one gesture (the first
        // move only hands the gesture to the drag).
        val height = list.getChildAt(0).height.toFloat()
        // Every event carries this one down time, so the list treats them as a single gesture.
        // Idling the main looper after each event lets posted drag work run before the next event.
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10f, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        touch(MotionEvent.ACTION_DOWN, height / 2)
        (list.getItemDecorationAt(0) as ItemTouchHelper).startDrag(list.findViewHolderForAdapterPosition(0)!!)
        touch(MotionEvent.ACTION_MOVE, height / 2)
        // With row height h the finger starts at 0.5h and passes 1.5h and then 2.5h, the midpoints
        // of the second and third rows.
        touch(MotionEvent.ACTION_MOVE, height * 1.7f)
        touch(MotionEvent.ACTION_MOVE, height * 2.9f)
        touch(MotionEvent.ACTION_UP, height * 2.9f)
        // Reading texts while rows are still animating could give a stale order.
        await { !list.isAnimating }
        // For rows A, B, C, D, E the expectation is [B, C] + A + [D, E], so the first row lands
        // third and the rest keep their order.
        assertEquals(names.drop(1).take(2) + names[0] + names.drop(3), app.texts)
    }

    /**
     * Searches depth first for the first TextView whose text starts with text, then climbs from it
     * through its parents to the first clickable view. It returns null if nothing matches or no
     * clickable view sits on that path. When the root view itself is a matching TextView, that
     * view is returned without the clickable check.
     */
    private fun clickableWithText(view: View, text: String): View? = when {
        view is TextView && view.text.startsWith(text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickableWithText(view.getChildAt(it), text) }
            ?.let { found -> generateSequence(found) { it.parent as? View }.firstOrNull { it.isClickable } }
        else -> null
    }

    companion object {
        /**
         * Set once in startServer and shared by every test in the class.
         */
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = SignedInApp.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
