/*
 * Declares the table of transaction images, with one row per image id and a column for the
 * transaction it belongs to. SqliteTransactionImageDao reads and writes this table through these
 * column constants.
 */
package com.welnemex.android.database.transaction

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/** The receipts the user added to transactions; [BITMAP] holds the image's bytes once they are known. */
@Singleton
class TransactionImageTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "transactionImages"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(WELNEMEX_ID, TRANSACTION_ID, BITMAP)

    companion object {
        // UNIQUE means one row per image id. The DAO's reads by this id rely on it, and so do its
        // writes keyed by it.
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val TRANSACTION_ID = DatabaseColumn("transactionId", DatabaseColumnType.STRING)
        // Declared as STRING, but the DAO puts a ByteArray here and reads it back with getBlob.
        val BITMAP = DatabaseColumn("bitmap", DatabaseColumnType.STRING)
    }
}
