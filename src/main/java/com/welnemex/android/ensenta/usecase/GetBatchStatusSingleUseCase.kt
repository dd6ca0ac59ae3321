/*
 * Queries the Ensenta API for the progress of a whole batch on behalf of the current user. It
 * reduces the response to a GetBatchStatusResult: the processed item numbers on success, a
 * separate session-expired result, or Failure for any other error.
 */
package com.welnemex.android.ensenta.usecase

import com.welnemex.android.ensenta.network.EnsentaApiService
import com.welnemex.android.ensenta.network.GetBatchStatusResponse
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class GetBatchStatusSingleUseCase(
    private val ensentaApiService: EnsentaApiService,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val ensentaTimeProvider: EnsentaTimeProvider,
) : GetBatchStatusUseCase {

    override suspend fun getBatchStatus(batchId: String): GetBatchStatusResult {
        val welnemexId = requireCurrentUserUseCase.run().welnemexId
        return when (
            val response = ensentaApiService.getBatchStatus(
                welnemexId,
                batchId,
                ensentaTimeProvider
            )
        ) {
            is GetBatchStatusResponse.Success ->
                GetBatchStatusResult.Success(response.processedItemNumbers)
            is GetBatchStatusResponse.Error.EnsentaSessionExpired -> GetBatchStatusResult.EnsentaSessionExpired
            is GetBatchStatusResponse.Error ->
                GetBatchStatusResult.Failure
        }
    }
}
