/*
 * Serializable outcome; confirmationNumber defaults to null, so decoding accepts input that omits
 * it.
 */
package com.welnemex.android.wire.network

import kotlinx.serialization.Serializable

@Serializable
data class WireTransmissionResult(
    val successful: Boolean,
    val message: String,
    val confirmationNumber: String? = null
)
