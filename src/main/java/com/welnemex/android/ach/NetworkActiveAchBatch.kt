/*
 * Wire shapes of the active batch list, decoded with kotlinx.serialization. Amounts, company type
 * and status stay raw strings, and the response wraps one page with its more-results flag and
 * total.
 */
package com.welnemex.android.ach

import kotlinx.serialization.Serializable

@Serializable
data class NetworkActiveAchBatch(
    val id: String,
    val totalDebits: String,
    val totalCredits: String,
    val batchName: String,
    val secCode: String,
    val batchDescription: String,
    val achCompanyName: String,
    val achCompanyId: String,
    val companyType: String,
    val status: String,
    val discretionaryData: String? = null,
)

@Serializable
data class NetworkActiveAchBatchResponse(
    val results: List<NetworkActiveAchBatch>,
    val hasMoreResults: Boolean,
    val totalNumberOfAvailableResults: Long,
)
