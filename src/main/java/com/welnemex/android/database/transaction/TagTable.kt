/*
 * Declares the tags table: two text columns that pair a transaction id with a tag name, plus a
 * constraint that keeps each pair once.
 */
package com.welnemex.android.database.transaction

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/** One row per tag on a transaction; a tag stands once on each transaction. */
@Singleton
class TagTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "tags"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(TRANSACTION_ID, NAME)

    /**
     * With ON CONFLICT IGNORE, SQLite skips an insert of a pair that already exists without
     * raising an error. For example, tagging transaction "t1" with "food" twice leaves one row.
     */
    override fun getConstraints(): Array<String> = arrayOf("UNIQUE ($TRANSACTION_ID, $NAME) ON CONFLICT IGNORE")

    companion object {
        // The views join this column to the transaction table's id column.
        val TRANSACTION_ID = DatabaseColumn("transactionId", DatabaseColumnType.STRING)
        val NAME = DatabaseColumn("name", DatabaseColumnType.STRING)
    }
}
