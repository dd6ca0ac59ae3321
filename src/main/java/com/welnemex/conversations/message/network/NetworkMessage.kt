/*
 * Wire shape of a message as the server sends it, and its mapping to the domain Message.
 */
package com.welnemex.conversations.message.network

import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.network.NetworkUserDetails
import com.welnemex.conversations.author.network.NetworkUserId
import com.welnemex.conversations.author.network.toDomain
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.message.model.MessageId
import com.welnemex.conversations.message.model.MessageStatus
import java.util.Date

data class NetworkMessage(
    val conversationId: String,
    val messageId: String,
    val userId: NetworkUserId,
    val timestamp: Long,
    val body: String,
    val userDetails: NetworkUserDetails? = null,
)

/** A message from the server is confirmed; it is outgoing when the current user wrote it. */
fun NetworkMessage.toDomain(currentUserId: UserId): Message =
    Message(
        messageId = MessageId(messageId),
        conversationId = ConversationId(conversationId),
        author = userDetails.toDomain(UserId(userId.id)),
        date = Date(timestamp),
        direction = if (userId.id == currentUserId.id) Direction.OUTGOING else Direction.INCOMING,
        text = body,
        status = MessageStatus.CONFIRMED,
    )
