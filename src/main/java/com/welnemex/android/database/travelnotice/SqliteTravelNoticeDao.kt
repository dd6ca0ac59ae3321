/*
 * Keeps travel notices in SQLite, one row per card. Rows map to and from TravelNotice through the
 * two private converters, and the public methods read all notices, replace all, upsert one or
 * delete one.
 */
package com.welnemex.android.database.travelnotice

import android.database.Cursor
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.util.getLong
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.model.TravelNotice
import com.welnemex.android.travelnotice.persistence.database.TravelNoticeDao
import java.util.Date

class SqliteTravelNoticeDao(
    private val databaseManager: AndroidDatabaseManager,
    private val travelNoticeTable: TravelNoticeTable,
) : TravelNoticeDao {
    private val database: AndroidDatabase get() = databaseManager.database

    /**
     * Reads every row with no order given; mapRows applies toTravelNotice to each row.
     */
    override fun readTravelNotices(): List<TravelNotice> =
        database.query(travelNoticeTable.name, travelNoticeTable.columns, null, null, null, null, null)
            .mapRows { toTravelNotice() }

    /**
     * The delete and the inserts share one transaction, so a throw before setTransactionSuccessful
     * ends it without the success mark. An empty list leaves the table empty.
     */
    override fun replaceTravelNotices(travelNotices: List<TravelNotice>) {
        // A local copy, so that begin, delete, the inserts and end all reach one database object
        // even if the manager's database changes.
        val database = database
        try {
            database.beginTransaction()
            database.delete(travelNoticeTable.name, null, null)
            travelNotices.forEach { database.insert(travelNoticeTable.name, it.toDatabase()) }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Keyed by the UNIQUE card id column rather than by any other id.
     */
    override fun updateOrInsertTravelNotice(travelNotice: TravelNotice) =
        database.updateOrInsertByWelnemexId(
            travelNoticeTable.name,
            travelNotice.toDatabase(),
            travelNotice.cardId.id,
            TravelNoticeTable.CARD_ID.columnName,
        )

    override fun deleteTravelNotice(cardId: CardId) {
        database.delete(travelNoticeTable.name, "${TravelNoticeTable.CARD_ID} = ?", arrayOf(cardId.id))
    }

    /**
     * Dates are written as Date.time and rebuilt with Date(long) in toTravelNotice, so each
     * instant keeps its exact millisecond.
     */
    private fun TravelNotice.toDatabase() = DatabaseColumnContentValues().apply {
        put(TravelNoticeTable.CARD_ID, cardId.id)
        put(TravelNoticeTable.COMMENT, comment)
        put(TravelNoticeTable.START_DATE, startDate.time)
        put(TravelNoticeTable.END_DATE, endDate.time)
    }

    private fun Cursor.toTravelNotice() = TravelNotice(
        cardId = CardId(getString(TravelNoticeTable.CARD_ID)),
        comment = getString(TravelNoticeTable.COMMENT),
        startDate = Date(getLong(TravelNoticeTable.START_DATE)),
        endDate = Date(getLong(TravelNoticeTable.END_DATE)),
    )
}
