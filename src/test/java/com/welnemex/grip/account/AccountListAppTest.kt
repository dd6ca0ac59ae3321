package com.welnemex.grip.account

import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The signed-in app opens on its account list, filled by the session's sync from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class AccountListAppTest {
    @Test
    fun theAppOpensOnTheAccountListWithTheSyncedAccounts() {
        AppScreens.syncedSession(server)
        val app = AppScreens.open()
        await { app.screen is AccountListFragment && "Everyday Checking" in app.texts }
        val names = server.store.ownedBy("accounts", server.store.users.first().welnemexId).map { it.text("name") }
        assertEquals(names, app.texts.filter { it in names })
    }

    @After
    fun forgetApplication() = AppScreens.forgetApplication()

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = SignedInApp.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
