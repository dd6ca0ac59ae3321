/*
 * Keeps the ACH entitlements as a single row. setAchEntitlements deletes whatever is stored and
 * inserts the new flags in one transaction. observe reruns a query of the table each time
 * flowingRead reports a change, and builds one AchEntitlements from the row. Booleans go in as 1/0
 * and come back true only for 1.
 */
package com.welnemex.android.database.ach

import com.welnemex.android.ach.model.AchEntitlements
import com.welnemex.android.ach.persistence.AchEntitlementsLocalDataSource
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.singleRow
import kotlinx.coroutines.flow.Flow

class SqliteAchEntitlementsLocalDataSource(
    private val databaseManager: AndroidDatabaseManager,
    private val table: AchEntitlementsTable,
) : AchEntitlementsLocalDataSource {

    /**
     * Delete and insert share one transaction, so the write leaves exactly one row from this call.
     * If the insert throws, success is never marked and endTransaction in finally still runs.
     */
    override suspend fun setAchEntitlements(achEntitlements: AchEntitlements) {
        val database = databaseManager.database
        try {
            database.beginTransaction()
            // Clearing first keeps repeated calls from piling up rows.
            database.delete(table.name, null, null)
            database.insert(table.name, DatabaseColumnContentValues().apply {
                put(AchEntitlementsTable.VIEW_BATCH_LIST_ENABLED, achEntitlements.viewBatchListEnabled.toInt())
                put(AchEntitlementsTable.VIEW_HISTORY_LIST_ENABLED, achEntitlements.viewHistoryListEnabled.toInt())
                put(AchEntitlementsTable.VIEW_BATCH_DETAILS_ENABLED, achEntitlements.viewBatchDetailsEnabled.toInt())
                put(AchEntitlementsTable.VIEW_HISTORY_DETAILS_ENABLED, achEntitlements.viewHistoryDetailsEnabled.toInt())
            })
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun observe(): Flow<AchEntitlements?> = table.flowingRead {
        // Queries all rows with no ordering and reduces the cursor to a single result of the
        // flow's nullable type.
        databaseManager.database.query(table.name, table.columns, null, null, null, null, null).singleRow {
            AchEntitlements(
                viewBatchListEnabled = isSet(AchEntitlementsTable.VIEW_BATCH_LIST_ENABLED),
                viewHistoryListEnabled = isSet(AchEntitlementsTable.VIEW_HISTORY_LIST_ENABLED),
                viewBatchDetailsEnabled = isSet(AchEntitlementsTable.VIEW_BATCH_DETAILS_ENABLED),
                viewHistoryDetailsEnabled = isSet(AchEntitlementsTable.VIEW_HISTORY_DETAILS_ENABLED),
            )
        }
    }

    /**
     * Only exactly 1 counts as set.
     */
    private fun android.database.Cursor.isSet(column: DatabaseColumn) = getInt(column) == 1

    /**
     * Maps true to 1 and false to 0, the values isSet reads back.
     */
    private fun Boolean.toInt(): Int = if (this) 1 else 0
}
