/*
 * Declares the deletions table: its name and eight columns, which give DeletionDao its projection
 * and its lookup keys.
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
class DeletionTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = NAME

    override fun getColumns(): Array<DatabaseColumn> = COLUMNS

    companion object {
        const val NAME = "deletions"

        /**
         * The only UNIQUE column; DeletionDao looks up and saves by it.
         */
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        /**
         * DeletionDao's per-conversation read selects on this column.
         */
        val CONVERSATION_ID = DatabaseColumn("conversationId", DatabaseColumnType.STRING)
        val AUTHOR_ID = DatabaseColumn("authorId", DatabaseColumnType.STRING)
        /**
         * Not used for ordering; DeletionDao sorts on deletedAt instead.
         */
        val DATE = DatabaseColumn("date", DatabaseColumnType.INTEGER)
        val IS_OUTGOING = DatabaseColumn("isOutgoing", DatabaseColumnType.INTEGER)
        val ELEMENT_TYPE = DatabaseColumn("elementType", DatabaseColumnType.STRING)
        val DELETED_BY_ID = DatabaseColumn("deletedById", DatabaseColumnType.STRING)
        /**
         * An integer that every DeletionDao list read sorts on, largest first.
         */
        val DELETED_AT = DatabaseColumn("deletedAt", DatabaseColumnType.INTEGER)

        /**
         * The order of this array is the projection order of every deletion query.
         */
        val COLUMNS = arrayOf(WELNEMEX_ID, CONVERSATION_ID, AUTHOR_ID, DATE, IS_OUTGOING, ELEMENT_TYPE, DELETED_BY_ID, DELETED_AT)
    }
}
