/*
 * Declares one suspending call per Ensenta request. Each takes the user's welnemexId and a time
 * provider and returns a sealed response. postBatch opens a batch, the item calls add, read,
 * replace or remove its checks, and submitBatch turns chosen item numbers into a deposit.
 */
package com.welnemex.android.ensenta.network

import com.welnemex.android.ensenta.model.Batch
import com.welnemex.android.ensenta.model.BatchItem
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import java.math.BigDecimal

/** The Ensenta batch deposit calls; the time provider gives the device's time the server reads dates against. */
interface EnsentaApiService {
    suspend fun getDepositHistory(welnemexId: String, timeProvider: EnsentaTimeProvider): GetDepositHistoryResponse

    suspend fun getAccounts(welnemexId: String, timeProvider: EnsentaTimeProvider): GetAccountsResponse

    /**
     * accountIndex is the one an EnsentaAccount carries; the note may be null.
     */
    suspend fun postBatch(welnemexId: String, timeProvider: EnsentaTimeProvider, note: String?, accountIndex: Int): PostBatchResponse

    suspend fun postBatchItem(welnemexId: String, batch: Batch, batchItem: BatchItem, timeProvider: EnsentaTimeProvider): PostBatchItemResponse

    suspend fun updateBatchItem(
        welnemexId: String,
        batch: Batch,
        itemNumber: Int,
        amount: BigDecimal,
        checkFront: ByteArray?,
        checkBack: ByteArray?,
        timeProvider: EnsentaTimeProvider,
    ): UpdateBatchItemResponse

    /**
     * This call and the two reads below take the batch id as text rather than a Batch.
     */
    suspend fun deleteBatchItem(welnemexId: String, batchId: String, itemNumber: Int, timeProvider: EnsentaTimeProvider): DeleteBatchItemResponse

    suspend fun getBatchStatus(welnemexId: String, batchId: String, timeProvider: EnsentaTimeProvider): GetBatchStatusResponse

    suspend fun getBatchItem(welnemexId: String, batchId: String, itemNumber: Int, timeProvider: EnsentaTimeProvider): GetBatchItemResponse

    /**
     * Sends only the listed item numbers, which need not be every item of the batch.
     */
    suspend fun submitBatch(welnemexId: String, batch: Batch, itemNumbersList: List<Int>, timeProvider: EnsentaTimeProvider): SubmitBatchResponse
}
