/*
 * Declares the table of authenticated form submissions, each row keyed by its element id and
 * carrying the conversation, author id, date and form name.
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
class AuthenticatedFormSubmissionTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = NAME

    override fun getColumns(): Array<DatabaseColumn> = COLUMNS

    companion object {
        const val NAME = "authenticatedFormSubmissions"

        /**
         * Holds the submission element id and is declared UNIQUE. Saves match on it.
         */
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val CONVERSATION_ID = DatabaseColumn("conversationId", DatabaseColumnType.STRING)
        /**
         * Holds only the author's user id.
         */
        val AUTHOR_ID = DatabaseColumn("authorId", DatabaseColumnType.STRING)
        /**
         * Holds Date.time in milliseconds. Submissions are listed in ascending order of this
         * column.
         */
        val DATE = DatabaseColumn("date", DatabaseColumnType.INTEGER)
        val FORM_NAME = DatabaseColumn("formName", DatabaseColumnType.STRING)

        /**
         * Serves as both the table's column list and the projection of the submission query.
         */
        val COLUMNS = arrayOf(WELNEMEX_ID, CONVERSATION_ID, AUTHOR_ID, DATE, FORM_NAME)
    }
}
