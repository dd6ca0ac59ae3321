/*
 * Runs the typing round trip against the SDK's stub server and socket. The conversation is synced
 * and the remote list fetched, and then the socket is opened and awaited as Connected.
 * NotifyUserTypingUseCase then runs on an IO coroutine fed from a subject, while the test polls
 * the stub store until a typing record appears. For the reverse direction, the test captures the
 * next agent typing event from the socket and pushes a KeysTyped payload for the user. It then
 * runs the captured event through AgentTypingProcessor so GetAgentsTypingUseCase can read it back.
 */
package com.welnemex.conversations

import com.welnemex.conversations.author.usecase.GetAgentsTypingUseCase
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase
import com.welnemex.conversations.conversation.usecase.NotifyUserTypingUseCase
import com.welnemex.conversations.conversation.usecase.SyncConversationUseCase
import com.welnemex.conversations.sync.model.ServerConnectionStatus
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import com.welnemex.conversations.sync.processor.AgentTypingProcessor
import com.welnemex.stub.server.text
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

/**
 * Typing in a conversation (C3): the user's typing notice reaches the server over the socket, and
 * an agent's typing notice from the server shows in the thread's typing agents.
 */
@RunWith(RobolectricTestRunner::class)
class TypingTest {
    private val sdk = ConversationsSdk()
    private val seeded = ConversationId("conv-1")

    @After
    fun tearDown() = sdk.close()

    /**
     * Returns the typing object on the stub's record for conv-1, or null until one is written;
     * first throws if that conversation is missing from the store.
     */
    private fun serverTyping(): JsonObject? =
        sdk.stub.server.store.list("conversations").first { it.text("conversationId") == seeded.id }["typing"]?.jsonObject

    @Test
    fun theUsersTypingReachesTheServerAndAnAgentsTypingShows() = runBlocking {
        sdk.kodein.instance<SyncConversationUseCase>().run(seeded)
        sdk.kodein.instance<GetRemoteConversationsUseCase>().run()
        val webSocket: ConversationsWebSocket = sdk.kodein.instance()
        // A key typed before the use case subscribes still counts.
        val keys = BehaviorSubject.create<ConversationId>()

        // All socket steps share one 20 s limit, so a missing record or event fails the test
        // instead of hanging it.
        withTimeout(20_000) {
            webSocket.open()
            webSocket.onConnectionStatusChange().first { it == ServerConnectionStatus.Connected }
            // run keeps going until keys completes, so it runs in its own coroutine and is joined
            // later.
            val notifying = launch(Dispatchers.IO) { sdk.kodein.instance<NotifyUserTypingUseCase>().run(keys) }
            keys.onNext(seeded)
            // Polls every 50 ms until the notice is stored at the stub.
            while (serverTyping() == null) delay(50)
            // Completing the subject lets run return, so the join below ends.
            keys.onComplete()
            notifying.join()

            // UNDISPATCHED starts collecting right away, before the push, so the event cannot slip
            // past.
            val agentTyping = async(start = CoroutineStart.UNDISPATCHED) { webSocket.onAgentTyping().first() }
            // Pushed to user u-1001; it describes agent-7, an ENTERPRISE user, typing in conv-1.
            sdk.socket.push(
                "u-1001",
                buildJsonObject {
                    putJsonObject("com.welnemex.conversations.api.KeysTyped") {
                        put("conversationId", seeded.id)
                        putJsonObject("userId") {
                            put("userType", "ENTERPRISE")
                            put("id", "agent-7")
                        }
                        put("timestamp", 1765901060000)
                        putJsonObject("userDetails") { put("firstName", "Avery") }
                    }
                },
            )
            sdk.kodein.instance<AgentTypingProcessor>().processItem(agentTyping.await()).blockingAwait()
        }
        // Closed after the timeout block, once both directions are done.
        webSocket.close()

        val typing = serverTyping()!!
        assertEquals(seeded.id, typing.text("conversationId"))
        assertEquals("u-1001", typing["userId"]!!.jsonObject.text("id"))
        // The user's own notice carries the CONSUMER type and the user's id, unlike the pushed
        // agent's ENTERPRISE.
        assertEquals("CONSUMER", typing["userId"]!!.jsonObject.text("userType"))
        // The first name comes from the pushed userDetails.
        val shown = sdk.kodein.instance<GetAgentsTypingUseCase>().buildObservable(seeded).blockingFirst()
        assertEquals(listOf("Avery"), shown.map { it.agent.firstName })
    }
}
