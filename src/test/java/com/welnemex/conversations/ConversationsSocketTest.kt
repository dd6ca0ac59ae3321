/*
 * Builds a ConversationsWebSocket from networkModule and syncModule. The container binds the
 * client, user, clock, logger, flags and IO context these modules take from outside, and points
 * the port at a ConversationsSocket that shares the REST server's store. The single test opens the
 * socket, waits for Connected, then checks two paths: a sent message returns through
 * onIncomingMessage as CONFIRMED, and a message the server pushes to the user arrives as incoming
 * from the agent. tearDown cancels the cancellation Job before closing the socket server and then
 * ConversationsServer.
 */
package com.welnemex.conversations

import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.common.network.Environment
import com.welnemex.conversations.common.persistence.UserDataSource
import com.welnemex.conversations.common.persistence.UserRepository
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.di.networkModule
import com.welnemex.conversations.di.syncModule
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.message.model.MessageId
import com.welnemex.conversations.message.model.MessageStatus
import com.welnemex.conversations.sync.model.ServerConnectionStatus
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import com.welnemex.stub.server.ConversationsSocket
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import java.util.Date
import kotlin.coroutines.CoroutineContext

/**
 * The socket session (S2) as the sync module builds it: it connects with the app's client, a sent
 * message comes back confirmed from the server, and an agent's message arrives as incoming.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationsSocketTest {
    private val stub = ConversationsServer()
    /**
     * Shares stub's store, so the socket server knows the same users and conversations as the REST
     * server.
     */
    private val socketServer = ConversationsSocket.start(stub.server.store)
    /**
     * Bound in the container under the tag "cancellation"; tearDown cancels it first.
     */
    private val cancellation = Job()

    private val webSocket: ConversationsWebSocket = Kodein {
        import(networkModule(), allowOverride = true)
        import(syncModule())
        bind<HttpClient>() with singleton { stub.client }
        bind<Environment>() with provider { Environment.PRODUCTION }
        // A UserRepository wrapping a source fixed to u-1001, the user the server pushes to below.
        bind<UserRepository>() with provider {
            UserRepository(object : UserDataSource {
                override suspend fun getCurrentUserIdSync() = UserId("u-1001")
            })
        }
        bind<DateTimeFactory>() with singleton { DateTimeFactory() }
        bind<Logger>() with singleton {
            object : Logger {
                override fun log(message: String) = Unit
                override fun logError(throwable: Throwable) = throwable.printStackTrace()
            }
        }
        // Verbose HTTP logs are on here, unlike in ConversationsSdk.
        bind<Boolean>(tag = "verboseHttpLogs") with provider { true }
        bind<Boolean>(tag = "isTestRun") with provider { true }
        bind<CoroutineContext>(tag = "io") with provider { Dispatchers.IO }
        // A singleton, so the container hands out this very Job, the one tearDown cancels.
        bind<Job>(tag = "cancellation") with singleton { cancellation }
        // The stand-in serves the socket on a port of its own.
        bind<Int>(tag = "port", overrides = true) with provider { socketServer.port }
    }.direct.instance()

    @After
    fun tearDown() {
        cancellation.cancel()
        socketServer.close()
        stub.close()
    }

    @Test
    fun sentMessageIsConfirmedByTheServerAndAgentRepliesArriveIncoming() = runBlocking {
        // Caps the whole exchange at 20_000 ms; past that, withTimeout throws and the test fails.
        withTimeout(20_000) {
            webSocket.open()
            // Nothing is sent until the status flow emits Connected.
            webSocket.onConnectionStatusChange().first { it == ServerConnectionStatus.Connected }

            // UNDISPATCHED runs the collector at once, up to its first suspension, before send is
            // called, so collection has begun before the server's echo can arrive.
            val echo = async(start = CoroutineStart.UNDISPATCHED) { webSocket.onIncomingMessage().first() }
            webSocket.send(
                Message(
                    messageId = MessageId("m-new"),
                    conversationId = ConversationId("conv-2"),
                    author = Author(UserId("u-1001")),
                    date = Date(1765901000000),
                    direction = Direction.OUTGOING,
                    text = "Can I raise my card limit?",
                    status = MessageStatus.PENDING_SEND,
                ),
            )
            // The echo carries the same id, direction and text, with its status moved from
            // PENDING_SEND to CONFIRMED.
            val confirmed = echo.await()
            assertEquals(MessageId("m-new"), confirmed.messageId)
            assertEquals(MessageStatus.CONFIRMED, confirmed.status)
            assertEquals(Direction.OUTGOING, confirmed.direction)
            assertEquals("Can I raise my card limit?", confirmed.text)

            // Started the same way, and for the same reason, before the push.
            val reply = async(start = CoroutineStart.UNDISPATCHED) { webSocket.onIncomingMessage().first() }
            // Pushed to u-1001 only. The payload carries no direction, and the test checks that
            // the client reports it as INCOMING, with the author id matching userId.id.
            socketServer.push(
                "u-1001",
                buildJsonObject {
                    putJsonObject("com.welnemex.conversations.api.Message") {
                        put("conversationId", "conv-2")
                        put("messageId", "m-agent")
                        putJsonObject("userId") {
                            put("userType", "ENTERPRISE")
                            put("id", "agent-7")
                        }
                        put("timestamp", 1765901060000)
                        put("body", "Yes, I can help with that.")
                    }
                },
            )
            val incoming = reply.await()
            assertEquals(Direction.INCOMING, incoming.direction)
            assertEquals(UserId("agent-7"), incoming.author.userId)
        }
        // Runs only when the timed block returns normally; if it throws, tearDown still cancels
        // the Job and closes both servers.
        webSocket.close()
    }
}
