/*
 * Checks the signed-in account list after AppScreens.syncedSession has filled the app from the
 * class's StubServer, then opens it through the navigation drawer. The list is compared against
 * the accounts the server store holds for the seeded user. Every wait requires both the expected
 * fragment type and an expected text, because the sync and the fragment transactions finish
 * asynchronously. The picker test opens AccountSelection on top of the list and collects its
 * result through a listener on the list fragment; the tablet test uses the sw600dp qualifier to
 * get the dual-pane screen instead.
 */
package com.welnemex.grip.account

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.view.AccountDetailsFragment
import com.welnemex.android.account.view.AccountDualPaneFragment
import com.welnemex.android.account.view.AccountListFragment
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
import org.robolectric.annotation.Config

/** The signed-in app's account list (its start; on tablets beside the details), filled by the session's sync, and its account picker. */
@RunWith(RobolectricTestRunner::class)
// A phone of today's height holds the whole list.
@Config(application = GripApplication::class, qualifiers = "w360dp-h800dp")
class AccountListAppTest {
    @Test
    fun theDrawersAccountsListsTheSyncedAccounts() {
        AppScreens.syncedSession(server)
        val app = AppScreens.open().apply { drawer("Accounts") }
        await { app.screen is AccountListFragment && "Everyday Checking" in app.texts }
        // These are the store's accounts for the seeded user, in store order. Filtering the
        // screen's texts down to these names keeps the on-screen order, so the equality checks
        // that every account appears, appears once and appears in store order.
        val names = server.store.ownedBy("accounts", server.store.users.first().welnemexId).map { it.text("name") }
        assertEquals(names, app.texts.filter { it in names })
    }

    @Test
    fun theAccountPickerReturnsTheChosenAccount() {
        AppScreens.syncedSession(server)
        val app = AppScreens.open().apply { drawer("Accounts") }
        await { app.screen is AccountListFragment && "Rainy Day Savings" in app.texts }
        val chosen = mutableListOf<AccountId>()
        // The listener is set on the list fragment before the picker opens, because the picked
        // AccountId must come back to the list when the picker closes.
        app.screen!!.setOnAccountSelectedListener { chosen += it }

        app.nav.navigate(AccountDestinations.toAccountSelection, AccountDestinations.AccountSelection.Args("acc-checking").toBundle())
        // Rows are matched by prefix, so a row whose text continues past the account name still
        // counts.
        await { app.screen is AccountSelectionFragment && app.texts.any { it.startsWith("Rainy Day Savings") } }
        // The click goes to the clickable ancestor of the matching text, not to the TextView
        // itself.
        clickableWithText(app.screen!!.requireView(), "Rainy Day Savings")!!.performClick()

        await { app.screen is AccountListFragment }
        // Exactly one selection must arrive, and it must be the savings account.
        assertEquals(listOf(AccountId("acc-savings")), chosen)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletTheListSitsBesideTheFirstAccountsDetails() {
        AppScreens.syncedSession(server)
        val app = AppScreens.open().apply { drawer("Accounts") }
        await { app.screen is AccountDualPaneFragment && "Rainy Day Savings" in app.texts }
        val panes = app.screen!!.childFragmentManager
        // The details pane fills in after the list, so the test waits until it shows acc-checking,
        // the first account.
        await { (panes.findFragmentById(R.id.account_details_frame) as? AccountDetailsFragment)?.accountId == AccountId("acc-checking") }
        assertTrue(panes.findFragmentById(R.id.account_list_frame) is AccountListFragment)
    }

    /**
     * Searches depth-first for the first TextView whose text starts with the given text, then
     * walks up from it to the nearest clickable view, including itself. The result is null if
     * nothing matches or no ancestor is clickable. A matching root TextView is returned even if it
     * is not clickable.
     */
    private fun clickableWithText(view: View, text: String): View? = when {
        view is TextView && view.text.startsWith(text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickableWithText(view.getChildAt(it), text) }
            ?.let { found -> generateSequence(found) { it.parent as? View }.firstOrNull { it.isClickable } }
        else -> null
    }

    companion object {
        /**
         * Shared by all tests in the class and started before GripApplication exists; the tablet
         * test reuses the same store.
         */
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = SignedInApp.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
