/*
 * Immutable record of one noun in a conversation: who wrote it, when, in which direction, and what
 * it contains.
 */
package com.welnemex.conversations.noun.model

import arrow.core.Option
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import java.util.Date

/**
 * Holds the same seven content fields as NounInfo, plus the conversation, id, author, timestamp
 * and direction.
 */
data class Noun(
    val conversationId: ConversationId,
    val elementId: NounId,
    val author: Author,
    val timestamp: Date,
    val direction: Direction,
    val source: String,
    val type: String,
    val referenceId: String,
    val title: String,
    val details: Option<String>,
    val amount: NounAmount,
    val description: Option<String>,
    val status: NounStatus,
)
