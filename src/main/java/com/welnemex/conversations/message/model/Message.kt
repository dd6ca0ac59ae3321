/*
 * Domain model of a chat message, with its id wrapper and its send status.
 */
package com.welnemex.conversations.message.model

import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import java.util.Date

data class Message(
    val messageId: MessageId,
    val conversationId: ConversationId,
    val author: Author,
    val date: Date,
    val direction: Direction,
    val text: String,
    val status: MessageStatus,
)

/**
 * toString gives the bare id, so string templates and logs show the raw value.
 */
data class MessageId(val id: String) {
    override fun toString() = id
}

enum class MessageStatus { PENDING_SEND, CONFIRMED }
