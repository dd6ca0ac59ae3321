package com.welnemex.android.message.persistence

import com.welnemex.android.message.model.Message
import com.welnemex.android.message.model.MessageId
import kotlinx.coroutines.flow.Flow

/**
 * Storage of the bank messages.
 */
interface MessageDao {
    fun observeMessages(): Flow<List<Message>>

    fun observeMessage(messageId: MessageId): Flow<Message?>

    /**
     * Replaces the stored messages with the server's; a message with a pending local change keeps it.
     */
    fun setMessages(messages: List<Message>)

    fun markMessageAsRead(messageId: MessageId, syncTimestamp: Long)

    /**
     * Marks the messages to be deleted on the server, stamped with the current time.
     */
    fun markMessagesForDeletion(messageIds: List<MessageId>)

    fun deleteMessageByWelnemexId(welnemexId: String)

    /**
     * Clears the pending mark, unless the message changed again after [syncTimestamp].
     */
    fun markMessageAsNotPending(welnemexId: String, syncTimestamp: Long)
}
