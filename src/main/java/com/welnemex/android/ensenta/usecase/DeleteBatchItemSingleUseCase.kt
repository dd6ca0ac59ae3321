/*
 * Deletes one numbered item from a batch through the Ensenta API for the current user and reduces
 * the reply to a DeleteBatchItemResult. It implements DeleteBatchItemUseCase directly rather than
 * extending SingleUseCase, so it takes no DispatcherProvider.
 */
package com.welnemex.android.ensenta.usecase

import com.welnemex.android.ensenta.network.DeleteBatchItemResponse
import com.welnemex.android.ensenta.network.EnsentaApiService
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

internal class DeleteBatchItemSingleUseCase(
    private val ensentaApiService: EnsentaApiService,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val ensentaTimeProvider: EnsentaTimeProvider
) : DeleteBatchItemUseCase {
    /**
     * The current user is looked up on each delete, so the request always carries that user's
     * welnemexId.
     */
    override suspend fun deleteBatchItem(batchId: String, batchItemNumber: Int): DeleteBatchItemResult {
        val user = requireCurrentUserUseCase.run()
        // Success carries no data. The session-expired case is checked before the broader Error
        // match, and any other error becomes Failure.
        return when (val response = ensentaApiService.deleteBatchItem(user.welnemexId, batchId, batchItemNumber, ensentaTimeProvider)) {
            is DeleteBatchItemResponse.Success -> DeleteBatchItemResult.Success
            is DeleteBatchItemResponse.Error.EnsentaSessionExpired -> DeleteBatchItemResult.EnsentaSessionExpired
            is DeleteBatchItemResponse.Error -> DeleteBatchItemResult.Failure
        }
    }
}
