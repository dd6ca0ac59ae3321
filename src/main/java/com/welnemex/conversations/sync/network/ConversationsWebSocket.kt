/*
 * Keeps one WebSocket connection to the consumer conversations endpoint, sends outgoing commands
 * queued on a channel, and turns each incoming JSON frame into a domain event on its own shared
 * flow. open launches connect in a supervised scope. connect records the connection time,
 * publishes Connected, and then runs two coroutines on the session: a sender that drains the
 * sending channel and a receiver that decodes frames for the current user id. The session stays
 * open until the sending channel is closed, either by close() or by a Close frame from the server.
 * The receiver is then cancelled, and a completion hook sets the status back to Disconnected.
 */
package com.welnemex.conversations.sync.network

import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.network.NetworkAttachment
import com.welnemex.conversations.attachment.network.toDomain
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import com.welnemex.conversations.authenticatedForms.network.NetworkAuthenticatedForm
import com.welnemex.conversations.authenticatedForms.network.NetworkAuthenticatedFormSubmission
import com.welnemex.conversations.authenticatedForms.network.toDomain
import com.welnemex.conversations.author.model.AgentTyping
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.network.NetworkUserJoined
import com.welnemex.conversations.autoReply.model.AutoReply
import com.welnemex.conversations.autoReply.network.NetworkAutoReply
import com.welnemex.conversations.autoReply.network.toDomain
import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.choosenoun.network.NetworkChooseNoun
import com.welnemex.conversations.choosenoun.network.toDomain
import com.welnemex.conversations.common.persistence.UserRepository
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.common.util.reportingCoroutineExceptionHandler
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ReadMarker
import com.welnemex.conversations.conversation.network.NetworkReadMarker
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.deletion.network.NetworkDeletedElement
import com.welnemex.conversations.deletion.network.toDomain
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.message.network.NetworkMessage
import com.welnemex.conversations.message.network.toDomain
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.network.NetworkNoun
import com.welnemex.conversations.noun.network.toDomain
import com.welnemex.conversations.sync.model.NetworkKeysTyped
import com.welnemex.conversations.sync.model.ServerConnectionStatus
import com.welnemex.conversations.sync.model.UserJoined
import com.welnemex.conversations.sync.model.WebSocketCommand
import com.google.gson.Gson
import io.ktor.client.HttpClient
import io.ktor.client.features.websocket.DefaultClientWebSocketSession
import io.ktor.client.features.websocket.ws
import io.ktor.http.URLProtocol
import io.ktor.http.cio.websocket.CloseReason
import io.ktor.http.cio.websocket.Frame
import io.ktor.http.cio.websocket.close
import io.ktor.http.cio.websocket.readReason
import io.ktor.http.cio.websocket.readText
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * port defaults to 0 and is passed straight to ws. parentJob becomes the parent of this instance's
 * supervisor job, so cancelling it cancels every connection coroutine launched here.
 */
