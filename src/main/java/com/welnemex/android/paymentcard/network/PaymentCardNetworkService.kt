/*
 * Declares the suspending network calls for payment cards: fetching a user's cards with optional
 * travel notices, fetching advanced rules paired with display data, and updating one card's
 * advanced rules or status. Each call returns an Either whose Left is a failure type specific to
 * that call, so callers get failures back as values.
 */
package com.welnemex.android.paymentcard.network

import arrow.core.Either
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardDisplay
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardStatus
import com.welnemex.android.paymentcard.model.CardType
import com.welnemex.android.paymentcard.model.GetAdvancedCardRulesFailure
import com.welnemex.android.paymentcard.model.GetCardsFailure
import com.welnemex.android.paymentcard.model.UpdateAdvancedCardRulesFailure
import com.welnemex.android.paymentcard.model.UpdateCardStatusFailure
import com.welnemex.android.paymentcard.model.UpdatedAdvancedCardRulesData
import com.welnemex.android.paymentcard.model.UpdatedCardStatusData
import com.welnemex.android.travelnotice.model.TravelNotice
import com.welnemex.android.user.model.UserId
import kotlin.Pair

interface PaymentCardNetworkService {
    /**
     * A null second element means that card has no travel notice. FetchCardsUseCase keeps the card
     * but drops the null when saving notices.
     */
    suspend fun getCards(userId: UserId): Either<GetCardsFailure, List<Pair<Card, TravelNotice?>>>
    /**
     * The cardId inside each AdvancedCardRules is the key FetchAdvancedCardRulesUseCase uses to
     * store the paired CardDisplay locally.
     */
    suspend fun getAdvancedCardRules(userId: UserId): Either<GetAdvancedCardRulesFailure, List<Pair<AdvancedCardRules, CardDisplay>>>
    /**
     * Both updates target one card by userId and cardId, and return their own result data rather
     * than a card list.
     */
    suspend fun updateAdvancedCardRules(
        userId: UserId,
        cardId: CardId,
        advancedCardRules: AdvancedCardRules
    ): Either<UpdateAdvancedCardRulesFailure, UpdatedAdvancedCardRulesData>
    suspend fun updateCardStatus(
        userId: UserId,
        cardId: CardId,
        cardType: CardType,
        cardStatus: CardStatus
    ): Either<UpdateCardStatusFailure, UpdatedCardStatusData>
}
