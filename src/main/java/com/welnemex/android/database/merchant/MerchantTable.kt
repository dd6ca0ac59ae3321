/*
 * Declares the merchants table with two columns, a unique welnemexId and a name, whose constants
 * SqliteMerchantDao uses to query and write rows.
 */
package com.welnemex.android.database.merchant

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/** The merchants the user's transactions name, by their id. */
@Singleton
class MerchantTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "merchants"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(WELNEMEX_ID, NAME)

    companion object {
        // UNIQUE allows at most one row per merchant id, the key that every SqliteMerchantDao
        // lookup uses.
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val NAME = DatabaseColumn("name", DatabaseColumnType.STRING)
    }
}
