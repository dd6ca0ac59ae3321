/*
 * Declares the storage operations for messages: observable Flow queries by conversation, by
 * status, in timestamp order or for one message, plus one-shot suspend reads, batch or single
 * saves, and deletes by id.
 */
package com.welnemex.conversations.message.persistence

import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.message.model.MessageId
import com.welnemex.conversations.message.model.MessageStatus
import kotlinx.coroutines.flow.Flow

public interface ConversationMessagesDataSource {
    public fun getMessages(conversationId: ConversationId): Flow<List<Message>>
    public fun getMessages(status: MessageStatus): Flow<List<Message>>
    /**
     * MessageRepository keeps only the first message per conversation from this list, so the order
     * of this list decides which message counts as the newest one.
     */
    public fun getMessagesOrderedByTimestamp(): Flow<List<Message>>
    public fun observeMessage(messageId: MessageId): Flow<Message?>
    public suspend fun getMessage(messageId: MessageId): Message?
    public suspend fun getNewestMessageForConversation(conversationId: ConversationId): Message?
    public suspend fun save(messages: List<Message>)
    public suspend fun save(message: Message)
    public suspend fun delete(messageId: MessageId)
}
