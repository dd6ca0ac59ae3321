/*
 * Sends a card status change to the network for the current user and, on success, saves the
 * returned display data and available card actions locally. While this runs, the card id sits in
 * the status repository's updating collection, which is added to first and removed on every exit.
 * Network failures come back unchanged as the Left value.
 */
package com.welnemex.android.paymentcard.usecase

import arrow.core.Either
import arrow.core.flatMap
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardStatus
import com.welnemex.android.paymentcard.model.CardType
import com.welnemex.android.paymentcard.model.UpdateCardStatusFailure
import com.welnemex.android.paymentcard.network.PaymentCardNetworkService
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.paymentcard.persistence.PaymentCardStatusRepository
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.update

class UpdateCardStatusUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val paymentCardLocalDataSource: PaymentCardLocalDataSource,
    private val paymentCardStatusRepository: PaymentCardStatusRepository,
    private val paymentCardNetworkService: PaymentCardNetworkService,
){
    suspend fun run(
        cardId: CardId,
        cardType: CardType,
        cardStatus: CardStatus,
    ): Either<UpdateCardStatusFailure, Unit> {
        // Added before the try, so the marker also covers the user lookup.
        setCardIsUpdating(cardId)
        try {
            val user = requireCurrentUserUseCase.run()
            val userId = UserId(user.welnemexId)
            // Local writes happen only on Right; a Left skips them.
            return paymentCardNetworkService.updateCardStatus(
                userId, cardId, cardType, cardStatus,
            ).flatMap { updateData ->
                paymentCardLocalDataSource.updateAdvancedCardData(cardId, updateData.cardDisplay)
                paymentCardLocalDataSource.updateAvailableCardActions(cardId, updateData.availableCardActions)
                clearCardIsUpdating(cardId)
                Either.Right(Unit)
            }.mapLeft { err ->
                clearCardIsUpdating(cardId)
                err
            }
        } finally {
            // Also runs when a call throws, so the marker is not left behind.
            clearCardIsUpdating(cardId)
        }
    }

    private fun setCardIsUpdating(cardId: CardId) {
        // update reruns the lambda until its compare-and-set wins, so concurrent runs keep each
        // other's entries.
        paymentCardStatusRepository.updatingCards.update { it.plus(cardId) }
    }

    private fun clearCardIsUpdating(cardId: CardId) {
        paymentCardStatusRepository.updatingCards.update { it.minus(cardId) }
    }
}
