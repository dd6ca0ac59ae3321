/*
 * Storage contract for automatic replies: streams for all conversations or for one, a suspend read
 * of a conversation's newest reply that can be null, and single or batch saves.
 */
package com.welnemex.conversations.autoReply.persistence

import com.welnemex.conversations.autoReply.model.AutoReply
import com.welnemex.conversations.conversation.model.ConversationId
import kotlinx.coroutines.flow.Flow

interface AutoReplyDataSource {
    /** Every stored reply, newest first. */
    fun getAll(): Flow<List<AutoReply>>
    fun getAllForConversation(conversationId: ConversationId): Flow<List<AutoReply>>
    suspend fun getNewest(conversationId: ConversationId): AutoReply?
    suspend fun save(autoReply: AutoReply)
    suspend fun save(autoReplies: List<AutoReply>)
}
