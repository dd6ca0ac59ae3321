/*
 * Declares the ACH entitlements table: four integer columns, each a 0/1 flag that the ACH
 * entitlements data source writes and reads.
 */
package com.welnemex.android.database.ach

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/** The current user's ACH entitlements: one row once a sync has stored them. */
@Singleton
class AchEntitlementsTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "achEntitlements"

    /**
     * There is no key column, because the data source clears the table before each insert and
     * never updates rows in place.
     */
    override fun getColumns(): Array<DatabaseColumn> =
        arrayOf(VIEW_BATCH_LIST_ENABLED, VIEW_HISTORY_LIST_ENABLED, VIEW_BATCH_DETAILS_ENABLED, VIEW_HISTORY_DETAILS_ENABLED)

    companion object {
        // Stored as 1 for enabled and 0 for disabled.
        val VIEW_BATCH_LIST_ENABLED = DatabaseColumn("viewBatchListEnabled", DatabaseColumnType.INTEGER)
        val VIEW_HISTORY_LIST_ENABLED = DatabaseColumn("viewHistoryListEnabled", DatabaseColumnType.INTEGER)
        val VIEW_BATCH_DETAILS_ENABLED = DatabaseColumn("viewBatchDetailsEnabled", DatabaseColumnType.INTEGER)
        val VIEW_HISTORY_DETAILS_ENABLED = DatabaseColumn("viewHistoryDetailsEnabled", DatabaseColumnType.INTEGER)
    }
}
