/*
 * Adapts the message DAO to the local data source the rest of the app uses. User-facing streams
 * hide messages queued for deletion, so a delete shows at once. Sync code instead observes every
 * message with a pending status, and writes are forwarded as they are.
 */
package com.welnemex.android.database.message

import com.welnemex.android.message.model.Message
import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.model.MessageSyncStatus
import com.welnemex.android.message.persistence.MessageDao
import com.welnemex.android.message.persistence.MessageLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SqliteMessageLocalDataSource(
    private val messageDao: MessageDao,
) : MessageLocalDataSource {
    /**
     * Rows marked DELETE disappear from this list as soon as they are marked, before the server
     * confirms.
     */
    override fun observeMessages(): Flow<List<Message>> =
        messageDao.observeMessages().map { messages -> messages.filter { it.syncStatus != MessageSyncStatus.DELETE } }

    override fun observeMessage(messageId: MessageId): Flow<Message?> =
        messageDao.observeMessage(messageId).map { message -> message?.takeIf { it.syncStatus != MessageSyncStatus.DELETE } }

    /**
     * Yields both READ and DELETE rows, which are the changes a sync still has to send.
     */
    override fun observeMessagesWithPendingStatus(): Flow<List<Message>> =
        messageDao.observeMessages().map { messages -> messages.filter { it.syncStatus != MessageSyncStatus.NONE } }

    /**
     * These suspend functions call the blocking DAO directly and switch no dispatcher, so they run
     * on whatever context the caller uses.
     */
    override suspend fun setMessages(messages: List<Message>) = messageDao.setMessages(messages)

    override suspend fun markMessageAsRead(messageId: MessageId, syncTimestamp: Long) =
        messageDao.markMessageAsRead(messageId, syncTimestamp)

    override suspend fun markMessagesForDeletion(messageIds: List<MessageId>) = messageDao.markMessagesForDeletion(messageIds)

    override suspend fun deleteMessageByWelnemexId(welnemexId: String) = messageDao.deleteMessageByWelnemexId(welnemexId)

    override suspend fun markMessageAsNotPending(welnemexId: String, syncTimestamp: Long) =
        messageDao.markMessageAsNotPending(welnemexId, syncTimestamp)
}
