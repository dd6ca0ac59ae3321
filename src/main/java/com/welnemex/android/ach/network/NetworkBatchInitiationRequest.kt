/*
 * Holds a kotlinx-serialized request to start a batch, carrying a reset flag and an effective date
 * as text.
 */
package com.welnemex.android.ach.network

import kotlinx.serialization.Serializable

@Serializable
data class NetworkBatchInitiationRequest(
    val resetAmountToZero: Boolean,
    val effectiveDate: String,
    val offsetAccount: NetworkBatchInitiationOffsetAccount? = null,
)
