/*
 * Stores conversation messages in one table. The Flow readers wrap a plain query in flowingRead,
 * which reruns it on the io scheduler when collected and after each committed change, so every
 * emission is a fresh full list. Single reads and writes are direct calls on the current database,
 * and both the single lookups and the save match rows on the WELNEMEX_ID column.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.conversations.message.model.Message
import kotlinx.coroutines.flow.Flow

class ConversationMessagesDao(
    private val databaseManager: AndroidDatabaseManager,
    private val messagesTable: ConversationMessagesTable,
) {
    /**
     * Fetched from the manager on each access rather than cached.
     */
    private val database: AndroidDatabase
        get() = databaseManager.database

    fun getMessagesForConversation(conversationId: String): Flow<List<Message>> = messagesTable.flowingRead {
        // The id is bound as a query argument, not written into the selection string.
        readMessages("${ConversationMessagesTable.CONVERSATION_ID} = ?", arrayOf(conversationId), null)
    }

    /**
     * Newest first.
     */
    fun getMessagesOrderedByTimestamp(): Flow<List<Message>> = messagesTable.flowingRead {
        readMessages(null, null, "${ConversationMessagesTable.DATE} DESC")
    }

    /**
     * There is no order clause, so rows come in whatever order SQLite returns them.
     */
    fun getAllMessages(): Flow<List<Message>> = messagesTable.flowingRead { readMessages(null, null, null) }

    fun observeMessage(messageId: String): Flow<Message?> = messagesTable.flowingRead { getMessage(messageId) }

    fun getMessage(messageId: String): Message? =
        database.query(ConversationMessagesTable.NAME, ConversationMessagesTable.COLUMNS, "${ConversationMessagesTable.WELNEMEX_ID} = ?", arrayOf(messageId), null, null, null)
            .singleRow { toMessage() }

    fun saveMessage(message: Message) {
        // Updates the row whose WELNEMEX_ID matches the message id, or inserts a new one.
        database.updateOrInsertByWelnemexId(ConversationMessagesTable.NAME, message.toContentValues(), message.messageId.id, ConversationMessagesTable.WELNEMEX_ID.columnName)
    }

    fun saveMessages(messages: List<Message>) {
        // Captured once, so begin, success and end act on the same database object.
        val database = database
        try {
            database.beginTransaction()
            // If any save throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back every save in the batch.
            messages.forEach { saveMessage(it) }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun delete(messageId: String) {
        database.delete(ConversationMessagesTable.NAME, "${ConversationMessagesTable.WELNEMEX_ID} = ?", arrayOf(messageId))
    }

    private fun readMessages(selection: String?, selectionArgs: Array<String>?, orderBy: String?): List<Message> =
        database.query(ConversationMessagesTable.NAME, ConversationMessagesTable.COLUMNS, selection, selectionArgs, null, null, orderBy)
            .mapRows { toMessage() }
}
