/*
 * Describes the schema of the pending external transfer account table and how it migrates.
 * getColumns and getName report the table's columns and name. upgradeDatabase applies only the
 * step for the version it is given. Version 163 drops and recreates the table with a text
 * routingNumber column. Version 195 deletes all rows and adds routingNumberString. ROUTING_NUMBER
 * points at routingNumberString, so the reported columns match the table only once the 195 step
 * has run.
 */
package com.welnemex.android.database.pendingexternaltransferaccount

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PendingExternalTransferAccountTable @Inject constructor(
    schedulerProvider: SchedulerProvider
) : DatabaseTable(schedulerProvider) {

    /**
     * ROUTING_NUMBER here names routingNumberString, not the routingNumber column made by
     * createTable.
     */
    override fun getColumns(): Array<DatabaseColumn> =
        arrayOf(
            WELNEMEX_ID,
            NAME,
            MASKED_ACCOUNT_NUMBER,
            TYPE,
            INSTITUTION_NAME,
            ROUTING_NUMBER,
            DEPOSIT_VERIFICATION_STATUS,
            EXPIRATION_DATE
        )

    override fun getName(): String = TABLE_NAME

    override fun upgradeDatabase(
        database: AndroidDatabase,
        newVersion: Int
    ) {
        // Any version other than 163 or 195 matches no branch and changes nothing.
        when (newVersion) {
            163 -> createTable(database)
            195 -> addRoutingNumberStringColumn(database)
        }
    }

    /**
     * The older routingNumber column stays in the table. The new column is added through the
     * inherited addColumn.
     */
    private fun addRoutingNumberStringColumn(
        database: AndroidDatabase
    ) {
        // Existing rows are discarded before the string routing number column is added
        database.delete(TABLE_NAME, null, null)

        addColumn(database, DatabaseColumn("routingNumberString", DatabaseColumnType.STRING))
    }

    private fun createTable(
        androidDatabase: AndroidDatabase
    ) {
        // Dropping first means running this step again replaces any existing table and loses its
        // rows.
        androidDatabase.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        // welnemexId is declared not null unique, so SQLite rejects a second row with the same id.
        androidDatabase.execSQL("CREATE TABLE $TABLE_NAME (${WELNEMEX_ID.name} text not null unique, ${NAME.name} text, ${MASKED_ACCOUNT_NUMBER.name} text, ${TYPE.name} integer, ${INSTITUTION_NAME.name} text, routingNumber text, ${DEPOSIT_VERIFICATION_STATUS.name} integer, ${EXPIRATION_DATE.name} text);")
    }

    companion object {
        const val TABLE_NAME = "pendingExternalTransferAccounts"

        /**
         * UNIQUE matches the "not null unique" constraint on welnemexId in the create statement.
         */
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val NAME = DatabaseColumn("name", DatabaseColumnType.STRING)
        val MASKED_ACCOUNT_NUMBER = DatabaseColumn("maskedAccountNumber", DatabaseColumnType.STRING)
        val TYPE = DatabaseColumn("type", DatabaseColumnType.INTEGER)
        val INSTITUTION_NAME = DatabaseColumn("institutionName", DatabaseColumnType.STRING)
        /**
         * The constant's name differs from its column name, which is routingNumberString.
         */
        val ROUTING_NUMBER = DatabaseColumn("routingNumberString", DatabaseColumnType.STRING)
        val DEPOSIT_VERIFICATION_STATUS = DatabaseColumn("depositVerificationStatus", DatabaseColumnType.INTEGER)
        val EXPIRATION_DATE = DatabaseColumn("expirationDate", DatabaseColumnType.STRING)
    }
}
