/*
 * Declares the "travelNotices" table of four columns, with the card id as the only UNIQUE one.
 */
package com.welnemex.android.database.travelnotice

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The travel notice of each card (at most one); dates in epoch milliseconds.
 */
@Singleton
class TravelNoticeTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "travelNotices"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(CARD_ID, COMMENT, START_DATE, END_DATE)

    companion object {
        // The DAO upserts and deletes by this column.
        val CARD_ID = DatabaseColumn("cardId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val COMMENT = DatabaseColumn("comment", DatabaseColumnType.STRING)
        val START_DATE = DatabaseColumn("startDate", DatabaseColumnType.INTEGER)
        val END_DATE = DatabaseColumn("endDate", DatabaseColumnType.INTEGER)
    }
}
