package com.welnemex.android.database.transaction

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The receipts users added to transactions, one row each: the server's id for the image, its
 * transaction, and its bytes as Base64 text (NULL until they are downloaded).
 */
@Singleton
class TransactionImageTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "transactionImages"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(WELNEMEX_ID, TRANSACTION_WELNEMEX_ID, BITMAP)

    companion object {
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING)
        val TRANSACTION_WELNEMEX_ID = DatabaseColumn("transactionWelnemexId", DatabaseColumnType.STRING)
        val BITMAP = DatabaseColumn("bitmap", DatabaseColumnType.STRING)
    }
}
