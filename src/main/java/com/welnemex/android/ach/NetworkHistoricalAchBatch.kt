/*
 * Wire shapes of processed batch runs and of a run's recipients, with each response holding one
 * page, a more-results flag and a total. Every field of NetworkHistoricalAchBatch is required, so
 * a JSON object missing any of them fails to decode.
 */
package com.welnemex.android.ach

import kotlinx.serialization.Serializable

@Serializable
data class NetworkHistoricalAchBatch(
    val id: String,
    val batchId: String,
    val batchName: String,
    val achCompanyName: String,
    val secCode: String,
    val processedDate: String,
    val totalDebits: String,
    val totalCredits: String,
    val batchDescription: String,
)

@Serializable
data class NetworkHistoricalAchBatchResponse(
    val results: List<NetworkHistoricalAchBatch>,
    val hasMoreResults: Boolean,
    val totalNumberOfAvailableResults: Long,
)

@Serializable
data class NetworkHistoricalAchBatchRecipientsResponse(
    val results: List<NetworkHistoricalAchBatchRecipient>,
    val hasMoreResults: Boolean,
    val totalNumberOfAvailableResults: Long,
)
