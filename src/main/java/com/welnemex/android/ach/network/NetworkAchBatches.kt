/*
 * Serializable holder pairing batch summaries with a separate, unlinked list of date strings.
 */
package com.welnemex.android.ach.network

import kotlinx.serialization.Serializable

@Serializable
internal data class NetworkAchBatches(
    val batches: List<NetworkAchBatchOverview>,
    val effectiveDates: List<String>,
)
