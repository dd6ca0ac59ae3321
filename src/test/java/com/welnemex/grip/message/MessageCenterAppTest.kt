package com.welnemex.grip.message

import com.welnemex.android.message.view.MessageListFragment
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The message center as the app opens it from its root graph: the bank's messages and the alert
 * inbox, both brought in by the session's sync, listed together.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class MessageCenterAppTest {
    @Test
    fun theMessageCenterListsTheSyncedMessagesAndAlerts() {
        AppScreens.syncedSession(server)
        val app = AppScreens.open()
        app.nav.navigate(AppDestinations.toMessages)
        val owner = server.store.users.first().welnemexId
        val titles = (server.store.ownedBy("messages", owner) + server.store.ownedBy("alerts", owner)).map { it.text("title") }
        await { app.screen is MessageListFragment && app.texts.containsAll(titles) }
        assertEquals(4, titles.size)
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = SignedInApp.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
