package com.welnemex.grip.fragment

import android.widget.EditText
import com.welnemex.android.account.R as AccountR
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInFlow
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
        val app = SignInFlow(server).signInToMain()
        app.drawer("Accounts")
        await { app.screen is AccountListFragment }
        shadowOf(app.activity).clickMenuItem(AccountR.id.add_connection)
        await { app.screen is AccountProcessContainerFragment && "Add account" in app.texts }
        click(app.screen!!.requireView(), "Add account")

        await { app.screen is AddAccountProcessFragment }
        val screen = app.screen!!.requireView()
        screen.findViewById<EditText>(R.id.add_account_process_query).setText("harbor")
        await { "Harbor National Bank" in app.texts }
        click(screen, "Harbor National Bank")
        screen.findViewById<EditText>(R.id.add_account_process_username).setText("jordan.h")
        screen.findViewById<EditText>(R.id.add_account_process_password).setText("Harbor-2024")
        click(screen, "Connect accounts")

        await { "Your accounts at Harbor National Bank were added." in app.texts }
        val added = server.store.ownedBy("accounts", "u-1001").filter { it.text("name") == "Harbor National Bank Checking" }
        assertEquals(1, added.size)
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
