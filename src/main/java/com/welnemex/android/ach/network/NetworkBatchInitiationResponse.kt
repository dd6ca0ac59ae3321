/*
 * Holds a kotlinx-serialized batch-start outcome; confirmationNumber falls back to null when
 * absent from decoded input.
 */
package com.welnemex.android.ach.network

import kotlinx.serialization.Serializable

@Serializable
data class NetworkBatchInitiationResponse(
    val successful: Boolean,
    val message: String,
    val confirmationNumber: String? = null,
)
