/*
 * Posts a new batch to the Ensenta API for the current user and maps the reply into a
 * CreateBatchResult. The note and account index come from CreateBatchUseCaseParams. An expired
 * session gets its own result, and every other error becomes Failure.
 */
package com.welnemex.android.ensenta.usecase

import com.welnemex.android.ensenta.network.EnsentaApiService
import com.welnemex.android.ensenta.network.PostBatchResponse
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

internal class CreateBatchSingleUseCase(
    private val ensentaApiService: EnsentaApiService,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val ensentaTimeProvider: EnsentaTimeProvider,
    dispatchers: DispatcherProvider
) : SingleUseCase<CreateBatchUseCaseParams, CreateBatchResult>(dispatchers) {
    /**
     * The current user is looked up on every run, so each batch is posted under that user's
     * welnemexId.
     */
    override suspend fun run(params: CreateBatchUseCaseParams): CreateBatchResult {
        val user = requireCurrentUserUseCase.run()
        // EnsentaSessionExpired must be matched before the general Error branch, because when
        // takes the first matching branch and Error would otherwise swallow it.
        return when (val response = ensentaApiService.postBatch(user.welnemexId, ensentaTimeProvider, params.note, params.accountIndex)) {
            is PostBatchResponse.Success -> CreateBatchResult.Success(response.batch)
            is PostBatchResponse.Error.EnsentaSessionExpired -> CreateBatchResult.EnsentaSessionExpired
            is PostBatchResponse.Error -> CreateBatchResult.Failure
        }
    }
}
