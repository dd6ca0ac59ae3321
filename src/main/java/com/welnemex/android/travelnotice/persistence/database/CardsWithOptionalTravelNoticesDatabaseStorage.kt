/*
 * Joins three local sources into card and notice pairs: the stored accounts' ids, the stored
 * notices by card id, and the current cards. Only cards of a stored account are kept, each with
 * its notice or null; saves and deletes pass straight to the notice source.
 */
package com.welnemex.android.travelnotice.persistence.database

import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.travelnotice.model.TravelNotice
import kotlinx.coroutines.flow.first

/**
 * Reads the stored cards of the user's stored accounts, each with its stored travel notice if any.
 */
class CardsWithOptionalTravelNoticesDatabaseStorage(
    private val paymentCardLocalDataSource: PaymentCardLocalDataSource,
    private val accountLocalDataSource: AccountLocalDataSource,
    private val travelNoticeLocalDataSource: TravelNoticeLocalDataSource,
) {
    suspend fun getCardsWithOptionalTravelNotices(): List<Pair<Card, TravelNotice?>> {
        val accountIds = accountLocalDataSource.getAccounts().map { it.id }.toSet()
        val notices = travelNoticeLocalDataSource.getTravelNotices().associateBy { it.cardId }
        // first() takes one snapshot of the name-sorted cards, so the lists built from it keep
        // name order; a debit card stays if any of its accounts is stored, e.g. one linked to A
        // and B with only B stored.
        return paymentCardLocalDataSource.observeCardsSortedByName().first()
            .filter { card ->
                when (card) {
                    is Card.DebitCard -> card.accountIds.any { it in accountIds }
                    is Card.CreditCard -> card.accountId in accountIds
                }
            }
            .map { it to notices[it.id] }
    }

    fun saveTravelNotice(travelNotice: TravelNotice) = travelNoticeLocalDataSource.saveTravelNotice(travelNotice)

    fun deleteTravelNotice(cardId: CardId) = travelNoticeLocalDataSource.deleteTravelNotice(cardId)
}
