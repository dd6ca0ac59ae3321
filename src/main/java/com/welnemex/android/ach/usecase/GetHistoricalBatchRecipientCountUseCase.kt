/*
 * Looks up how many recipients a historical ACH batch has by asking the network service for one
 * recipient of the current user's batch and keeping only the total the response reports. Any Left
 * result becomes a Failure that carries no error details.
 */
package com.welnemex.android.ach.usecase

import arrow.core.Either
import com.welnemex.android.ach.model.AchBatchHistoryEventId
import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

/**
 * Fetches the total number of recipients in the given ACH [historicalBatchId].
 */
class GetHistoricalBatchRecipientCountUseCase(
    private val achNetworkService: AchNetworkService,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase
) {

    sealed class Result {
        object Failure : Result()
        data class Success(val totalRecipients: Long) : Result()
    }

    suspend fun run(historicalBatchId: AchBatchHistoryEventId): Result {
        val user = requireCurrentUserUseCase.run()

        // Offset 1 with limit 1 asks for the smallest possible page, because only the total count
        // from the response is used.
        return when (
            val result = achNetworkService.getHistoricalAchBatchRecipients(
                userId = UserId(user.welnemexId),
                historicalBatchId = historicalBatchId,
                offset = 1,
                limit = 1
            )
        ) {
            is Either.Right -> {
                Result.Success(result.value.totalNumberOfAvailableResults)
            }

            is Either.Left -> {
                Result.Failure
            }
        }
    }
}
