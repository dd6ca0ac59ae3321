/*
 * Resolves the current user and forwards the batch id and the initiation request to the batch
 * network service, returning its result unchanged.
 */
package com.welnemex.android.ach.usecase

import arrow.core.Either

import com.welnemex.android.ach.model.BatchInitiationRequest
import com.welnemex.android.ach.network.AchBatchNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

/**
 * Initiates an ACH batch for the current user.
 */
class InitiateAchBatchUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val achBatchNetworkService: AchBatchNetworkService
) {
    /**
     * Initiates an Ach Batch.
     */
    suspend fun run(
        batchId: String,
        request: BatchInitiationRequest
    ): Either<BatchInitiationError, SuccessfulBatchInitiation> {
        // The user is looked up first because the network call needs the user's id.
        val user = requireCurrentUserUseCase.run()
        // Nothing is caught or mapped here; Left and Right pass through exactly as the service
        // returns them.
        return achBatchNetworkService.initiateAchBatch(
            userId = UserId(user.welnemexId),
            batchId = batchId,
            request = request
        )
    }
}
