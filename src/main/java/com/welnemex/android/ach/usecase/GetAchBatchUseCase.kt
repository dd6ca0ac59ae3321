/*
 * Fetches one ACH batch by id for the current user, first turning that user's welnemexId into a
 * UserId, and returns the network service's result unchanged.
 */
package com.welnemex.android.ach.usecase

import com.welnemex.android.ach.network.AchBatchNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class GetAchBatchUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val achBatchNetworkService: AchBatchNetworkService,
) {
    suspend fun run(batchId: String): GetAchBatchResult {
        return achBatchNetworkService.getAchBatch(
            UserId(requireCurrentUserUseCase.run().welnemexId),
            batchId,
        )
    }
}
