/*
 * Checks, under Robolectric against a stub server started once for the whole class, that the
 * add-connection process lists the institution's choices in a fixed order and that its "Add
 * account" choice leads to the add-account process. The test syncs a signed-in session and opens
 * the Accounts list from the drawer. It then navigates straight to the process container with the
 * ADD_CONNECTION type instead of tapping through the list.
 */
package com.welnemex.grip.account

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.navigation.AccountProcessContainerProcessType
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.fragment.AccountProcessContainerFragment
import com.welnemex.stub.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The account list's add connection: the choices the institution offers, and where one leads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class AddConnectionAppTest {
    @Test
    fun addConnectionListsTheInstitutionsChoicesAndAddAccountOpensTheAddAccountProcess() {
        AppScreens.syncedSession(server)
        val app = AppScreens.open().apply { drawer("Accounts") }
        await { app.screen is AccountListFragment }

        app.nav.navigate(
            AccountDestinations.AccountList.toAccountProcessContainer,
            AccountDestinations.AccountProcessContainer.Args(AccountProcessContainerProcessType.ADD_CONNECTION).toBundle(),
        )
        // The seeded institution: an account-opening link, other institutions' accounts and other users; no external transfers.
        val choices = listOf("Open a checking account", "Add account", "Add profile")
        await { app.screen is AccountProcessContainerFragment && choices.all { it in app.texts } }
        // Filtering the shown texts down to the expected choices plus the transfer choice checks
        // their order and that the transfer choice is absent: had it been shown, the filtered list
        // would hold four entries and the equality would fail.
        assertEquals(choices, app.texts.filter { it in choices + "Add an account at another bank for transfers" })

        clickable(app.screen!!.requireView(), "Add account")!!.performClick()
        await { app.nav.currentDestination?.id == R.id.add_account_process }
    }

    /**
     * Searches depth-first for the first TextView whose text equals [text], then walks up its
     * parents to the nearest clickable view, since the label itself may not take the click; null
     * when the text or a clickable ancestor is not found.
     */
    private fun clickable(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it), text) }
            ?.let { found -> generateSequence(found) { it.parent as? View }.firstOrNull { it.isClickable } }
        else -> null
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = SignedInApp.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
