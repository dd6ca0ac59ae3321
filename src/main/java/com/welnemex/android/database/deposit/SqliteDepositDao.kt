/*
 * Stores and reads deposits in SQLite, reading through the deposit-with-account view and writing
 * to the deposit table. Single and list reads query the view and turn each cursor row into a
 * Deposit with toDeposit, while writes build column values and upsert them by welnemex id.
 * setDeposits runs those upserts and a delete of rows missing from the list inside one
 * transaction, and change notifications come from the table rather than the view.
 */
package com.welnemex.android.database.deposit

import android.database.Cursor
import arrow.core.Option
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.observingRead
import com.welnemex.android.database.framework.table.onContentsChangedFlow
import com.welnemex.android.database.framework.util.deleteWhereNotInList
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getLong
import com.welnemex.android.database.framework.util.getOptionString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.deposit.model.Deposit
import com.welnemex.android.deposit.model.DepositId
import com.welnemex.android.deposit.persistence.DepositDao
import com.welnemex.android.deposit.persistence.mappers.toDatabase
import com.welnemex.android.deposit.persistence.mappers.toDepositStatus
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import java.math.BigDecimal

class SqliteDepositDao(
    private val databaseManager: AndroidDatabaseManager,
    private val depositTable: DepositTable,
    private val depositWithAccountView: DepositWithAccountView,
) : DepositDao {
    /**
     * Fetched from the manager on every access rather than held in a field.
     */
    private val database: AndroidDatabase
        get() = databaseManager.database

    /**
     * Each emitted list comes from readDeposits, so it has the same amount filter and newest-first
     * order.
     */
    override fun observeDeposits(): Flowable<List<Deposit>> =
        depositWithAccountView.observingRead { readDeposits() }

    /**
     * Watches the deposit table, so only writes to that table trigger an emission here.
     */
    override fun observeContentChanges(): Flow<Unit> =
        depositTable.onContentsChangedFlow()

    override fun readDeposit(depositId: DepositId): Option<Deposit> {
        // Stays null when no row matches, which yields an empty Option below.
        var deposit: Deposit? = null
        database.query(
            depositWithAccountView.name,
            depositWithAccountView.columns,
            "${depositTable.getColumnName(DepositTable.WELNEMEX_ID)} = ?",
            arrayOf(depositId.id),
            null,
            null,
            null,
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                // The row count is checked on the first row, so a duplicate welnemex id throws before
                // any row is converted.
                do {
                    // A welnemex id must match at most one row
                    if (cursor.count > 1) {
                        throw IllegalStateException("Cannot convert multiple rows to single item.")
                    }
                    deposit = cursor.toDeposit()
                } while (cursor.moveToNext())
            }
        }
        return Option.fromNullable(deposit)
    }

    /**
     * Rows with no amount are left out because toDeposit parses the amount into a BigDecimal. Rows
     * come back newest first, for example createdAt 200 before 100.
     */
    override fun readDeposits(): List<Deposit> {
        val deposits = ArrayList<Deposit>()
        database.query(
            depositWithAccountView.name,
            depositWithAccountView.columns,
            "${depositTable.getColumnName(DepositTable.AMOUNT)} IS NOT NULL",
            null,
            null,
            null,
            "${depositTable.getColumnName(DepositTable.CREATED_AT)} DESC",
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    deposits.add(cursor.toDeposit())
                } while (cursor.moveToNext())
            }
        }
        return deposits.toList()
    }

    override fun updateDeposit(deposit: Deposit) {
        with(DatabaseColumnContentValues()) {
            put(DepositTable.WELNEMEX_ID, deposit.id.id)
            put(DepositTable.STATUS, deposit.status.toDatabase())
            // Stored as text so the exact scale survives a round trip: 10.50 is written as "10.50"
            // and toDeposit reads it back as 10.50.
            put(DepositTable.AMOUNT, deposit.amount.toString())
            put(DepositTable.ERROR_MESSAGE, deposit.errorMessage)
            put(DepositTable.CREATED_AT, deposit.createdAt)
            put(DepositTable.DEPOSIT_ACCOUNT_WELNEMEX_ID, deposit.depositAccountId)
            // The welnemex id is both a stored column and the key that chooses between updating an
            // existing row and inserting a new one.
            database.updateOrInsertByWelnemexId(depositTable.name, this, deposit.id.id, DepositTable.WELNEMEX_ID.columnName)
        }
    }

    /**
     * This replaces the whole stored set: each deposit is upserted, then every row whose welnemex id
     * is absent from the list is deleted. An empty list clears the table.
     */
    override fun setDeposits(deposits: List<Deposit>) {
        // Captured once so that begin, success and end all act on the same database instance.
        val db = database
        try {
            db.beginTransaction()
            // Each upsert runs inside the open transaction. If one throws,
            // setTransactionSuccessful is skipped and only endTransaction in the finally block
            // runs.
            deposits.forEach { deposit ->
                updateDeposit(deposit)
            }
            database.deleteWhereNotInList(depositTable.name, DepositTable.WELNEMEX_ID, deposits.map { it.id.id })
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Columns are looked up by the table's column names in a row read from the view. A missing
     * error message becomes null, and createdAt is read as a Long.
     */
    private fun Cursor.toDeposit(): Deposit =
        Deposit(
            id = DepositId(getString(depositTable.getColumnName(DepositTable.WELNEMEX_ID))),
            depositAccountId = getString(depositTable.getColumnName(DepositTable.DEPOSIT_ACCOUNT_WELNEMEX_ID)),
            status = getInt(depositTable.getColumnName(DepositTable.STATUS)).toDepositStatus(),
            amount = BigDecimal(getString(depositTable.getColumnName(DepositTable.AMOUNT))),
            errorMessage = getOptionString(depositTable.getColumnName(DepositTable.ERROR_MESSAGE)).orNull(),
            createdAt = getLong(depositTable.getColumnName(DepositTable.CREATED_AT)),
        )
}
