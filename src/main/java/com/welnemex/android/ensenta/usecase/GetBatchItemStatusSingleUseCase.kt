/*
 * Fetches the status of one batch item from the Ensenta API for the current user and maps the
 * network response to a GetBatchItemStatusResult. Success echoes the requested itemNumber back, so
 * callers can tell which item answered.
 */
package com.welnemex.android.ensenta.usecase

import com.welnemex.android.ensenta.network.EnsentaApiService
import com.welnemex.android.ensenta.network.GetBatchItemResponse
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class GetBatchItemStatusSingleUseCase(
    private val ensentaApiService: EnsentaApiService,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val ensentaTimeProvider: EnsentaTimeProvider,
) : GetBatchItemStatusUseCase {

    override suspend fun getBatchItemStatus(
        batchId: String,
        itemNumber: Int,
    ): GetBatchItemStatusResult {
        val welnemexId = requireCurrentUserUseCase.run().welnemexId
        return when (
            val result = ensentaApiService.getBatchItem(
                welnemexId,
                batchId,
                itemNumber,
                ensentaTimeProvider
            )
        ) {
            is GetBatchItemResponse.Success ->
                GetBatchItemStatusResult.Success(itemNumber, result.result)
            // when takes the first branch that matches, so this equality check against the
            // session-expired object must stay above the catch-all Error branch; otherwise an
            // expired session would surface as Failure.
            GetBatchItemResponse.Error.EnsentaSessionExpired -> GetBatchItemStatusResult.EnsentaSessionExpired
            is GetBatchItemResponse.Error -> GetBatchItemStatusResult.Failure
        }
    }
}
