/*
 * Declares the messages table for the database framework: its name, its ordered column list and
 * one shared column object per column. The message DAO uses these same column objects to build its
 * queries and to read each cursor row, so a column added here must also be written and read there.
 */
package com.welnemex.android.database.message

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The bank messages, one row each, with the local change still to send (a MessageSyncStatus name)
 * and the time it was made.
 */
@Singleton
class MessageTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "messages"

    /**
     * The array is passed as the projection of every message query, so a column left out of it
     * cannot be read from the cursor by the DAO.
     */
    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        WELNEMEX_ID, TITLE, DESCRIPTION, DATE, READ, MESSAGE_HTML, SYNC_STATUS, ORIGINALLY_READ_AT, SYNC_TIMESTAMP,
    )

    companion object {
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING)
        val TITLE = DatabaseColumn("title", DatabaseColumnType.STRING)
        val DESCRIPTION = DatabaseColumn("description", DatabaseColumnType.STRING)
        val DATE = DatabaseColumn("date", DatabaseColumnType.INTEGER)
        // Stored as 1 for read and 0 for unread; the DAO reads any value other than 1 as unread.
        val READ = DatabaseColumn("read", DatabaseColumnType.INTEGER)
        val MESSAGE_HTML = DatabaseColumn("messageHtml", DatabaseColumnType.STRING)
        val SYNC_STATUS = DatabaseColumn("syncStatus", DatabaseColumnType.STRING)
        // Stays null until the first markMessageAsRead call, which fills it only while it is still
        // null, so later reads never move it.
        val ORIGINALLY_READ_AT = DatabaseColumn("originallyReadAt", DatabaseColumnType.INTEGER)
        // Time of the latest pending local change; markMessageAsNotPending clears the status only
        // while this is no later than the sync's timestamp.
        val SYNC_TIMESTAMP = DatabaseColumn("syncTimestamp", DatabaseColumnType.INTEGER)
    }
}
