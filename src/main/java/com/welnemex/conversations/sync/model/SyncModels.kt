package com.welnemex.conversations.sync.model

import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.network.NetworkUserDetails
import com.welnemex.conversations.author.network.NetworkUserId
import com.welnemex.conversations.conversation.model.ConversationId
import java.util.Date

sealed class ServerConnectionStatus {
    object Connected : ServerConnectionStatus() {
        override fun toString() = "Connected"
    }

    /** connectedAt is the elapsed realtime at which the ended connection was opened, 0 if none. */
    open class Disconnected(val connectedAt: Long) : ServerConnectionStatus() {
        override fun equals(other: Any?) =
            other != null && other.javaClass == javaClass && (other as Disconnected).connectedAt == connectedAt

        override fun hashCode() = javaClass.hashCode() * 31 + connectedAt.hashCode()

        override fun toString() = "${javaClass.simpleName}($connectedAt)"
    }

    /** The server closed with a 4xxx code: reconnecting would be refused again. */
    class DisconnectedAndShouldNotReconnect(connectedAt: Long) : Disconnected(connectedAt)
}

sealed class NetworkConnectionStatus {
    object Connected : NetworkConnectionStatus()
    object Disconnected : NetworkConnectionStatus()
}

/** An outgoing frame: one entry, the API type name to its payload. */
data class WebSocketCommand(val command: Map<String, Any>)

/** An incoming frame; event is the Network* object named by the frame's type key. */
data class WebSocketReceivedEvent(val event: Any?)

data class NetworkKeysTyped(
    val conversationId: String,
    val userId: NetworkUserId,
    val timestamp: Long,
    val userDetails: NetworkUserDetails? = null,
)

data class UserJoined(
    val conversationId: ConversationId,
    val userId: UserId,
    val joinDate: Date,
    val agent: Author,
)
