/*
 * Declares the inputs and outcomes of the batch deposit use cases and three of their suspend entry
 * points. Each outcome is a sealed class, so a when expression over it can cover every case
 * without an else branch. Success carries the data and Failure carries nothing. The calls that
 * create, update, delete, submit or check a batch also have a session-expired case, so callers can
 * tell an ended session apart from other failures; the account and history lookups have no such
 * case.
 */
package com.welnemex.android.ensenta.usecase

import com.welnemex.android.ensenta.model.Batch
import com.welnemex.android.ensenta.model.BatchItemProcessingResult
import com.welnemex.android.ensenta.model.Deposit
import com.welnemex.android.ensenta.model.EnsentaAccount
import java.math.BigDecimal

/**
 * As a data class with ByteArray properties, equals and hashCode compare the two images by array
 * identity, not content, so two params holding equal bytes in separate arrays are not equal.
 */
data class AddBatchItemUseCaseParams(
    val batch: Batch,
    val amount: BigDecimal,
    val checkFrontImageBytes: ByteArray,
    val checkBackImageBytes: ByteArray,
)

data class SubmitBatchUseCaseParams(
    val batch: Batch,
    val itemNumbersList: List<Int>,
)

sealed class CreateBatchResult {
    data class Success(val batch: Batch) : CreateBatchResult()
    object EnsentaSessionExpired : CreateBatchResult()
    object Failure : CreateBatchResult()
}

sealed class UpdateBatchItemResult {
    data class Success(val result: BatchItemProcessingResult) : UpdateBatchItemResult()
    object EnsentaSessionExpired : UpdateBatchItemResult()
    object Failure : UpdateBatchItemResult()
}

sealed class DeleteBatchItemResult {
    object Success : DeleteBatchItemResult()
    object EnsentaSessionExpired : DeleteBatchItemResult()
    object Failure : DeleteBatchItemResult()
}

sealed class SubmitBatchResult {
    data class Success(val deposit: Deposit) : SubmitBatchResult()
    /**
     * The only failure case in this file that carries text, a message string, unlike the plain
     * Failure.
     */
    data class LimitExceededError(val message: String) : SubmitBatchResult()
    object EnsentaSessionExpired : SubmitBatchResult()
    object Failure : SubmitBatchResult()
}

sealed class GetAccountsResult {
    /**
     * endorsementMessage may be null and limitMessages may be empty; both come back together with
     * the account list.
     */
    data class Success(
        val accounts: List<EnsentaAccount>,
        val endorsementMessage: String?,
        val limitMessages: List<String>,
    ) : GetAccountsResult()
    data class UserBlocked(val message: String) : GetAccountsResult()
    object Failure : GetAccountsResult()
}

sealed class GetDepositHistoryResult {
    data class Success(val deposits: List<Deposit>) : GetDepositHistoryResult()
    object Failure : GetDepositHistoryResult()
}

sealed class GetBatchStatusResult {
    data class Success(val processedItemNumbers: List<Int>) : GetBatchStatusResult()
    object EnsentaSessionExpired : GetBatchStatusResult()
    object Failure : GetBatchStatusResult()
}

interface DeleteBatchItemUseCase {
    suspend fun deleteBatchItem(batchId: String, batchItemNumber: Int): DeleteBatchItemResult
}

interface GetBatchStatusUseCase {
    suspend fun getBatchStatus(batchId: String): GetBatchStatusResult
}

interface GetBatchItemStatusUseCase {
    suspend fun getBatchItemStatus(batchId: String, itemNumber: Int): GetBatchItemStatusResult
}
