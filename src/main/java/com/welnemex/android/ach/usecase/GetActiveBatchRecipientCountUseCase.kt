/*
 * Counts the active recipients of an ACH batch by asking for a one-item page and reading the total
 * it reports, with any failure turned into Result.Failure.
 */
package com.welnemex.android.ach.usecase

import com.welnemex.android.ach.model.AchBatchId
import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class GetActiveBatchRecipientCountUseCase(
    private val achNetworkService: AchNetworkService,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
) {
    /**
     * Offset 1 and limit 1 keep the response as small as possible; only
     * totalNumberOfAvailableResults is read, and the returned item is ignored.
     */
    suspend fun run(batchId: AchBatchId): Result {
        return achNetworkService.getActiveAchBatchRecipients(
            userId = UserId(requireCurrentUserUseCase.run().welnemexId),
            batchId = batchId,
            offset = 1L,
            limit = 1L,
        ).fold(
            { Result.Failure },
            {
                Result.Success(totalRecipients = it.totalNumberOfAvailableResults)
            },
        )
    }

    sealed class Result {
        data class Success(val totalRecipients: Long) : Result()
        object Failure : Result()
    }
}
