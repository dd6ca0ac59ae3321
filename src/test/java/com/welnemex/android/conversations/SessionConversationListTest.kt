/*
 * Checks the signed-in session's conversations use cases against the test server, each resolved
 * from the active user's Kodein graph as the app builds it. Before each test the user signs in
 * again. Each test then does one of three things: fetches the remote list and creates a draft;
 * copies picture bytes to a content Uri; or loads an agent and compares the result with the
 * session's local store. The server is started once per class and shared, so the tests rely only
 * on what it seeds, such as conv-1 and agent-7.
 */
package com.welnemex.android.conversations

import android.net.Uri
import arrow.core.Some
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.persistence.AgentLocalDataSource
import com.welnemex.conversations.author.usecase.LoadAgentDetailsUseCase
import com.welnemex.conversations.camera.usecase.CopyFileUseCase
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase
import com.welnemex.conversations.conversation.usecase.GetConversationsUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DKodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The host's conversation calls on the signed-in session's conversations container, as the app's
 * graph builds it: the list of the server's conversations (H1), a new conversation (H2), a camera
 * picture as a file to attach (H6) and an agent's details (H7).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class SessionConversationListTest {
    /**
     * Reassigned by signIn before each test, so every test resolves from the session it just
     * signed into.
     */
    private lateinit var conversations: DKodein

    @Before
    fun signIn() {
        SignedInApp.signIn(server)
        val localUserId = SignedInApp.app.userSessionManager.getActiveLocalUserId()
        conversations = SignedInApp.app.userSessionManager.requireUserSession(localUserId).kodein.direct
    }

    @Test
    fun theHostsListShowsTheServersConversationsAndANewOneStartsAsADraft() {
        // run must report success. The remote fetch has to happen before GetConversationsUseCase
        // can list conv-1.
        assertTrue(runBlocking { conversations.instance<GetRemoteConversationsUseCase>().run() })
        val list = conversations.instance<GetConversationsUseCase>()

        // blockingFirst takes only the first emission, so the list must already hold exactly the
        // one server conversation when it is subscribed.
        assertEquals(listOf(ConversationId("conv-1")), list.buildObservable(Unit).blockingFirst().map { it.conversationId })

        val created = runBlocking { conversations.instance<CreateNewConversationUseCase>().run(Unit) }
        // created is the new conversation's id. Reading it back from the repository shows how it
        // was stored, and !! fails the test if it was not stored at all.
        val draft = runBlocking { conversations.instance<ConversationRepository>().getConversation(created) }!!
        assertEquals(ConversationStatus.Open, draft.status)
        // A new conversation is expected to be Open and to carry a defined draft message.
        assertTrue(draft.draftMessage.isDefined())
    }

    @Test
    fun aCameraPictureBecomesATemporaryFileToAttach() {
        val params = CopyFileUseCase.Params("photo.jpg", byteArrayOf(1, 2, 3))
        // The cast fails the test if the copy returns None instead of a Uri.
        val uri = (runBlocking { conversations.instance<CopyFileUseCase>().run(params) } as Some<Uri>).value

        // Reading through the app's content resolver proves that the Uri resolves and holds
        // exactly the bytes 1, 2, 3.
        val copied = SignedInApp.app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        assertEquals(listOf<Byte>(1, 2, 3), copied.toList())
    }

    @Test
    fun anAgentsDetailsComeFromTheServerAndStayInTheSessionsStore() {
        // No local setup happens first, so these details can only come from the server.
        val details = runBlocking { conversations.instance<LoadAgentDetailsUseCase>().run(UserId("agent-7")) }

        assertEquals("Member services", (details as Some<Author>).value.bio)
        // The same Some is expected from the session's agent store, which shows the loaded details
        // were saved there.
        assertEquals(details, runBlocking { conversations.instance<AgentLocalDataSource>().getAgent(UserId("agent-7")) })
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
        fun stopServer() {
            SignedInApp.stopServer(server)
        }
    }
}
