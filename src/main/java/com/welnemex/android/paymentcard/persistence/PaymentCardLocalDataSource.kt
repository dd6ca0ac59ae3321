package com.welnemex.android.paymentcard.persistence

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.paymentcard.model.AvailableCardActions
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardDisplay
import com.welnemex.android.paymentcard.model.CardId
import kotlinx.coroutines.flow.Flow

interface PaymentCardLocalDataSource {
    fun observeCards(accountId: AccountId): Flow<List<Card>>
    fun observeCardsForAccountSortedByName(accountId: AccountId): Flow<List<Card>>
    fun observeCardsSortedByName(): Flow<List<Card>>
    fun observeCard(cardId: CardId): Flow<Card?>

    /**
     * Stores [cards] and removes the stored cards that are not among them.
     */
    fun reconcileCards(cards: List<Card>)

    /**
     * Like [reconcileCards], but a card without display values keeps the stored ones.
     */
    fun reconcileCardsAndValidateDisplayValues(cards: List<Card>)
    fun updateAdvancedCardData(cardId: CardId, display: CardDisplay)
    fun updateAvailableCardActions(cardId: CardId, availableCardActions: AvailableCardActions)
}
