/*
 * Pairs a conversation with the agent typing in it, without a separate agent id.
 */
package com.welnemex.conversations.author.usecase

import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.conversation.model.ConversationId

data class AgentTypingInConversation(
    val conversationId: ConversationId,
    val agent: Author,
)
