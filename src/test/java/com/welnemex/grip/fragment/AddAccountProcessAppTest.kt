package com.welnemex.grip.fragment

import android.app.AlertDialog
import android.os.Looper
import android.widget.EditText
import com.welnemex.android.account.R as AccountR
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The account list's add connection, Add account: another bank found, signed in to, its accounts connected. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class AddAccountProcessAppTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    @Test
    fun addAccountConnectsTheAccountsOfAnotherBank() {
        connect(SignInFlow(server).signInToMain(), "Harbor National Bank")
        val added = server.store.ownedBy("accounts", "u-1001").filter { it.text("name") == "Harbor National Bank Checking" }
        assertEquals(1, added.size)
    }

    @Test
    fun aConnectionAddedIsRemovedFromItsSettingsAndGoneAtTheStandIn() {
        val app = SignInFlow(server).signInToMain()
        connect(app, "Prairie Savings and Loan")
        app.nav.navigate(AppDestinations.toSettings)
        await { "Prairie Savings and Loan" in app.texts }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(app.screen!!.requireView(), "Prairie Savings and Loan")
        await { "Remove" in app.texts }
        click(app.screen!!.requireView(), "Remove")
        await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { "User profile" in app.texts && "Prairie Savings and Loan" !in app.texts }
        assertEquals(listOf("inst-201"), server.store.ownedBy("connectedInstitutions", "u-1001").map { it.text("id") })
        assertEquals(emptyList<String>(), server.store.ownedBy("accounts", "u-1001").map { it.text("name") }.filter { it.startsWith("Prairie") })
    }

    /** Accounts → add connection → Add account: the [institution] found and signed in to. */
    private fun connect(app: AppScreens, institution: String) {
        app.drawer("Accounts")
        await { app.screen is AccountListFragment }
        shadowOf(app.activity).clickMenuItem(AccountR.id.add_connection)
        await { app.screen is AccountProcessContainerFragment && "Add account" in app.texts }
        click(app.screen!!.requireView(), "Add account")

        await { app.screen is AddAccountProcessFragment }
        val screen = app.screen!!.requireView()
        screen.findViewById<EditText>(R.id.add_account_process_query).setText(institution.substringBefore(" "))
        await { institution in app.texts }
        click(screen, institution)
        screen.findViewById<EditText>(R.id.add_account_process_username).setText("jordan.h")
        screen.findViewById<EditText>(R.id.add_account_process_password).setText("Harbor-2024")
        click(screen, "Connect accounts")

        await { "Your accounts at $institution were added." in app.texts }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServerBeforeTheApp() {
            SignInFlow.freshServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = SignInFlow.stopServer()
    }
}
