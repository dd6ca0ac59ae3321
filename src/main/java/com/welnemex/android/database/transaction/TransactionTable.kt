/*
 * Declares the transactions table: a unique id, the owning account, a date, an amount, balances,
 * and text fields. The views join this table to merchants through the merchant id and to accounts
 * through the account id.
 */
package com.welnemex.android.database.transaction

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/** The transactions of the user's accounts; merchant names stand in the merchant table, tags in the tag table. */
@Singleton
class TransactionTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "transactions"

    /**
     * The view classes and the DAOs that read this table use this array as the column list.
     */
    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        WELNEMEX_ID, ACCOUNT_ID, DATE, AMOUNT, PENDING_STATUS, DISPLAY_NAME, MERCHANT_ID, FILTERED_MEMO, NOTES,
        RUNNING_BALANCE, RUNNING_AVAILABLE_BALANCE,
    )

    companion object {
        // UNIQUE gives one row per transaction id. The tag table's transaction id and the views'
        // tag joins point at this column.
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        // The views join this column to the account table with an inner join, so a transaction
        // whose account has no row there does not appear in them.
        val ACCOUNT_ID = DatabaseColumn("accountId", DatabaseColumnType.STRING)
        // The only integer column here, so comparisons and sorting on dates are numeric.
        val DATE = DatabaseColumn("date", DatabaseColumnType.INTEGER)
        // Money values and balances are kept as text.
        val AMOUNT = DatabaseColumn("amount", DatabaseColumnType.STRING)
        val PENDING_STATUS = DatabaseColumn("pendingStatus", DatabaseColumnType.STRING)
        val DISPLAY_NAME = DatabaseColumn("displayName", DatabaseColumnType.STRING)
        // The views join this column to the merchant table with a left join, so a null or unknown
        // merchant id still keeps the transaction and leaves the merchant columns null.
        val MERCHANT_ID = DatabaseColumn("merchantId", DatabaseColumnType.STRING)
        val FILTERED_MEMO = DatabaseColumn("filteredMemo", DatabaseColumnType.STRING)
        val NOTES = DatabaseColumn("notes", DatabaseColumnType.STRING)
        val RUNNING_BALANCE = DatabaseColumn("runningBalance", DatabaseColumnType.STRING)
        val RUNNING_AVAILABLE_BALANCE = DatabaseColumn("runningAvailableBalance", DatabaseColumnType.STRING)
    }
}
