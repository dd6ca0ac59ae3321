/*
 * Sends a card's advanced rules to the network service and, on success, merges the rules the
 * server returns into the cached rules flow and writes the returned display data to local storage.
 * The current user is resolved first to build the UserId for the request. If the network call
 * returns a Left, the method ends with CompleteFailure before any local state changes. If it
 * returns a Right, the cache and local storage are updated, then Success or PartialFailure is
 * returned.
 */
package com.welnemex.android.paymentcard.usecase

import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import arrow.core.none
import arrow.core.some
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.paymentcard.network.PaymentCardNetworkService
import com.welnemex.android.paymentcard.persistence.AdvancedCardRulesRepository
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.update

class UpdateCardRulesUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val paymentCardNetworkService: PaymentCardNetworkService,
    private val paymentCardLocalDataSource: PaymentCardLocalDataSource,
    private val repository: AdvancedCardRulesRepository,
) {

    sealed class Result {
        object Success : Result()
        object PartialFailure : Result()
        object CompleteFailure : Result()
    }

    /**
     * Update [rules] for a given card.
     */
    suspend fun run(rules: AdvancedCardRules): Result {
        val user = requireCurrentUserUseCase.run()
        val userId = UserId(user.welnemexId)
        val cardId = rules.cardId

        val updateData = when (val response = paymentCardNetworkService.updateAdvancedCardRules(userId, cardId, rules)) {
            is Either.Left -> return Result.CompleteFailure
            is Either.Right -> response.value
        }

        // Replace the cached rules of this card with the updated ones
        repository.cardRules.update { current ->
            when (current) {
                // An empty cache stays empty, so this step only replaces entries inside an already
                // loaded list.
                None -> none()

                is Some -> current.value
                    .filter { it.cardId != rules.cardId }
                    .plus(updateData.rules)
                    .some()
            }
        }
        // The card id comes from the server response here, not from rules.cardId.
        paymentCardLocalDataSource.updateAdvancedCardData(updateData.rules.cardId, updateData.display)
        // Partial failures still store the returned rules, and the result only tells the caller
        // about them.
        return if (updateData.hadPartialFailures) Result.PartialFailure else Result.Success
    }
}
