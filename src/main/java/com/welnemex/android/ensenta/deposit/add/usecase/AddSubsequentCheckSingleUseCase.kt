/*
 * Runs the add first. Only for a plain submission does it look once at the batch's status, and
 * then, if the item is among the processed ones, once at that item's result. There is no waiting
 * or retrying.
 */
package com.welnemex.android.ensenta.deposit.add.usecase

import com.welnemex.android.ensenta.usecase.AddBatchItemResult
import com.welnemex.android.ensenta.usecase.AddBatchItemUseCaseParams
import com.welnemex.android.ensenta.usecase.GetBatchItemStatusResult
import com.welnemex.android.ensenta.usecase.GetBatchItemStatusUseCase
import com.welnemex.android.ensenta.usecase.GetBatchStatusResult
import com.welnemex.android.ensenta.usecase.GetBatchStatusUseCase
import com.welnemex.android.utils.SingleUseCase

/** Adds another check to a batch that already holds one. */
interface AddSubsequentCheckUseCase {
    suspend fun addSubsequentCheck(params: AddBatchItemUseCaseParams): AddBatchItemResult
}

/**
 * Adds the check; when the server took it without reading it yet, asks the batch which items are
 * processed and, once this one is, fetches what was read from it.
 */
class AddSubsequentCheckSingleUseCase(
    private val addBatchItemUseCase: SingleUseCase<AddBatchItemUseCaseParams, AddBatchItemResult>,
    private val getBatchStatusUseCase: GetBatchStatusUseCase,
    private val getBatchItemStatusUseCase: GetBatchItemStatusUseCase,
) : AddSubsequentCheckUseCase {
    override suspend fun addSubsequentCheck(params: AddBatchItemUseCaseParams): AddBatchItemResult {
        val added = addBatchItemUseCase.run(params)
        // A processed result, expired session or failure from the add itself is returned
        // unchanged.
        if (added !is AddBatchItemResult.SuccessfulSubmission) return added
        return when (val status = getBatchStatusUseCase.getBatchStatus(params.batch.id)) {
            is GetBatchStatusResult.Success ->
                if (added.itemId !in status.processedItemNumbers) added
                else when (val item = getBatchItemStatusUseCase.getBatchItemStatus(params.batch.id, added.itemId)) {
                    is GetBatchItemStatusResult.Success -> AddBatchItemResult.SuccessfulSubmissionAndProcessing(added.itemId, item.result)
                    GetBatchItemStatusResult.EnsentaSessionExpired -> AddBatchItemResult.EnsentaSessionExpired
                    // A failed lookup falls back to the plain submission, since the check was
                    // already added. An expired session, however, is reported as such.
                    GetBatchItemStatusResult.Failure -> added
                }
            GetBatchStatusResult.EnsentaSessionExpired -> AddBatchItemResult.EnsentaSessionExpired
            GetBatchStatusResult.Failure -> added
        }
    }
}
