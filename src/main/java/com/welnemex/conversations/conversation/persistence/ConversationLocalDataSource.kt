/*
 * Declares the contract for storing DehydratedConversation records locally. Suspend functions save
 * a record, fetch one by id and delete one by id. Flow-returning functions stream one
 * conversation, which is typed nullable so an absent id can emit null. Other Flows stream the full
 * list and two filtered lists, and this interface leaves the selection rules for those lists to
 * implementations.
 */
package com.welnemex.conversations.conversation.persistence

import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.DehydratedConversation
import kotlinx.coroutines.flow.Flow

interface ConversationLocalDataSource {
    suspend fun save(conversation: DehydratedConversation)
    fun observeConversation(conversationId: ConversationId): Flow<DehydratedConversation?>
    fun observeConversations(): Flow<List<DehydratedConversation>>
    fun getConversationsPendingReadMarker(): Flow<List<DehydratedConversation>>
    fun getConversationsPendingArchiving(): Flow<List<DehydratedConversation>>
    suspend fun getConversation(conversationId: ConversationId): DehydratedConversation?
    suspend fun deleteConversation(conversationId: ConversationId)
}
