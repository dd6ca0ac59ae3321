package com.welnemex.grip.notification

import android.os.Looper
import com.onesignal.ReceivedPush
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A conversation push for the active user, handed to the handler the manifest names for the push
 * library, makes that user's session (past the passcode) fetch the conversations from the server and store them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class ConversationPushTest {

    @Test
    fun aConversationPushForTheActiveUserRefreshesTheirConversations() {
        val session = SignedInApp.signIn(server)
        // Past the passcode, as the sign-in's move to the dashboard leaves it (a cold start asks for it).
        session.passcodeManager.setShouldCheckForPasscode(false)
        val localUserId = SignedInApp.app.userSessionManager.getActiveLocalUserId()
        val stored: ConversationRepository = SignedInApp.app.userSessionManager.requireUserSession(localUserId).kodein.direct.instance()
        val push = ReceivedPush(JSONObject().put("notificationType", "Conversation").put("userId", server.store.users.first().welnemexId))

        WelnemexRemoteNotificationReceivedHandler().remoteNotificationReceived(SignedInApp.app, push)

        assertNotNull(push.completed)
        awaitTrue { runBlocking { stored.getConversation(ConversationId("conv-1")) } != null }
    }

    @Test
    fun aConversationPushWithoutAUserIdIsCompleted() {
        val session = SignedInApp.signIn(server)
        session.passcodeManager.setShouldCheckForPasscode(false)
        val push = ReceivedPush(JSONObject().put("notificationType", "Conversation"))

        // A push without "userId" matches no user; it is still handled and completed.
        WelnemexRemoteNotificationReceivedHandler().remoteNotificationReceived(SignedInApp.app, push)

        assertNotNull(push.completed)
    }

    /** Real sleeps with the main looper run between checks; the refresh runs on its own threads. */
    private fun awaitTrue(condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("condition not reached", condition())
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = SignedInApp.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
