/*
 * Maps the server's auto-reply to the domain type: the body becomes the text, and the
 * epoch-millisecond timestamp becomes a Date.
 */
package com.welnemex.conversations.autoReply.network

import com.welnemex.conversations.autoReply.model.AutoReply
import com.welnemex.conversations.conversation.model.ConversationId
import java.util.Date

data class NetworkAutoReply(
    val conversationId: String,
    val elementId: String,
    val timestamp: Long,
    val body: String,
)

fun NetworkAutoReply.toDomain(): AutoReply =
    AutoReply(elementId, ConversationId(conversationId), Date(timestamp), body)
