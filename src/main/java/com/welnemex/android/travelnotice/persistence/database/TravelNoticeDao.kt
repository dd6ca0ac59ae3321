/*
 * Database access for travel notices: reading or replacing the whole set, and upserting or
 * deleting one notice, the latter by card id.
 */
package com.welnemex.android.travelnotice.persistence.database

import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.model.TravelNotice

interface TravelNoticeDao {
    fun readTravelNotices(): List<TravelNotice>
    fun replaceTravelNotices(travelNotices: List<TravelNotice>)
    fun updateOrInsertTravelNotice(travelNotice: TravelNotice)
    fun deleteTravelNotice(cardId: CardId)
}
