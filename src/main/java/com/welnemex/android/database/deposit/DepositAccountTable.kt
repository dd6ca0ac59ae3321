/*
 * Declares the schema of the deposit-account table for the database framework: its name and its
 * five columns.
 */
package com.welnemex.android.database.deposit

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Accounts enrolled for remote check deposit.
 */
@Singleton
class DepositAccountTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    /**
     * DepositWithAccountView also uses this name to qualify columns in its join, so renaming it
     * changes that SQL.
     */
    override fun getName(): String = "depositAccounts"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        WELNEMEX_ID, NAME, RDC_ACCOUNT_TYPE, STATUS, ACCOUNT_ID,
    )

    companion object {
        // Declared unique. DepositWithAccountView matches DepositTable.DEPOSIT_ACCOUNT_WELNEMEX_ID
        // against this column.
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val NAME = DatabaseColumn("name", DatabaseColumnType.STRING)
        val RDC_ACCOUNT_TYPE = DatabaseColumn("rdcAccountType", DatabaseColumnType.INTEGER)
        val STATUS = DatabaseColumn("status", DatabaseColumnType.INTEGER)
        val ACCOUNT_ID = DatabaseColumn("accountId", DatabaseColumnType.STRING)
    }
}
