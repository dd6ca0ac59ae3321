/*
 * Drives a signed-in session end to end against the shared test server. The conversations
 * container is taken from the active user's Kodein graph. A conversation is fetched and queued for
 * archiving before the session's sync layer is started. The primary institution is then rewritten
 * with conversations enabled, and the test polls until the local status reads Archived before
 * checking the server's stored copy. The server is started once per class and signIn runs before
 * each test, because the session and its graph depend on both. Stopping the sync layer after each
 * test keeps its threads from reaching into the next test.
 */
package com.welnemex.android.conversations

import android.os.Looper
import com.welnemex.android.institution.network.PrimaryInstitutionResult
import com.welnemex.android.network.gsonBuilder
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.conversation.usecase.ArchiveConversationUseCase
import com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.di.UserSessionComponent
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import com.welnemex.stub.server.with
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The signed-in session's chat sync as the app's graph builds it (V1): once the institution turns
 * conversations on, the SDK's sync runs and a queued archive reaches the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class SessionChatSyncTest {
    /**
     * Set by signIn before each test. Its sync layer is started inside the test and stopped in
     * stopChatSync.
     */
    private lateinit var session: UserSessionComponent
    /**
     * The active user's session graph as a direct Kodein handle, so instance() hands back the
     * conversations use cases and repository synchronously.
     */
    private lateinit var conversations: DKodein

    @Before
    fun signIn() {
        session = SignedInApp.signIn(server)
        // The container is looked up by the local id of the user signIn just made active, so it
        // belongs to the same session whose sync layer is held in session.
        val localUserId = SignedInApp.app.userSessionManager.getActiveLocalUserId()
        conversations = SignedInApp.app.userSessionManager.requireUserSession(localUserId).kodein.direct
    }

    @After
    fun stopChatSync() {
        // Runs after every test, failing ones included, so a started sync does not keep running
        // into the next test's session.
        runBlocking { session.conversationsSyncLayer.stop() }
    }

    @Test
    fun theSessionsChatSyncStartsOnceTheInstitutionTurnsConversationsOnAndSendsTheQueuedArchive() {
        val conversation = ConversationId("conv-1")
        runBlocking {
            // The remote conversations are fetched first so that conv-1 exists locally. Archiving
            // then only queues it, which the PendingToArchive check confirms before the sync layer
            // starts.
            conversations.instance<GetRemoteConversationsUseCase>().run()
            conversations.instance<ArchiveConversationUseCase>().run(conversation)
        }
        val stored: ConversationRepository = conversations.instance()
        assertEquals(ConversationStatus.PendingToArchive, runBlocking { stored.getConversation(conversation) }?.status)

        // Started only after the archive is queued locally, so the queued change is already
        // waiting when sync begins.
        session.conversationsSyncLayer.start()
        // The institution, as the server answers it, turns conversations on.
        val institution = server.store.obj("institution")!!
        // The server's own institution record is reused with only abilities.conversationsEnabled
        // set to true, wrapped under an institution key as the result type expects.
        val abilities = institution.getValue("abilities").jsonObject
        val answer = buildJsonObject {
            put("institution", institution.with("abilities" to abilities.with("conversationsEnabled" to JsonPrimitive(true))))
        }
        // Parsed with the same Gson serializers and deserializers as the sync API, so the
        // institution object has the shape a sync response would give.
        val parsed = gsonBuilder(SyncApi.serializers, SyncApi.deserializers).create().fromJson(answer.toString(), PrimaryInstitutionResult::class.java)
        // Only the local primary institution is written here; the test never calls the chat sync
        // directly and relies on the session reacting to this update.
        runBlocking { session.institutionLocalDataSource.updatePrimaryInstitution(parsed.institution) }

        // Polled rather than checked once, because the archive goes through the sync on other
        // threads.
        awaitTrue { runBlocking { stored.getConversation(conversation) }?.status == ConversationStatus.Archived }
        // single fails the test if the server holds conv-1 zero times or more than once.
        val onServer = server.store.list("conversations").single { it.text("conversationId") == "conv-1" }
        // The archived field is read as its primitive's content, so a stored boolean true compares
        // equal to the string "true".
        assertEquals("true", onServer["archived"]?.jsonPrimitive?.content)
    }

    /** Real sleeps with the main looper run between checks; the sync answers on its own threads. */
    private fun awaitTrue(condition: () -> Boolean) {
        // At most 400 checks 50 ms apart, about 20 seconds, before the final assertion decides.
        repeat(400) {
            if (condition()) return
            Thread.sleep(50)
            // Idling the main looper lets work posted to the main thread run, since Robolectric's
            // paused looper would otherwise hold it.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // One more check after the loop, so a condition reached during the last sleep still
        // passes.
        assertTrue("condition not reached", condition())
    }

    companion object {
        /**
         * Shared by all tests in the class. It is started once before the first test and stopped
         * after the last.
         */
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
