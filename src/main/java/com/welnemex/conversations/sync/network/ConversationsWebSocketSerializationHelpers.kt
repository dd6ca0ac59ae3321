/*
 * Converts between conversation WebSocket payloads and domain models. Incoming JSON is parsed by
 * gson into an event object, and typing and join payloads are mapped to domain types. Outgoing
 * read markers, typing notices, messages and nouns are each wrapped in a WebSocketCommand as a
 * single-entry map keyed by an API type name. Implementers supply gson, dateTimeFactory and
 * userRepository, and every outgoing user id is tagged with the consumer user type.
 */
package com.welnemex.conversations.sync.network

import com.welnemex.conversations.author.model.AgentTyping
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.network.NetworkUserId
import com.welnemex.conversations.author.network.NetworkUserJoined
import com.welnemex.conversations.author.network.NetworkUserType
import com.welnemex.conversations.author.network.toDomain
import com.welnemex.conversations.common.persistence.UserRepository
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ReadMarker
import com.welnemex.conversations.conversation.network.NetworkReadMarker
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.message.network.NetworkMessage
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.network.toNetwork
import com.welnemex.conversations.sync.model.NetworkKeysTyped
import com.welnemex.conversations.sync.model.UserJoined
import com.welnemex.conversations.sync.model.WebSocketCommand
import com.welnemex.conversations.sync.model.WebSocketReceivedEvent
import com.google.gson.Gson
import java.util.Date

internal interface ConversationsWebSocketSerializationHelpers {
    val dateTimeFactory: DateTimeFactory
    val userRepository: UserRepository
    val gson: Gson

    /**
     * Only enterprise users produce an AgentTyping; typing from any other user type maps to null,
     * so callers can drop it.
     */
    fun NetworkKeysTyped.toAgentDomain(): AgentTyping? {
        val userId = userId
        val conversationId = conversationId
        val userDetails = userDetails
        return if (userId.userType == NetworkUserType.ENTERPRISE) {
            AgentTyping(
                agentId = UserId(userId.id),
                conversationId = ConversationId(conversationId),
                agent = userDetails.toDomain(userId = UserId(userId.id)),
            )
        } else {
            null
        }
    }

    /**
     * Keeps only the id from the network user id and discards its user type; the timestamp passes
     * through unchanged.
     */
    fun NetworkReadMarker.toDomain(): ReadMarker =
        ReadMarker(
            conversationId = ConversationId(conversationId),
            userId = UserId(userId.id),
            timestamp = timestamp,
        )

    /**
     * Suspends because it reads the current user id from userRepository, so it must be called from
     * a coroutine; the receiver's epoch milliseconds become the marker timestamp.
     */
    suspend fun Date.toReadMarkerWebSocketCommand(conversationId: ConversationId): WebSocketCommand =
        WebSocketCommand(
            mapOf(
                "com.welnemex.conversations.api.ReadMarker" to
                    NetworkReadMarker(
                        conversationId = conversationId.id,
                        userId = NetworkUserId(NetworkUserType.CONSUMER, userRepository.getCurrentUserIdSync().id),
                        timestamp = time,
                    ),
            ),
        )

    /**
     * The receiver is the typing user, and the timestamp comes from dateTimeFactory at call time
     * rather than from the caller.
     */
    fun UserId.toTypingWebSocketCommand(conversationId: ConversationId): WebSocketCommand =
        WebSocketCommand(
            mapOf(
                "com.welnemex.conversations.api.KeysTyped" to
                    NetworkKeysTyped(
                        conversationId = conversationId.id,
                        userId =
                            NetworkUserId(
                                userType = NetworkUserType.CONSUMER,
                                id = id,
                            ),
                        timestamp = dateTimeFactory.now().time,
                    ),
            ),
        )

    /**
     * Applies the same enterprise-only filter as toAgentDomain; the network timestamp is read as
     * epoch milliseconds by Date(long) to build joinDate.
     */
    fun NetworkUserJoined.toUserDomain(): UserJoined? {
        val userId = userId
        val conversationId = conversationId
        val timestamp = timestamp
        val userDetails = userDetails
        return if (userId.userType == NetworkUserType.ENTERPRISE) {
            UserJoined(
                conversationId = ConversationId(conversationId),
                userId = UserId(userId.id),
                joinDate = Date(timestamp),
                agent = userDetails.toDomain(userId = UserId(userId.id)),
            )
        } else {
            null
        }
    }

    /**
     * Parses the receiver as a WebSocketReceivedEvent and returns its event field; the result is
     * typed Any?, so callers must check the concrete type, and malformed JSON makes gson throw.
     */
    fun String.event(): Any? =
        gson.fromJson(this, WebSocketReceivedEvent::class.java).event

    /**
     * The author id is tagged as consumer whoever the author is; the date becomes epoch
     * milliseconds and the text becomes the body.
     */
    fun Message.toWebSocketCommand(): WebSocketCommand =
        WebSocketCommand(
            mapOf(
                "com.welnemex.conversations.api.Message" to
                    NetworkMessage(
                        conversationId = conversationId.id,
                        messageId = messageId.id,
                        userId =
                            NetworkUserId(
                                userType = NetworkUserType.CONSUMER,
                                id = author.userId.id,
                            ),
                        timestamp = date.time,
                        body = text,
                    ),
            ),
        )

    /**
     * The payload comes from the noun module's toNetwork mapping rather than being built here.
     */
    fun Noun.toWebSocketCommand(): WebSocketCommand =
        WebSocketCommand(
            mapOf(
                "com.welnemex.conversations.api.Noun" to
                    toNetwork(),
            ),
        )
}
