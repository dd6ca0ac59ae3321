package com.welnemex.conversations.autoReply.model

import com.welnemex.conversations.conversation.model.ConversationId
import java.util.Date

/** The institution's automatic answer, shown without an author. */
data class AutoReply(
    val elementId: String,
    val conversationId: ConversationId,
    val timestamp: Date,
    val text: String,
)
