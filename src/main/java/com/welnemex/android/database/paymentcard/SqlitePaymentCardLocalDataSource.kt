/*
 * Exposes the card DAO to the payment-card layer. Observers either pass through or sort each
 * emitted list by card name, and the two reconcile calls differ only in whether stored display
 * values survive a full replace.
 */
package com.welnemex.android.database.paymentcard

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.paymentcard.model.AvailableCardActions
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardDisplay
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.persistence.PaymentCardDao
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SqlitePaymentCardLocalDataSource(
    private val paymentCardDao: PaymentCardDao,
) : PaymentCardLocalDataSource {
    override fun observeCards(accountId: AccountId): Flow<List<Card>> = paymentCardDao.observeAccountCards(accountId)

    override fun observeCardsForAccountSortedByName(accountId: AccountId): Flow<List<Card>> =
        paymentCardDao.observeAccountCards(accountId).map { cards -> cards.sortedBy { it.name } }

    override fun observeCardsSortedByName(): Flow<List<Card>> =
        paymentCardDao.observeCards().map { cards -> cards.sortedBy { it.name } }

    override fun observeCard(cardId: CardId): Flow<Card?> = paymentCardDao.observeCard(cardId)

    /**
     * An incoming card without display values is stored without any.
     */
    override fun reconcileCards(cards: List<Card>) = paymentCardDao.replaceCards(cards, keepStoredDisplay = false)

    override fun reconcileCardsAndValidateDisplayValues(cards: List<Card>) =
        paymentCardDao.replaceCards(cards, keepStoredDisplay = true)

    override fun updateAdvancedCardData(cardId: CardId, display: CardDisplay) = paymentCardDao.updateDisplay(cardId, display)

    override fun updateAvailableCardActions(cardId: CardId, availableCardActions: AvailableCardActions) =
        paymentCardDao.updateAvailableCardActions(cardId, availableCardActions)
}
