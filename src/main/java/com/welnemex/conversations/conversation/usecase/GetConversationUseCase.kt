/*
 * Fetches one conversation by id by delegating directly to the repository; the nullable result is
 * passed through, and no scheduler, logger or job is involved.
 */
package com.welnemex.conversations.conversation.usecase

import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.persistence.ConversationRepository

class GetConversationUseCase(
    private val conversationRepository: ConversationRepository
) {

    suspend fun run(conversationId: ConversationId): Conversation? = conversationRepository.getConversation(conversationId)
}
