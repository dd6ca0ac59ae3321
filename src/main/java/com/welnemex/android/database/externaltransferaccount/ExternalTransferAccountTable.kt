/*
 * Defines the externalTransferAccounts table and its schema migrations. getColumns lists the
 * columns the framework reads and writes. upgradeDatabase creates the table at version 163. At
 * version 195 it empties the table and adds the routingNumberString column. ROUTING_NUMBER points
 * at that newer column, not at the routingNumber column created at 163.
 */
package com.welnemex.android.database.externaltransferaccount

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExternalTransferAccountTable @Inject constructor(
    schedulerProvider: SchedulerProvider
) : DatabaseTable(schedulerProvider) {
    override fun getName() = TABLE_NAME
    override fun getColumns() = arrayOf(
        WELNEMEX_ID, NAME, MASKED_ACCOUNT_NUMBER, TYPE, INSTITUTION_NAME, ROUTING_NUMBER
    )

    override fun upgradeDatabase(database: AndroidDatabase, newVersion: Int) {
        // Only versions 163 and 195 change this table; every other version leaves it untouched.
        when (newVersion) {
            163 -> createTable(database)
            195 -> addRoutingNumberStringColumn(database)
        }
    }

    /**
     * Passing null as the where clause deletes every row, and this happens before the column is
     * added. As a result, no old row is left with an empty routingNumberString.
     */
    private fun addRoutingNumberStringColumn(database: AndroidDatabase) {
        // Existing rows are cleared so they can be repopulated with routing numbers
        database.delete(TABLE_NAME, null, null)
        addColumn(database, DatabaseColumn("routingNumberString", DatabaseColumnType.STRING))
    }

    private fun createTable(androidDatabase: AndroidDatabase) {
        // The drop makes the create step repeatable even if a table with this name already exists.
        androidDatabase.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        androidDatabase.execSQL(
            "CREATE TABLE $TABLE_NAME (welnemexId text not null unique, name text, " +
                    "maskedAccountNumber text, type integer, institutionName text, " +
                    "routingNumber text);"
        )
    }

    companion object {
        const val TABLE_NAME = "externalTransferAccounts"
        /**
         * The create statement also declares welnemexId as not null unique, so each account id
         * appears in at most one row.
         */
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val NAME = DatabaseColumn("name", DatabaseColumnType.STRING)
        val MASKED_ACCOUNT_NUMBER = DatabaseColumn(
            "maskedAccountNumber", DatabaseColumnType.STRING)
        val TYPE = DatabaseColumn("type", DatabaseColumnType.INTEGER)
        val INSTITUTION_NAME = DatabaseColumn("institutionName", DatabaseColumnType.STRING)
        /**
         * The name is routingNumberString, so reads and writes use the column added at 195.
         */
        val ROUTING_NUMBER = DatabaseColumn("routingNumberString", DatabaseColumnType.STRING)
    }
}
