/*
 * Deletes the travel notices of the given cards and reports which card ids succeeded and which
 * failed. Each card's stored record decides whether the network is called. All lookups and
 * deletions run concurrently in the use case scope and are awaited together, then folded into
 * success and failure lists that are stored before being returned.
 */
package com.welnemex.android.travelnotice.usecase

import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import arrow.core.right

import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.model.CardWithTravelNoticeStatus
import com.welnemex.android.travelnotice.model.DeleteTravelNoticeFailure
import com.welnemex.android.travelnotice.model.DeleteTravelNoticesResult
import com.welnemex.android.travelnotice.network.TravelNoticeNetworkService
import com.welnemex.android.travelnotice.persistence.CardsWithTravelNoticesRepository
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class DeleteTravelNoticesUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val travelNoticeNetworkService: TravelNoticeNetworkService,
    private val cardsWithTravelNoticesRepository: CardsWithTravelNoticesRepository,
    dispatchers: DispatcherProvider
) : SingleUseCase<DeleteTravelNoticesUseCase.Params, DeleteTravelNoticesResult>(dispatchers) {

    data class Params(val cardIds: List<CardId>)

    override suspend fun run(params: Params): DeleteTravelNoticesResult {
        /**
         * The current user's id is read once, before any work starts, and shared by every network
         * deletion.
         */
        val userId = requireCurrentUserUseCase.run().welnemexId
            .let(::UserId)

        // Cards without a stored travel notice, or whose notice failed to be created,
        // count as deleted without calling the network.
        val parallelOps = params.cardIds.map { cardId ->
            scope.async {
                val result = when (val cardWithTravelNotice = cardsWithTravelNoticesRepository.getCardWithTravelNotice(cardId)) {
                    None -> Unit.right()
                    is Some -> when (cardWithTravelNotice.value.status) {
                        // Only cards in the NORMAL state reach the network, and a Left returned
                        // there makes the card count as failed.
                        CardWithTravelNoticeStatus.NORMAL ->
                            travelNoticeNetworkService.deleteTravelNotice(userId, cardId)
                        CardWithTravelNoticeStatus.FAILED_CREATION -> Unit.right()
                    }
                }
                // Each result is paired with its card id so the results can be split after
                // awaitAll, which keeps the order of params.cardIds.
                cardId to result
            }
        }.awaitAll()
            .flatten()

        /**
         * The repository receives the same success and failure lists that the caller gets, and
         * receives them before run returns.
         */
        cardsWithTravelNoticesRepository.storeDeletionResults(parallelOps)

        return parallelOps
    }

    /**
     * Example: [(A, Right), (B, Left), (C, Right)] gives successCardIds [A, C] and failedCardIds
     * [B]. An empty list gives two empty lists, and a repeated id is added once per occurrence.
     */
    private fun List<Pair<CardId, Either<DeleteTravelNoticeFailure, Unit>>>.flatten(): DeleteTravelNoticesResult {
        return fold(DeleteTravelNoticesResult(emptyList(), emptyList())) { result, (cardId, opResult) ->
            when (opResult) {
                is Either.Left -> result.copy(failedCardIds = result.failedCardIds + cardId)
                is Either.Right -> result.copy(successCardIds = result.successCardIds + cardId)
            }
        }
    }
}
