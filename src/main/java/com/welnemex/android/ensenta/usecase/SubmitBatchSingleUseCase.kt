/*
 * Submits a batch with its chosen item numbers to the Ensenta API for the current user. It runs as
 * a SingleUseCase taking SubmitBatchUseCaseParams and translates the response into a
 * SubmitBatchResult.
 */
package com.welnemex.android.ensenta.usecase

import com.welnemex.android.ensenta.network.EnsentaApiService
import com.welnemex.android.ensenta.network.SubmitBatchResponse
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class SubmitBatchSingleUseCase(
        private val ensentaApiService: EnsentaApiService,
        private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        private val ensentaTimeProvider: EnsentaTimeProvider,
        dispatchers: DispatcherProvider
) :
        SingleUseCase<SubmitBatchUseCaseParams, SubmitBatchResult>(dispatchers) {

    override suspend fun run(params: SubmitBatchUseCaseParams): SubmitBatchResult {
        val welnemexId = requireCurrentUserUseCase.run().welnemexId
        // Branch order matters because when takes the first match. LimitExceeded, which passes the
        // response's message through, and EnsentaSessionExpired are checked before the general
        // Error branch, so only the remaining error kinds become Failure.
        return when (val result =
                ensentaApiService.submitBatch(welnemexId, params.batch, params.itemNumbersList, ensentaTimeProvider)) {
            is SubmitBatchResponse.Success -> SubmitBatchResult.Success(result.result)
            is SubmitBatchResponse.Error.LimitExceeded -> SubmitBatchResult.LimitExceededError(result.message)

            is SubmitBatchResponse.Error.EnsentaSessionExpired -> SubmitBatchResult.EnsentaSessionExpired

            is SubmitBatchResponse.Error -> SubmitBatchResult.Failure
        }
    }
}
