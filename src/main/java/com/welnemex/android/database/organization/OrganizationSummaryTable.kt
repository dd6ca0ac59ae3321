/*
 * Defines the organizationSummary table: its name, the column list the database framework uses,
 * and the schema step that builds it. The column definitions in the companion object are shared
 * with the mappers, so a renamed column must be changed both there and in the CREATE statement.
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
class OrganizationSummaryTable @Inject constructor(
    schedulerProvider: SchedulerProvider
) : DatabaseTable(schedulerProvider) {

    override fun getName(): String = "organizationSummary"

    /**
     * Returns the shared COLUMNS array itself rather than a copy, so a change made to it by a
     * caller would affect every later call.
     */
    override fun getColumns(): Array<DatabaseColumn> = COLUMNS

    /**
     * Only version 192 changes this table; every other version passes through unchanged.
     */
    override fun upgradeDatabase(database: AndroidDatabase, newVersion: Int) {
        when (newVersion) {
            192 -> {
                // Dropping first discards any existing rows and lets the CREATE below succeed
                // whether or not an older table was present.
                database.execSQL("DROP TABLE IF EXISTS organizationSummary")
                database.execSQL(
                    """CREATE TABLE organizationSummary (
    organizationId text not null unique,
    name text,
    email text,
    streetAddress1 text,
    streetAddress2 text,
    city text,
    state text,
    zip text,
    phone text,
    branch text,
    customerDescription text
)"""
                )
            }
        }
    }

    companion object {

        /**
         * Marked UNIQUE to match the not null unique constraint on organizationId in the CREATE
         * statement.
         */
        val ORGANIZATION_ID =
            DatabaseColumn("organizationId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val ORGANIZATION_NAME =
            DatabaseColumn("name", DatabaseColumnType.STRING)
        val EMAIL =
            DatabaseColumn("email", DatabaseColumnType.STRING)
        val STREET_ADDRESS_1 =
            DatabaseColumn("streetAddress1", DatabaseColumnType.STRING)
        val STREET_ADDRESS_2 =
            DatabaseColumn("streetAddress2", DatabaseColumnType.STRING)
        val CITY =
            DatabaseColumn("city", DatabaseColumnType.STRING)
        val STATE =
            DatabaseColumn("state", DatabaseColumnType.STRING)
        val ZIP =
            DatabaseColumn("zip", DatabaseColumnType.STRING)
        val PHONE =
            DatabaseColumn("phone", DatabaseColumnType.STRING)
        val BRANCH =
            DatabaseColumn("branch", DatabaseColumnType.STRING)
        val CUSTOMER_DESCRIPTION =
            DatabaseColumn("customerDescription", DatabaseColumnType.STRING)

        /**
         * Listed in the same order as the columns of the CREATE statement.
         */
        val COLUMNS = arrayOf(
            ORGANIZATION_ID,
            ORGANIZATION_NAME,
            EMAIL,
            STREET_ADDRESS_1,
            STREET_ADDRESS_2,
            CITY,
            STATE,
            ZIP,
            PHONE,
            BRANCH,
            CUSTOMER_DESCRIPTION
        )
    }
}
