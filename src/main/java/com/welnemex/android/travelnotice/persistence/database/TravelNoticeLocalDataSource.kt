/*
 * Notice storage behind CardsWithOptionalTravelNoticesDatabaseStorage, which reads every notice
 * and saves or deletes them one at a time.
 */
package com.welnemex.android.travelnotice.persistence.database

import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.model.TravelNotice

interface TravelNoticeLocalDataSource {
    fun getTravelNotices(): List<TravelNotice>

    /**
     * Replaces all stored travel notices with [travelNotices].
     */
    fun saveTravelNotices(travelNotices: List<TravelNotice>)
    fun saveTravelNotice(travelNotice: TravelNotice)
    fun deleteTravelNotice(cardId: CardId)
}
