/*
 * Saves, syncs, reads and deletes transfers in the transfer table. updateTransfer flattens a
 * Transfer into column values and writes them through updateOrInsertByWelnemexId keyed by the
 * transfer id. reconcileTransfers makes the table match a given list inside one database
 * transaction. Reads wrap query cursors in TransferCursor. readTransfers sorts active rows first
 * (ACTIVE DESC puts 1 before 0) and then by start date, and sends a null limit for NO_LIMIT. The
 * observe methods rerun reads or report changes through the table's change helpers.
 */
package com.welnemex.android.database.transfer

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.observingRead
import com.welnemex.android.database.framework.table.onContentsChangedFlow
import com.welnemex.android.database.framework.util.deleteWhereNotInList
import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.transfer.legacy.persistence.TransferDao
import arrow.core.Option
import arrow.core.toOption
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

@Suppress("DEPRECATION")
class SqliteTransferDao(
    private val databaseManager: AndroidDatabaseManager,
    private val table: TransferTable,
) : TransferDao {

    /**
     * A getter, so the manager is asked again on every access.
     */
    private val database: AndroidDatabase get() = databaseManager.database

    override fun updateTransfer(transfer: Transfer) {
        val values = DatabaseColumnContentValues().apply {
            put(TransferTable.WELNEMEX_ID, transfer.id.id)
            putOptionString(TransferTable.FROM_TRANSFER_ACCOUNT_ID, transfer.fromTransferAccountId.map { it.id })
            putOptionString(TransferTable.TO_TRANSFER_ACCOUNT_ID, transfer.toTransferAccountId.map { it.id })
            // toPlainString writes the amount without exponent notation, so a BigDecimal of 1E+3
            // is stored as "1000".
            put(TransferTable.AMOUNT, transfer.amount.toPlainString())
            put(TransferTable.START_DATE, transfer.startDate)
            // An empty next date is written as an explicit null, so the column is set rather than
            // left out of the values.
            transfer.nextTransferDate.fold({ putNull(TransferTable.NEXT_TRANSFER_DATE) }, { put(TransferTable.NEXT_TRANSFER_DATE, it) })
            put(TransferTable.FREQUENCY_UNIT, transfer.frequency.unit.name)
            putOptionInt(TransferTable.FREQUENCY_DAY_ONE, transfer.frequency.dayOne)
            putOptionInt(TransferTable.FREQUENCY_DAY_TWO, transfer.frequency.dayTwo)
            putOptionInt(TransferTable.FREQUENCY_INTERVAL, transfer.frequency.interval)
            // Stored as an integer through the mapping in Mappers, for example EXTERNAL_OUTBOUND
            // as 2.
            put(TransferTable.TRANSFER_TYPE, transfer.transferType.toDatabase())
            // Booleans are stored as 1 or 0, and readTransfers sorts on this column.
            put(TransferTable.ACTIVE, if (transfer.active) 1 else 0)
            put(TransferTable.READ_ONLY, if (transfer.readOnly) 1 else 0)
            put(TransferTable.CAN_DELETE, if (transfer.canDelete) 1 else 0)
        }
        database.updateOrInsertByWelnemexId(table.name, values, transfer.id.id, TransferTable.WELNEMEX_ID.columnName)
    }

    /**
     * First deletes rows whose id is not in the list, then writes every listed transfer.
     * Afterwards the table holds exactly these transfers.
     */
    override fun reconcileTransfers(transfers: List<Transfer>) {
        // Keeps one instance for begin, success and end. The updateTransfer calls still read the
        // getter on their own.
        val database = this.database
        try {
            database.beginTransaction()
            database.deleteWhereNotInList(table.name, TransferTable.WELNEMEX_ID, transfers.map { it.id.id })
            transfers.forEach { updateTransfer(it) }
            // Marks the work as successful only after every write has finished. If a step throws,
            // this line is skipped.
            database.setTransactionSuccessful()
        } finally {
            // In finally, so the transaction is ended even when a step throws. Without the success
            // mark, the deletes and writes are then not committed.
            database.endTransaction()
        }
    }

    /**
     * observingRead reruns readTransfers with the same limit each time it emits.
     */
    override fun observeTransfers(limit: Int): Flowable<List<Transfer>> = table.observingRead { readTransfers(limit) }

    /**
     * use closes the cursor. When no row matches, moveToFirst is false and the null becomes None.
     */
    override fun readTransfer(id: TransferId): Option<Transfer> =
        TransferCursor.forTable(
            database.query(table.name, table.columns, "${TransferTable.WELNEMEX_ID.columnName} = ?", arrayOf(id.id), null, null, null),
        ).use { if (it.moveToFirst()) it.transfer() else null }.toOption()

    /** Active transfers first, each group by start date. */
    override fun readTransfers(limit: Int): List<Transfer> =
        TransferCursor.forTable(
            database.query(
                false,
                table.name,
                table.columns,
                null,
                null,
                null,
                null,
                "${TransferTable.ACTIVE.columnName} DESC, ${TransferTable.START_DATE.columnName}",
                if (limit == TransferDao.NO_LIMIT) null else limit.toString(),
            ),
        ).use { cursor ->
            buildList { while (cursor.moveToNext()) add(cursor.transfer()) }
        }

    override fun deleteTransfer(id: TransferId) {
        // Only the row with this id is removed. An unknown id deletes nothing.
        database.delete(table.name, "${TransferTable.WELNEMEX_ID.columnName} = ?", arrayOf(id.id))
    }

    /**
     * Emits Unit when the table reports a change, so callers can reread.
     */
    override fun observeContentChanges(): Flow<Unit> = table.onContentsChangedFlow()
}
