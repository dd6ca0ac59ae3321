/*
 * Reads and saves rows of the deletions table as Deletion models. Unlike the conversation DAOs
 * here, its observing reads go through the table's observingRead and return RxJava Flowables, and
 * its single lookup returns an arrow Option. Every list read goes through readDeletions and so is
 * sorted by deletedAt, newest first.
 */
package com.welnemex.android.database.conversation

import arrow.core.Option
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.table.observingRead
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.conversations.deletion.model.Deletion
import io.reactivex.Flowable

class DeletionDao(
    private val databaseManager: AndroidDatabaseManager,
    private val deletionTable: DeletionTable,
) {
    /**
     * Evaluated on every access; saveDeletions copies it so that its transaction calls stay on one
     * object.
     */
    private val database: AndroidDatabase
        get() = databaseManager.database

    /**
     * Only the deletions of this conversation, still sorted by deletedAt descending in
     * readDeletions.
     */
    fun getDeletions(conversationId: String): Flowable<List<Deletion>> = deletionTable.observingRead {
        readDeletions("${DeletionTable.CONVERSATION_ID} = ?", arrayOf(conversationId))
    }

    /**
     * Newest first.
     */
    fun getDeletionsOrderedByTimestamp(): Flowable<List<Deletion>> = deletionTable.observingRead { readDeletions(null, null) }

    /**
     * Wraps the nullable single-row result, so an id with no row gives None instead of null.
     */
    fun getDeletionSync(deletionId: String): Option<Deletion> = Option.fromNullable(
        database.query(DeletionTable.NAME, DeletionTable.COLUMNS, "${DeletionTable.WELNEMEX_ID} = ?", arrayOf(deletionId), null, null, null)
            .singleRow { toDeletion() },
    )

    fun saveDeletions(deletions: List<Deletion>) {
        val database = database
        try {
            database.beginTransaction()
            // Each deletion is keyed on deletionId.id against the welnemexId column, and the whole
            // list shares one transaction.
            deletions.forEach {
                database.updateOrInsertByWelnemexId(DeletionTable.NAME, it.toContentValues(), it.deletionId.id, DeletionTable.WELNEMEX_ID.columnName)
            }
            // Skipped if any write throws; the finally block ends the transaction either way.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Sorts on deletedAt, not on the date column, so a deletion at 300 comes before one at 200
     * whatever their date values.
     */
    private fun readDeletions(selection: String?, selectionArgs: Array<String>?): List<Deletion> =
        database.query(DeletionTable.NAME, DeletionTable.COLUMNS, selection, selectionArgs, null, null, "${DeletionTable.DELETED_AT} DESC")
            .mapRows { toDeletion() }
}
