/*
 * Implements the auto-reply data source over the autoReplies table. It serves lists as Flows, the
 * newest reply of a conversation through a one-row query, and saves keyed by element id. Every
 * read goes through one query helper that sorts by timestamp descending, so each list here is in
 * newest-first order.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.conversations.autoReply.model.AutoReply
import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import com.welnemex.conversations.conversation.model.ConversationId
import kotlinx.coroutines.flow.Flow

/**
 * Handed to the conversations SDK as its auto-reply data source as it is.
 */
class AutoReplyDao(
    private val databaseManager: AndroidDatabaseManager,
    private val autoReplyTable: AutoReplyTable,
) : AutoReplyDataSource {
    private val database: AndroidDatabase
        get() = databaseManager.database

    /**
     * Returns every auto-reply of every conversation, newest first.
     */
    override fun getAll(): Flow<List<AutoReply>> = autoReplyTable.flowingRead { readAutoReplies(null, null, null) }

    /**
     * Returns only this conversation's replies, with the id bound as a query argument.
     */
    override fun getAllForConversation(conversationId: ConversationId): Flow<List<AutoReply>> = autoReplyTable.flowingRead {
        readAutoReplies("${AutoReplyTable.CONVERSATION_ID} = ?", arrayOf(conversationId.id), null)
    }

    /**
     * Rows are sorted newest first with a limit of "1", so at most one row is read. firstOrNull
     * turns an empty result into null.
     */
    override suspend fun getNewest(conversationId: ConversationId): AutoReply? =
        readAutoReplies("${AutoReplyTable.CONVERSATION_ID} = ?", arrayOf(conversationId.id), "1").firstOrNull()

    override suspend fun save(autoReply: AutoReply) {
        // The element id is a plain String here. It is both the lookup key and the WELNEMEX_ID
        // value.
        database.updateOrInsertByWelnemexId(AutoReplyTable.NAME, autoReply.toContentValues(), autoReply.elementId, AutoReplyTable.WELNEMEX_ID.columnName)
    }

    override suspend fun save(autoReplies: List<AutoReply>) {
        // The local copy keeps the transaction calls on one database object. A throwing save skips
        // setTransactionSuccessful, and finally still ends the transaction.
        val database = database
        try {
            database.beginTransaction()
            // forEach is inline, so the suspend save can be called inside its lambda.
            autoReplies.forEach { save(it) }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Newest first.
     */
    private fun readAutoReplies(selection: String?, selectionArgs: Array<String>?, limit: String?): List<AutoReply> =
        database.query(false, AutoReplyTable.NAME, AutoReplyTable.COLUMNS, selection, selectionArgs, null, null, "${AutoReplyTable.TIMESTAMP} DESC", limit)
            .mapRows { toAutoReply() }
}
