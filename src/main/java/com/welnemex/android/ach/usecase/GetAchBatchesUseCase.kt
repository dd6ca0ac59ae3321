/*
 * Loads the ACH batch list for the current user by turning the user's welnemexId into a UserId and
 * passing on the service's result unchanged.
 */
package com.welnemex.android.ach.usecase

import com.welnemex.android.ach.network.AchBatchNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class GetAchBatchesUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val achBatchNetworkService: AchBatchNetworkService,
) {
    suspend fun run(): GetAchBatchesResult {
        return achBatchNetworkService.getAchBatches(
            UserId(requireCurrentUserUseCase.run().welnemexId)
        )
    }
}
