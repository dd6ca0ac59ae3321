/*
 * Declares the bills table as a name and two columns, a unique bill id and a payee id, for the
 * database framework.
 */
package com.welnemex.android.database.payee

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/** The bills of the user's payees, by their id; the database configuration registers it with the other tables. */
@Singleton
class BillTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "bills"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(WELNEMEX_ID, PAYEE_ID)

    companion object {
        // UNIQUE, so the table can hold at most one row per bill id.
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        // Holds the id of the payee the bill belongs to.
        val PAYEE_ID = DatabaseColumn("payeeId", DatabaseColumnType.STRING)
    }
}
