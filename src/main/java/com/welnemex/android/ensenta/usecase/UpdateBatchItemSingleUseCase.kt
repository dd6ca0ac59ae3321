package com.welnemex.android.ensenta.usecase

import com.welnemex.android.ensenta.network.EnsentaApiService
import com.welnemex.android.ensenta.network.UpdateBatchItemResponse
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * A suspendable use-case that updates a batch item for the current user through
 * [EnsentaApiService.updateBatchItem] and maps the response to an [UpdateBatchItemResult].
 */
class UpdateBatchItemSingleUseCase(
    private val ensentaApiService: EnsentaApiService,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val ensentaTimeProvider: EnsentaTimeProvider,
    dispatchers: DispatcherProvider
) : SingleUseCase<UpdateBatchItemUseCaseParams, UpdateBatchItemResult>(dispatchers) {

    override suspend fun run(params: UpdateBatchItemUseCaseParams): UpdateBatchItemResult {
        // The current user is looked up on every call, before the request is sent, and its welnemexId
        // identifies whose batch item is updated.
        val response = ensentaApiService.updateBatchItem(
            requireCurrentUserUseCase.run().welnemexId,
            params.batch,
            params.itemNumber,
            params.amount,
            params.checkFrontImageBytes,
            params.checkBackImageBytes,
            ensentaTimeProvider
        )
        // EnsentaSessionExpired is itself an Error, so its branch must stay above the general
        // Error branch; otherwise expired sessions would map to Failure.
        return when (response) {
            is UpdateBatchItemResponse.Success -> UpdateBatchItemResult.Success(response.result)
            is UpdateBatchItemResponse.Error.EnsentaSessionExpired -> UpdateBatchItemResult.EnsentaSessionExpired
            is UpdateBatchItemResponse.Error -> UpdateBatchItemResult.Failure
        }
    }
}
