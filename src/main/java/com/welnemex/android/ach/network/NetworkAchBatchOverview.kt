/*
 * Serializable record of one batch summary; every field, including both totals, is a plain string.
 */
package com.welnemex.android.ach.network

import kotlinx.serialization.Serializable

@Serializable
internal data class NetworkAchBatchOverview(
    val batchId: String,
    val name: String,
    val code: String,
    val companyName: String,
    val totalDebits: String,
    val totalCredits: String,
)
