/*
 * Declares the agents table: its name and the columns that AgentDao and the Author mappers read
 * and write.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A single instance is shared within the injection scope.
 */
@Singleton
class AgentTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = NAME

    override fun getColumns(): Array<DatabaseColumn> = COLUMNS

    companion object {
        const val NAME = "agents"

        /**
         * Holds the agent's user id. It is marked UNIQUE, and every agent lookup and save matches
         * on it.
         */
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        /**
         * The name, location, photo and bio columns are read back with getNullableString, so each
         * of them may hold NULL.
         */
        val FIRST_NAME = DatabaseColumn("firstName", DatabaseColumnType.STRING)
        val LAST_NAME = DatabaseColumn("lastName", DatabaseColumnType.STRING)
        val LOCATION = DatabaseColumn("location", DatabaseColumnType.STRING)
        val PHOTO_URL = DatabaseColumn("photoUrl", DatabaseColumnType.STRING)
        val BIO = DatabaseColumn("bio", DatabaseColumnType.STRING)
        /**
         * A Long supplied by the caller of saveAgent and returned as the second half of the agent
         * pair.
         */
        val UPDATED_AT = DatabaseColumn("updatedAt", DatabaseColumnType.INTEGER)

        /**
         * This list is both getColumns' result and the projection of every agent query, so a
         * column left out here is neither reported for the table nor selected.
         */
        val COLUMNS = arrayOf(WELNEMEX_ID, FIRST_NAME, LAST_NAME, LOCATION, PHOTO_URL, BIO, UPDATED_AT)
    }
}
