/*
 * Merges the database's cards and stored notices with the in-memory failed creations, keyed by
 * card id, and writes server results back to both stores. For one state of the stores, each card
 * from the database falls in exactly one list: a stored notice makes it NORMAL, else a failed
 * creation makes it FAILED_CREATION, else it is without a notice. A card the database doesn't
 * return is never listed, even with a failed creation in memory.
 */
package com.welnemex.android.travelnotice.persistence

import arrow.core.Option
import arrow.core.toOption
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.model.CardWithTravelNotice
import com.welnemex.android.travelnotice.model.CardWithTravelNoticeStatus
import com.welnemex.android.travelnotice.model.CardWithoutTravelNotice
import com.welnemex.android.travelnotice.model.CreateTravelNoticesResult
import com.welnemex.android.travelnotice.model.DeleteTravelNoticesResult
import com.welnemex.android.travelnotice.model.UpdateTravelNoticeResult
import com.welnemex.android.travelnotice.persistence.database.CardsWithOptionalTravelNoticesDatabaseStorage
import com.welnemex.android.travelnotice.persistence.memory.CardsWithOptionalTravelNoticesMemoryStorage

/**
 * Stored travel notices, plus the ones whose creation failed during this session (kept in memory).
 */
class CardsWithTravelNoticesRepository(
    private val memoryStorage: CardsWithOptionalTravelNoticesMemoryStorage,
    private val databaseStorage: CardsWithOptionalTravelNoticesDatabaseStorage,
) {
    suspend fun getCardsWithTravelNotices(): List<CardWithTravelNotice> {
        val failed = memoryStorage.getFailedCreations().associateBy { it.card.id }
        // A stored notice wins over a failed one, so a card saved after an earlier failure reads
        // as NORMAL.
        return databaseStorage.getCardsWithOptionalTravelNotices().mapNotNull { (card, notice) ->
            when {
                notice != null -> CardWithTravelNotice(card, notice, CardWithTravelNoticeStatus.NORMAL)
                else -> failed[card.id]?.let {
                    CardWithTravelNotice(card, it.travelNotice, CardWithTravelNoticeStatus.FAILED_CREATION)
                }
            }
        }
    }

    suspend fun getCardsWithoutTravelNotices(): List<CardWithoutTravelNotice> {
        val failed = memoryStorage.getFailedCreations().map { it.card.id }.toSet()
        return databaseStorage.getCardsWithOptionalTravelNotices()
            .filter { (card, notice) -> notice == null && card.id !in failed }
            .map { (card, _) -> CardWithoutTravelNotice(card) }
    }

    /**
     * None when the card has no stored or failed notice, or isn't among the stored accounts'
     * cards.
     */
    suspend fun getCardWithTravelNotice(cardId: CardId): Option<CardWithTravelNotice> =
        getCardsWithTravelNotices().firstOrNull { it.card.id == cardId }.toOption()

    fun storeCreationResults(result: CreateTravelNoticesResult) {
        result.successes.forEach {
            // Clearing the failure keeps an old failed notice from coming back as FAILED_CREATION
            // once the stored one is deleted.
            memoryStorage.removeFailedCreation(it.card.id)
            databaseStorage.saveTravelNotice(it.travelNotice)
        }
        // Failures stay in memory only; a second failure for the same card replaces the first.
        result.failures.forEach { memoryStorage.putFailedCreation(it) }
    }

    fun storeUpdateResult(result: UpdateTravelNoticeResult) {
        if (result is UpdateTravelNoticeResult.Success) {
            memoryStorage.removeFailedCreation(result.updateData.card.id)
            databaseStorage.saveTravelNotice(result.updateData.travelNotice)
        }
    }

    fun storeDeletionResults(result: DeleteTravelNoticesResult) {
        // failedCardIds are ignored, so those cards keep their notices.
        result.successCardIds.forEach {
            memoryStorage.removeFailedCreation(it)
            databaseStorage.deleteTravelNotice(it)
        }
    }
}
