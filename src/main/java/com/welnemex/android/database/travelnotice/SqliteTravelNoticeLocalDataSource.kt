/*
 * Passes each travel-notice call straight to the DAO. saveTravelNotices replaces every stored
 * notice with the list, while saveTravelNotice upserts one card's notice and leaves the others.
 */
package com.welnemex.android.database.travelnotice

import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.model.TravelNotice
import com.welnemex.android.travelnotice.persistence.database.TravelNoticeDao
import com.welnemex.android.travelnotice.persistence.database.TravelNoticeLocalDataSource

class SqliteTravelNoticeLocalDataSource(
    private val travelNoticeDao: TravelNoticeDao,
) : TravelNoticeLocalDataSource {
    override fun getTravelNotices(): List<TravelNotice> = travelNoticeDao.readTravelNotices()

    override fun saveTravelNotices(travelNotices: List<TravelNotice>) = travelNoticeDao.replaceTravelNotices(travelNotices)

    override fun saveTravelNotice(travelNotice: TravelNotice) = travelNoticeDao.updateOrInsertTravelNotice(travelNotice)

    override fun deleteTravelNotice(cardId: CardId) = travelNoticeDao.deleteTravelNotice(cardId)
}
