/*
 * The message store as the use cases see it: reads are Flows that emit as stored data changes, and
 * writes are suspend functions. The syncTimestamp parameters let a pending read or delete be
 * cleared only when no newer local change replaced it.
 */
package com.welnemex.android.message.persistence

import com.welnemex.android.message.model.Message
import com.welnemex.android.message.model.MessageId
import kotlinx.coroutines.flow.Flow

interface MessageLocalDataSource {
    /**
     * The messages to show: those not waiting to be deleted.
     */
    fun observeMessages(): Flow<List<Message>>

    fun observeMessage(messageId: MessageId): Flow<Message?>

    fun observeMessagesWithPendingStatus(): Flow<List<Message>>

    suspend fun setMessages(messages: List<Message>)

    suspend fun markMessageAsRead(messageId: MessageId, syncTimestamp: Long)

    suspend fun markMessagesForDeletion(messageIds: List<MessageId>)

    suspend fun deleteMessageByWelnemexId(welnemexId: String)

    suspend fun markMessageAsNotPending(welnemexId: String, syncTimestamp: Long)
}
