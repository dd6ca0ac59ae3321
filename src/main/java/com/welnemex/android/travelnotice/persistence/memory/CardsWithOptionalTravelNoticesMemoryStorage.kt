package com.welnemex.android.travelnotice.persistence.memory

import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.model.TravelNoticeCreateOrUpdateData

/**
 * Keeps the travel notices whose creation failed, so they can be shown and retried or removed.
 */
class CardsWithOptionalTravelNoticesMemoryStorage {
    private val failedCreations = LinkedHashMap<CardId, TravelNoticeCreateOrUpdateData>()

    @Synchronized
    fun getFailedCreations(): List<TravelNoticeCreateOrUpdateData> = failedCreations.values.toList()

    @Synchronized
    fun putFailedCreation(data: TravelNoticeCreateOrUpdateData) {
        failedCreations[data.card.id] = data
    }

    @Synchronized
    fun removeFailedCreation(cardId: CardId) {
        failedCreations.remove(cardId)
    }
}
