/*
 * Declares the conversations table: its name and eight columns. ConversationsDao uses them for the
 * welnemexId lookups and as the projection of every conversation query.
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
class ConversationsTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = NAME

    override fun getColumns(): Array<DatabaseColumn> = COLUMNS

    companion object {
        const val NAME = "conversations"

        /**
         * The only UNIQUE column; observeConversation, saveConversation and deleteConversation all
         * match on it.
         */
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val DRAFT_MESSAGE = DatabaseColumn("draftMessage", DatabaseColumnType.STRING)
        val DRAFT_TIMESTAMP = DatabaseColumn("draftTimestamp", DatabaseColumnType.INTEGER)
        /**
         * ConversationsDao's unread total adds this value up across open conversations.
         */
        val UNREAD_COUNT = DatabaseColumn("unreadCount", DatabaseColumnType.INTEGER)
        /**
         * Stored as text; the open filter checks the mapped status, not this raw column, so it
         * runs only after rows are read.
         */
        val STATUS = DatabaseColumn("status", DatabaseColumnType.STRING)
        val LAST_READ_DATE = DatabaseColumn("lastReadDate", DatabaseColumnType.INTEGER)
        val IS_PENDING_READ_MARK_SYNC = DatabaseColumn("isPendingReadMarkSync", DatabaseColumnType.INTEGER)
        val STARTED_BY = DatabaseColumn("startedBy", DatabaseColumnType.STRING)

        /**
         * The order of this array fixes the projection order the row mapping reads from.
         */
        val COLUMNS = arrayOf(WELNEMEX_ID, DRAFT_MESSAGE, DRAFT_TIMESTAMP, UNREAD_COUNT, STATUS, LAST_READ_DATE, IS_PENDING_READ_MARK_SYNC, STARTED_BY)
    }
}
