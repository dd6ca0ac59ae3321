/*
 * Each thread keeps its own TransactionState. It holds a stack with one success flag per open
 * transaction level, a flag set when any level ends unmarked, and the names of the tables written
 * in the meantime. beginTransaction, setTransactionSuccessful and endTransaction must be paired as
 * they are on SQLiteDatabase, because they push, mark and pop that stack. updateOrInsert pairs
 * them itself through inTransaction.
 */
package com.welnemex.android.database.framework

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues

/**
 * The open per-user database. Writes made through it tell the written table's readers once the
 * write is committed: at once outside a transaction, or when the outermost transaction ends
 * successfully.
 */
class AndroidDatabase(
    private val database: SQLiteDatabase,
    private val tableRegistry: TableRegistry,
) {
    private class TransactionState {
        /**
         * One entry per nesting level, innermost last; each entry stays false until its level
         * calls setTransactionSuccessful.
         */
        val successful = ArrayDeque<Boolean>()
        /**
         * Once any level ends unmarked, SQLite rolls back the whole outer transaction, so the
         * outermost end reports no tables.
         */
        var failed = false
        val changedTables = mutableSetOf<String>()
    }

    /**
     * Kept per thread because SQLiteDatabase ties a transaction to the thread that began it.
     */
    private val transactionState = ThreadLocal.withInitial { TransactionState() }

    /**
     * Columns are turned into their names, and null stays null, which SQLiteDatabase takes as all
     * columns; queries never notify.
     */
    fun query(
        table: String,
        columns: Array<DatabaseColumn>?,
        selection: String?,
        selectionArgs: Array<String>?,
        groupBy: String?,
        having: String?,
        orderBy: String?,
    ): Cursor = database.query(table, columns?.names(), selection, selectionArgs, groupBy, having, orderBy)

    fun query(
        distinct: Boolean,
        table: String,
        columns: Array<DatabaseColumn>?,
        selection: String?,
        selectionArgs: Array<String>?,
        groupBy: String?,
        having: String?,
        orderBy: String?,
        limit: String?,
    ): Cursor = database.query(distinct, table, columns?.names(), selection, selectionArgs, groupBy, having, orderBy, limit)

    fun execSQL(sql: String) = database.execSQL(sql)

    fun insert(tableName: String, values: DatabaseColumnContentValues): Long =
        database.insertOrThrow(tableName, null, values.contentValues).also { changed(tableName) }

    fun update(
        tableName: String,
        values: DatabaseColumnContentValues,
        whereClause: String?,
        whereArgs: Array<String>?,
    ): Int = update(tableName, values.contentValues, whereClause, whereArgs)

    /**
     * Readers are told only when at least one row was removed.
     */
    fun delete(table: String, whereClause: String?, whereArgs: Array<String>?): Int =
        database.delete(table, whereClause, whereArgs).also { if (it > 0) changed(table) }

    /**
     * Updates the rows matching [whereClause], or inserts [values] as a new row when none match.
     */
    fun updateOrInsert(
        tableName: String,
        values: DatabaseColumnContentValues,
        whereClause: String?,
        whereArgs: Array<String>?,
    ) = updateOrInsert(tableName, values.contentValues, whereClause, whereArgs)

    fun updateOrInsert(
        tableName: String,
        values: ContentValues,
        selection: String?,
        arguments: Array<String>?,
    ) {
        // The update and the insert commit or roll back together, and the change is reported once,
        // when the transaction commits.
        inTransaction {
            // A row is inserted only when the update matched none, so saving again with the same
            // selection updates the row instead of adding a second one.
            if (update(tableName, values, selection, arguments) == 0) {
                database.insertOrThrow(tableName, null, values)
                changed(tableName)
            }
        }
    }

    fun updateOrInsertByWelnemexId(
        tableName: String,
        values: DatabaseColumnContentValues,
        welnemexId: String,
        welnemexIdColumnName: String,
    ) = updateOrInsert(tableName, values, "$welnemexIdColumnName = ?", arrayOf(welnemexId))

    fun beginTransaction() {
        database.beginTransaction()
        transactionState.get().successful.addLast(false)
    }

    fun setTransactionSuccessful() {
        database.setTransactionSuccessful()
        val state = transactionState.get()
        state.successful[state.successful.lastIndex] = true
    }

    fun endTransaction() {
        val state = transactionState.get()
        try {
            database.endTransaction()
        } finally {
            // Runs even if endTransaction throws, so the stack stays paired. Example: outer begin,
            // inner begin, inner marked, inner end, then outer end without a mark; the last pop is
            // false, failed is set and nothing is reported.
            if (!state.successful.removeLast()) state.failed = true
            if (state.successful.isEmpty()) {
                val committed = !state.failed
                val changedTables = state.changedTables.toList()
                // Cleared before notifying, so a listener that writes on this thread starts from a
                // fresh state.
                transactionState.remove()
                if (committed) tableRegistry.notifyContentsChanged(changedTables)
            }
        }
    }

    private fun update(tableName: String, values: ContentValues, whereClause: String?, whereArgs: Array<String>?): Int =
        database.update(tableName, values, whereClause, whereArgs).also { if (it > 0) changed(tableName) }

    private inline fun inTransaction(block: () -> Unit) {
        beginTransaction()
        try {
            block()
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    private fun changed(tableName: String) {
        val state = transactionState.get()
        // No transaction is open on this thread, so the get() above created a state only for this
        // check; that state is removed and readers are told at once.
        if (state.successful.isEmpty()) {
            transactionState.remove()
            tableRegistry.notifyContentsChanged(listOf(tableName))
        } else {
            state.changedTables.add(tableName)
        }
    }

    private fun Array<DatabaseColumn>.names(): Array<String> = map { it.columnName }.toTypedArray()
}
