package com.welnemex.conversations.author.model

import com.welnemex.conversations.conversation.model.ConversationId
import java.util.Date

/**
 * A participant. Only the id is always known; the details come from the server when the agent is
 * hydrated.
 */
data class Author(
    val userId: UserId,
    val firstName: String? = null,
    val lastName: String? = null,
    val location: String? = null,
    val photoUrl: String? = null,
    val bio: String? = null,
)

/** An author counts as populated once any detail is known. */
fun Author.hasValues(): Boolean =
    listOf(firstName, lastName, location, photoUrl, bio).any { it != null }

data class UserId(val id: String) {
    override fun toString() = id
}

data class AgentJoined(
    val conversationId: ConversationId,
    val agent: Author,
    val joinDate: Date,
)

data class AgentTyping(
    val agentId: UserId,
    val conversationId: ConversationId,
    val agent: Author,
)
