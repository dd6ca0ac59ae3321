/*
 * Defines the organizationUserTable schema and how it changes across versions. Version 193
 * recreates the table with six columns, and version 194 appends email and alias, so the table has
 * all eight columns listed by getColumns only after both steps have run.
 */
package com.welnemex.android.database.organization

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OrganizationUserTable @Inject constructor(
    schedulerProvider: SchedulerProvider
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "organizationUserTable"

    /**
     * Builds a new array on each call; its order follows the companion fields, with the two
     * columns added at version 194 last.
     */
    override fun getColumns(): Array<DatabaseColumn> =
        arrayOf(
            USER_ID,
            FIRST_NAME,
            LAST_NAME,
            PHOTO_URL,
            STATUS,
            ADMIN_LEVEL,
            EMAIL,
            ALIAS
        )

    override fun upgradeDatabase(database: AndroidDatabase, newVersion: Int) {
        when (newVersion) {
            193 -> {
                // Dropping first removes any existing rows and any table left from an earlier
                // layout before the six-column table is created.
                database.execSQL("DROP TABLE IF EXISTS organizationUserTable")
                database.execSQL("""
CREATE TABLE organizationUserTable (
    userID text not null unique,
    firstName text,
    lastName text,
    photoUrl text,
    status integer,
    adminLevel integer
)
                """.trimIndent())
            }
            194 -> {
                // These columns are built anew here instead of reusing EMAIL and ALIAS, so their
                // names must be kept in step with those fields by hand.
                addColumn(
                    database = database,
                    tableName = name,
                    column = DatabaseColumn("email", DatabaseColumnType.STRING)
                )
                addColumn(
                    database = database,
                    tableName = name,
                    column = DatabaseColumn("alias", DatabaseColumnType.STRING)
                )
            }
        }
    }

    companion object {

        val USER_ID = DatabaseColumn("userID", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val FIRST_NAME = DatabaseColumn("firstName", DatabaseColumnType.STRING)
        val LAST_NAME = DatabaseColumn("lastName", DatabaseColumnType.STRING)
        val PHOTO_URL = DatabaseColumn("photoUrl", DatabaseColumnType.STRING)
        /**
         * status and adminLevel are the only integer columns; every other column holds text.
         */
        val STATUS = DatabaseColumn("status", DatabaseColumnType.INTEGER)
        val ADMIN_LEVEL = DatabaseColumn("adminLevel", DatabaseColumnType.INTEGER)
        val EMAIL = DatabaseColumn("email", DatabaseColumnType.STRING)
        val ALIAS = DatabaseColumn("alias", DatabaseColumnType.STRING)
    }
}
