package com.welnemex.android.paymentcard.persistence

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.paymentcard.model.AvailableCardActions
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardDisplay
import com.welnemex.android.paymentcard.model.CardId
import kotlinx.coroutines.flow.Flow

interface PaymentCardDao {
    fun observeCards(): Flow<List<Card>>
    fun observeAccountCards(accountId: AccountId): Flow<List<Card>>
    fun observeCard(cardId: CardId): Flow<Card?>

    /**
     * Replaces the stored cards with [cards]; with [keepStoredDisplay] a card without display
     * values keeps the stored ones.
     */
    fun replaceCards(cards: List<Card>, keepStoredDisplay: Boolean)
    fun updateDisplay(cardId: CardId, display: CardDisplay)
    fun updateAvailableCardActions(cardId: CardId, availableCardActions: AvailableCardActions)
}
