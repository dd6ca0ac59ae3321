/*
 * Stores attachments in the attachments table and reads them back. Whole-table lists come as
 * Flows, while single lookups, saves and deletes run synchronously. Every row is matched on the
 * attachment id held in WELNEMEX_ID, and batch saves run inside one database transaction.
 */
package com.welnemex.android.database.conversation

import arrow.core.Option
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.conversations.attachment.model.Attachment
import kotlinx.coroutines.flow.Flow

class AttachmentDao(
    private val databaseManager: AndroidDatabaseManager,
    private val attachmentTable: AttachmentTable,
) {
    private val database: AndroidDatabase
        get() = databaseManager.database

    /**
     * No ORDER BY is passed, so the list comes in whatever order SQLite returns the rows.
     */
    fun getAllAttachments(): Flow<List<Attachment>> = attachmentTable.flowingRead { readAttachments(null) }

    /**
     * Oldest first.
     */
    fun getAttachmentsOrderedByTimestamp(): Flow<List<Attachment>> = attachmentTable.flowingRead {
        readAttachments("${AttachmentTable.TIMESTAMP} ASC")
    }

    /**
     * Gives None when no row has this id. The id column is declared UNIQUE, so at most one row can
     * match.
     */
    fun getAttachmentSync(attachmentId: String): Option<Attachment> = Option.fromNullable(
        database.query(AttachmentTable.NAME, AttachmentTable.COLUMNS, "${AttachmentTable.WELNEMEX_ID} = ?", arrayOf(attachmentId), null, null, null)
            .singleRow { toAttachment() },
    )

    fun saveAttachment(attachment: Attachment) {
        // The row is matched on the attachment id, the same value toContentValues puts in
        // WELNEMEX_ID.
        database.updateOrInsertByWelnemexId(AttachmentTable.NAME, attachment.toContentValues(), attachment.attachmentId.id, AttachmentTable.WELNEMEX_ID.columnName)
    }

    fun saveAttachments(attachments: List<Attachment>) {
        // The local copy keeps begin, mark-successful and end on one database object. A throwing
        // save skips setTransactionSuccessful, while finally still ends the transaction.
        val database = database
        try {
            database.beginTransaction()
            attachments.forEach { saveAttachment(it) }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun delete(attachmentId: String) {
        // Removes the row whose WELNEMEX_ID equals the given attachment id, bound as a query
        // argument.
        database.delete(AttachmentTable.NAME, "${AttachmentTable.WELNEMEX_ID} = ?", arrayOf(attachmentId))
    }

    /**
     * Reads the whole table with no filter. orderBy is an ORDER BY clause without the keyword, or
     * null for none.
     */
    private fun readAttachments(orderBy: String?): List<Attachment> =
        database.query(AttachmentTable.NAME, AttachmentTable.COLUMNS, null, null, null, null, orderBy)
            .mapRows { toAttachment() }
}
