/*
 * Carries one page of active ACH batch recipients, plus a more-pages flag and the total available
 * count.
 */
package com.welnemex.android.ach

import kotlinx.serialization.Serializable

@Serializable
data class NetworkActiveAchBatchRecipientsResponse(
    val results: List<NetworkActiveAchBatchRecipient>,
    val hasMoreResults: Boolean,
    val totalNumberOfAvailableResults: Long,
)
