/*
 * Declares the attachments table, one row per attachment, with the column set that
 * Attachment.toContentValues writes and Cursor.toAttachment reads.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AttachmentTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = NAME

    override fun getColumns(): Array<DatabaseColumn> = COLUMNS

    companion object {
        const val NAME = "attachments"

        /**
         * Holds the attachment id and is declared UNIQUE. It is the key for lookups, saves and
         * deletes.
         */
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val CONVERSATION_ID = DatabaseColumn("conversationId", DatabaseColumnType.STRING)
        /**
         * Only the author's user id is stored.
         */
        val AUTHOR_ID = DatabaseColumn("authorId", DatabaseColumnType.STRING)
        /**
         * Holds 1 for outgoing and 0 for incoming, as written by Direction.toDatabase.
         */
        val IS_OUTGOING = DatabaseColumn("isOutgoing", DatabaseColumnType.INTEGER)
        val FILENAME = DatabaseColumn("filename", DatabaseColumnType.STRING)
        /**
         * Holds Date.time in milliseconds, and the ordered attachment list sorts on it in
         * ascending order.
         */
        val TIMESTAMP = DatabaseColumn("timestamp", DatabaseColumnType.INTEGER)
        /**
         * Holds one of the text keys of attachmentStatusMapping, e.g. PENDING_UPLOAD.
         */
        val STATUS = DatabaseColumn("status", DatabaseColumnType.STRING)
        val MIME_TYPE = DatabaseColumn("mimeType", DatabaseColumnType.STRING)
        val FILE_SIZE = DatabaseColumn("fileSizeInBytes", DatabaseColumnType.INTEGER)
        /**
         * Width and height stay empty for attachments without an image size. The mapper rebuilds a
         * Size only when both columns hold a value.
         */
        val IMAGE_WIDTH = DatabaseColumn("imageWidth", DatabaseColumnType.INTEGER)
        val IMAGE_HEIGHT = DatabaseColumn("imageHeight", DatabaseColumnType.INTEGER)

        /**
         * Serves as the table's column list and as the projection for every attachment query.
         */
        val COLUMNS = arrayOf(WELNEMEX_ID, CONVERSATION_ID, AUTHOR_ID, IS_OUTGOING, FILENAME, TIMESTAMP, STATUS, MIME_TYPE, FILE_SIZE, IMAGE_WIDTH, IMAGE_HEIGHT)
    }
}