class ConversationsWebSocket (
    private val client: HttpClient,
    private val hostUrl: String,
    override val gson: Gson,
    override val userRepository: UserRepository,
    override val dateTimeFactory: DateTimeFactory,
    override val logger: Logger,
    override val verboseLogs: Boolean,
    private val isTestRun: Boolean,
    val ioDispatcher: CoroutineContext,
    val port: Int = 0,
    parentJob: Job
    ): ConversationsWebSocketSerializationHelpers, ConversationsWebSocketLoggingHelpers {

    /** Elapsed realtime at which the current connection was opened */
    var connectedAt = 0L

    /**
     * This is replaced by each new connection and is null before the first one, in which case
     * close() only closes the channel and publishes the status.
     */
    private var session: DefaultClientWebSocketSession? = null

    /** Set when the server closed the connection with a 4xxx code */
    private var shouldNotReconnect = false

    /**
     * Because of the SupervisorJob, a failure in one launched connect does not cancel its siblings
     * or the parent. Uncaught exceptions go to the logger's reporting handler.
     */
    private val scope: CoroutineScope = CoroutineScope(ioDispatcher + SupervisorJob(parentJob) + logger.reportingCoroutineExceptionHandler())

    /**
     * This is a rendezvous channel, so every send suspends until a running sender coroutine takes
     * the command. It is a var because a closed channel cannot be reopened, so connect swaps in a
     * new one.
     */
    internal  var sending = Channel<WebSocketCommand>()
    /**
     * These default shared flows have no replay and no buffer. An event emitted while nothing
     * collects is dropped, and otherwise emit suspends until every collector has taken it, which
     * holds up the receive loop.
     */
    private val onIncomingReadMarker = MutableSharedFlow<ReadMarker>()
    private val onIncomingMessage = MutableSharedFlow<Message>()
    private val onDeletion = MutableSharedFlow<Deletion>()
    private val onUserJoinedEvent = MutableSharedFlow<UserJoined>()
    private val onAgentTyping = MutableSharedFlow<AgentTyping>()
    private val onAttachment = MutableSharedFlow<Attachment>()
    private val onNoun = MutableSharedFlow<Noun>()
    private val onChooseNoun = MutableSharedFlow<ChooseNoun>()
    private val onAuthenticatedForm = MutableSharedFlow<AuthenticatedForm>()
    private val onAuthenticatedFormSubmission = MutableSharedFlow<AuthenticatedFormSubmission>()
    private val onAutoReply = MutableSharedFlow<AutoReply>()

    /**
     * As a StateFlow it keeps only the latest status and skips a value equal to the current one.
     * Disconnected(0) means no connection has been opened yet.
     */
    internal val onConnectionStatusChange = MutableStateFlow<ServerConnectionStatus>(ServerConnectionStatus.Disconnected(0))

    /**
     * Each getter exposes its flow as a read-only Flow, so only this class can emit.
     */
    fun onIncomingReadMarker(): Flow<ReadMarker> = onIncomingReadMarker
    fun onIncomingMessage(): Flow<Message> = onIncomingMessage
    fun onDeletion(): Flow<Deletion> = onDeletion
    fun onUserJoinedEvent(): Flow<UserJoined> = onUserJoinedEvent
    fun onAgentTyping(): Flow<AgentTyping> = onAgentTyping
    fun onAttachment(): Flow<Attachment> = onAttachment
    fun onNoun(): Flow<Noun> = onNoun
    fun onChooseNoun(): Flow<ChooseNoun> = onChooseNoun
    fun onAuthenticatedForm(): Flow<AuthenticatedForm> = onAuthenticatedForm
    fun onAuthenticatedFormSubmission(): Flow<AuthenticatedFormSubmission> = onAuthenticatedFormSubmission
    fun onAutoReply(): Flow<AutoReply> = onAutoReply

    fun onConnectionStatusChange(): Flow<ServerConnectionStatus> = onConnectionStatusChange

    /**
     * Closing the channel first ends the sender loop, which lets connect's ws block finish. The
     * session is also closed with a normal code, and then Disconnected is published with the last
     * connection time.
     */
    suspend fun close() {
        sending.close()
        session?.close(CloseReason(CloseReason.Codes.NORMAL, "Normal closure"))
        onConnectionStatusChange.emit(ServerConnectionStatus.Disconnected(connectedAt))
    }

    /**
     * This returns at once. Each call launches a separate connect in this instance's scope.
     */
    fun open() {
        scope.launch { connect() }
    }

    /**
     * This suspends for the whole life of one session and returns after the ws block finishes.
     */
    private suspend fun connect() {
        // A channel closed by close() or by a Close frame rejects further sends, so a fresh one is
        // created here. Callers still sending on the old one get ClosedSendChannelException.
        if (sending.isClosedForSend) { sending = Channel() }//clean out old messages on start
        // Everything from here runs inside the open session.
        client.ws(
            host = hostUrl,
            port = port,
            path = "a/conversations/api/consumer/websocket",
            request = {
                // Plain WebSocket for test runs, secure WebSocket otherwise
                url.protocol = if (isTestRun) URLProtocol.WS else URLProtocol.WSS }
        ) {

            //Ensure we always have a valid reference to the current socket
            session = this

            //We can't connect without this session, so we can add a shutdown hook now.
            coroutineContext.job.invokeOnCompletion {
                // This hook fires on normal completion, cancellation or failure alike, so the
                // status returns to Disconnected even when no Close frame arrived. It sets value
                // directly because the handler cannot suspend.
                onConnectionStatusChange.value = ServerConnectionStatus.Disconnected(connectedAt)
            }
            // If the scope was cancelled during the handshake, this leaves without marking the
            // connection as open.
            if(!isActive) return@ws
            // The time recorded here is carried by every later Disconnected status until the next
            // connection.
            connectedAt = dateTimeFactory.elapsedRealtime()
            onConnectionStatusChange.emit(ServerConnectionStatus.Connected)
            logger.log("WebSocket connection open")
            // The sender captures this session and the channel instance current at launch.
            val sendingJob = launch(ioDispatcher) {
                sendMessagesFrom(this@ws, sending)
            }

            // The user id is read once per connection, and every incoming event on this connection
            // is converted with it.
            val receivingJob = launch(ioDispatcher) {
                val id: UserId = userRepository.getCurrentUserIdSync()
                routeReceivingFor(this@ws, id)
            }
            //This keeps the WebSocket open until sending is closed
            sendingJob.join()
            // Once the sender ends, the receiver may still be waiting on incoming frames.
            // Cancelling it lets the ws block return and the session close.
            receivingJob.cancelAndJoin()
        }
    }

    //Currently this and send(Noun) have the same implementation, but that is not necessarily always true
    suspend fun send(message: Message) {
        // This suspends until an open connection's sender takes the command, and throws if the
        // channel is closed.
        sending.send(message.toWebSocketCommand())
    }

    suspend fun send(noun: Noun) {
        sending.send(noun.toWebSocketCommand())
    }

    suspend fun sendTyping(conversationId: ConversationId, userId: UserId) {
        sending.send(userId.toTypingWebSocketCommand(conversationId))
    }

    suspend fun sendReadMarker(conversationId: ConversationId, timestamp: Date) {
        sending.send(timestamp.toReadMarkerWebSocketCommand(conversationId))
    }

    /**
     * The loop ends only when the channel is closed. Commands are written in the order they were
     * received.
     */
    internal suspend fun sendMessagesFrom(session: DefaultClientWebSocketSession, sending: Channel<WebSocketCommand>) {
        for(message in sending) {
            val serializedCommand = gson.toJson(message)
            // With verbose logs the whole JSON is logged. Otherwise only the first key of the
            // command map is logged.
            val commandName = if(verboseLogs) serializedCommand else message.command.keys.first()
            logger.log("Send: ${commandName}")
            session.send(Frame.Text(serializedCommand))
        }
    }

    /**
     * Pattern match the incoming frames and emit an update to the appropriate flow
     */
    internal suspend fun routeReceivingFor(session: DefaultClientWebSocketSession , receivingUserId: UserId)
    {
        //Also breaks on close
        for (message in session.incoming) {

            // Only text frames carry events; Binary, Ping and Pong frames are just logged.
            when (message) {
                is Frame.Text -> processIncomingJson(message.readText().logTextFrame(), receivingUserId)
                is Frame.Binary -> logger.log("WebSocket Binary")
                //When the socket disconnects, we need to close the sending channel
                is Frame.Close -> { val reason = message.readReason().logCloseReason()
                    // This closes the channel held in the field, which ends the sender loop so
                    // that connect's join returns.
                    sending.close()
                    // The status published here depends on the close code, as emitCloseReason
                    // explains.
                    onConnectionStatusChange.emitCloseReason(reason) }
                is Frame.Ping -> logger.log("WebSocket Ping")
                is Frame.Pong -> logger.log("WebSocket Pong")
            }
        }
    }

    /**
     * Frames are handled one at a time in arrival order, because each emit suspends until the
     * collectors have taken the event.
     */
    private suspend fun processIncomingJson(json: String, userId: UserId) {
        // A decoded type with no branch here is ignored. For user-joined and typing events, a null
        // domain conversion returns without emitting anything.
        when (val event = json.event()) {
            is NetworkReadMarker -> onIncomingReadMarker.emit(event.toDomain())
            is NetworkMessage -> onIncomingMessage.emit(event.toDomain(userId))
            is NetworkDeletedElement -> onDeletion.emit(event.toDomain(userId))
            is NetworkUserJoined -> onUserJoinedEvent.emit(event.toUserDomain() ?: return)
            is NetworkKeysTyped -> onAgentTyping.emit(
                event.toAgentDomain() ?: return
            )
            is NetworkAttachment -> onAttachment.emit(event.toDomain(userId))
            is NetworkNoun -> onNoun.emit(event.toDomain(userId))
            is NetworkChooseNoun -> onChooseNoun.emit(event.toDomain())
            is NetworkAuthenticatedForm -> onAuthenticatedForm.emit(event.toDomain())
            is NetworkAuthenticatedFormSubmission -> onAuthenticatedFormSubmission.emit(event.toDomain())
            is NetworkAutoReply -> onAutoReply.emit(event.toDomain())
        }
    }

    /**
     * Besides choosing the status, this stores the reconnect decision in shouldNotReconnect.
     */
    private suspend fun MutableStateFlow<ServerConnectionStatus>.emitCloseReason(reason: CloseReason?) {
        //Close codes in the 4000..4999 range mean the client should not reconnect
        shouldNotReconnect = reason != null && reason.code in 4000..4999
        // For example, code 4003 gives DisconnectedAndShouldNotReconnect, while 1000 or a missing
        // reason gives Disconnected.
        val updateStatus = if(shouldNotReconnect) ServerConnectionStatus.DisconnectedAndShouldNotReconnect(connectedAt)
        else ServerConnectionStatus.Disconnected(connectedAt)

        // Being a StateFlow, this replaces the current status. The session's completion hook later
        // sets it to Disconnected again.
        this@emitCloseReason.emit(updateStatus)
    }
}
