/*
 * Keeps the server's messages in SQLite next to local changes that have not been sent yet. A row's
 * sync status is NONE when nothing is pending, or READ or DELETE with the time of that change.
 * setMessages replaces only rows with nothing pending, so a server refresh cannot undo a change
 * the user made but has not sent. markMessageAsNotPending clears a status only when no newer
 * change happened after the sync began. Every read goes through readAll, newest date first, and
 * observers re-run it through the table's flowingRead.
 */
package com.welnemex.android.database.message

import android.database.Cursor
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getLong
import com.welnemex.android.database.framework.util.getNullableLong
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.message.model.Message
import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.model.MessageSyncStatus
import com.welnemex.android.message.persistence.MessageDao
import com.welnemex.android.utils.DateUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SqliteMessageDao(
    private val databaseManager: AndroidDatabaseManager,
    private val table: MessageTable,
    private val currentTimeProvider: DateUtil.CurrentTimeProvider,
) : MessageDao {
    /**
     * Fetched from the manager on each access rather than kept, so each call uses whatever
     * database the manager holds at that moment.
     */
    private val database: AndroidDatabase get() = databaseManager.database

    override fun observeMessages(): Flow<List<Message>> = table.flowingRead { readAll() }

    /**
     * Filters the full list in memory, so every table change re-reads all rows; it emits null when
     * no row has the id.
     */
    override fun observeMessage(messageId: MessageId): Flow<Message?> =
        observeMessages().map { messages -> messages.firstOrNull { it.welnemexId == messageId.id } }

    override fun setMessages(messages: List<Message>) = inTransaction {
        // Pending rows must be captured before the delete below, because that delete only spares
        // them and the insert step needs their ids.
        val pending = readAll().filter { it.syncStatus != MessageSyncStatus.NONE }.associateBy { it.welnemexId }
        database.delete(table.name, "${MessageTable.SYNC_STATUS} = ?", arrayOf(MessageSyncStatus.NONE.name))
        // A server message whose id has a pending row is skipped, so the local row keeps its
        // status. For example, if the server still says unread but READ is pending locally, the
        // local read row stays.
        messages.filter { it.welnemexId !in pending }.forEach { database.insert(table.name, it.toValues()) }
        // A pending change whose message is gone from the server has nothing left to send.
        val kept = messages.map { it.welnemexId }.toSet()
        pending.keys.filter { it !in kept }.forEach { deleteMessageByWelnemexId(it) }
    }

    /**
     * Both updates run in one transaction, so an observer never sees the read time set without the
     * read flag.
     */
    override fun markMessageAsRead(messageId: MessageId, syncTimestamp: Long) = inTransaction {
        // The IS NULL guard records only the first read. A second call with a later timestamp
        // leaves the earlier value in place.
        database.update(
            tableName = table.name,
            values = DatabaseColumnContentValues().apply { put(MessageTable.ORIGINALLY_READ_AT, syncTimestamp) },
            whereClause = "${MessageTable.WELNEMEX_ID} = ? AND ${MessageTable.ORIGINALLY_READ_AT} IS NULL",
            whereArgs = arrayOf(messageId.id),
        )
        // Only unread rows not pending deletion change. A row already marked DELETE keeps that
        // status, so a read cannot cancel a queued delete, and an already-read row gets no new
        // timestamp.
        database.update(
            tableName = table.name,
            values = DatabaseColumnContentValues().apply {
                put(MessageTable.READ, 1)
                put(MessageTable.SYNC_STATUS, MessageSyncStatus.READ.name)
                put(MessageTable.SYNC_TIMESTAMP, syncTimestamp)
            },
            whereClause = "${MessageTable.WELNEMEX_ID} = ? AND ${MessageTable.READ} = 0 AND ${MessageTable.SYNC_STATUS} != ?",
            whereArgs = arrayOf(messageId.id, MessageSyncStatus.DELETE.name),
        )
    }

    override fun markMessagesForDeletion(messageIds: List<MessageId>) = inTransaction {
        // Taken once, so every message in the batch shares the same change time.
        val now = currentTimeProvider.currentTime()
        // An id without a row updates nothing and raises no error.
        messageIds.forEach { messageId ->
            database.update(
                tableName = table.name,
                values = DatabaseColumnContentValues().apply {
                    put(MessageTable.SYNC_STATUS, MessageSyncStatus.DELETE.name)
                    put(MessageTable.SYNC_TIMESTAMP, now)
                },
                whereClause = "${MessageTable.WELNEMEX_ID} = ?",
                whereArgs = arrayOf(messageId.id),
            )
        }
    }

    override fun deleteMessageByWelnemexId(welnemexId: String) {
        database.delete(table.name, "${MessageTable.WELNEMEX_ID} = ?", arrayOf(welnemexId))
    }

    /**
     * The timestamp guard protects later changes. For example, read at 100 and synced with 100,
     * then deleted at 150: the call with 100 matches no row, so DELETE stays pending.
     */
    override fun markMessageAsNotPending(welnemexId: String, syncTimestamp: Long) {
        database.update(
            tableName = table.name,
            values = DatabaseColumnContentValues().apply {
                put(MessageTable.SYNC_STATUS, MessageSyncStatus.NONE.name)
            },
            whereClause = "${MessageTable.WELNEMEX_ID} = ? AND ${MessageTable.SYNC_TIMESTAMP} <= ?",
            whereArgs = arrayOf(welnemexId, syncTimestamp.toString()),
        )
    }

    /**
     * Reads every row with no selection, ordered newest date first; both observers and setMessages
     * rely on this full list.
     */
    private fun readAll(): List<Message> =
        database.query(table.name, table.columns, null, null, null, null, "${MessageTable.DATE} DESC").mapRows { asMessage() }

    private fun Message.toValues() = DatabaseColumnContentValues().apply {
        put(MessageTable.WELNEMEX_ID, welnemexId)
        put(MessageTable.TITLE, title)
        put(MessageTable.DESCRIPTION, description)
        put(MessageTable.DATE, date)
        put(MessageTable.READ, if (read) 1 else 0)
        put(MessageTable.MESSAGE_HTML, messageHtml)
        put(MessageTable.SYNC_STATUS, syncStatus.name)
        // Writes an explicit null when there is no read time, so the column is set either way.
        originallyReadAt?.let { put(MessageTable.ORIGINALLY_READ_AT, it) } ?: putNull(MessageTable.ORIGINALLY_READ_AT)
        put(MessageTable.SYNC_TIMESTAMP, syncTimestamp)
    }

    /**
     * Wraps a block so that its writes commit together. The transaction is marked successful only
     * if the block returns; if the block throws, endTransaction rolls back and the exception
     * propagates.
     */
    private fun inTransaction(block: () -> Unit) {
        // Captured once so that begin, success and end all act on the same database object, even
        // if the manager's database changes meanwhile.
        val database = database
        database.beginTransaction()
        try {
            block()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * valueOf throws on a status name that is not a MessageSyncStatus constant, and READ maps to
     * true only when it is exactly 1.
     */
    private fun Cursor.asMessage() = Message(
        welnemexId = getString(MessageTable.WELNEMEX_ID),
        title = getString(MessageTable.TITLE),
        description = getString(MessageTable.DESCRIPTION),
        date = getLong(MessageTable.DATE),
        read = getInt(MessageTable.READ) == 1,
        messageHtml = getString(MessageTable.MESSAGE_HTML),
        syncStatus = MessageSyncStatus.valueOf(getString(MessageTable.SYNC_STATUS)),
        originallyReadAt = getNullableLong(MessageTable.ORIGINALLY_READ_AT),
        syncTimestamp = getLong(MessageTable.SYNC_TIMESTAMP),
    )
}
