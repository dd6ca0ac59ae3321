/*
 * Reads and writes rows of the conversations table as DehydratedConversation models. Reads are
 * wrapped into Flows by the table's flowingRead, while saves and deletes run at once and match the
 * welnemexId column. The unread total is worked out in memory over the full list, not in SQL.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.DehydratedConversation
import kotlinx.coroutines.flow.Flow

class ConversationsDao(
    private val databaseManager: AndroidDatabaseManager,
    private val conversationsTable: ConversationsTable,
) {
    private val database: AndroidDatabase
        get() = databaseManager.database

    /**
     * The unread messages of all open conversations together.
     */
    fun observeOpenConversationUnreadMessageCount(): Flow<Int> = conversationsTable.flowingRead {
        // Loads every conversation, keeps those whose status is Open and adds their unreadCount;
        // Open rows with 2 and 3 plus a closed row with 4 give 5, and no open rows give 0.
        readConversations().filter { it.status == ConversationStatus.Open }.sumOf { it.unreadCount }
    }

    fun observeConversation(conversationId: String): Flow<DehydratedConversation?> = conversationsTable.flowingRead {
        // The nullable result type leaves room for an id with no stored row.
        database.query(ConversationsTable.NAME, ConversationsTable.COLUMNS, "${ConversationsTable.WELNEMEX_ID} = ?", arrayOf(conversationId), null, null, null)
            .singleRow { toDehydratedConversation() }
    }

    fun getAllConversations(): Flow<List<DehydratedConversation>> = conversationsTable.flowingRead { readConversations() }

    fun saveConversation(conversation: DehydratedConversation) {
        // Keyed on conversation.conversationId.id against the welnemexId column.
        database.updateOrInsertByWelnemexId(ConversationsTable.NAME, conversation.toContentValues(), conversation.conversationId.id, ConversationsTable.WELNEMEX_ID.columnName)
    }

    fun deleteConversation(conversationId: String) {
        // An id that matches no row deletes nothing.
        database.delete(ConversationsTable.NAME, "${ConversationsTable.WELNEMEX_ID} = ?", arrayOf(conversationId))
    }

    /**
     * No selection and no order, so every row comes back in whatever order the query gives; the
     * full list and the unread total both use it.
     */
    private fun readConversations(): List<DehydratedConversation> =
        database.query(ConversationsTable.NAME, ConversationsTable.COLUMNS, null, null, null, null, null)
            .mapRows { toDehydratedConversation() }
}
