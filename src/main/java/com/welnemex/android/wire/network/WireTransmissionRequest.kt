/*
 * Serializable request body pairing a PIN with the debit account name.
 */
package com.welnemex.android.wire.network

import kotlinx.serialization.Serializable

@Serializable
data class WireTransmissionRequest(
    val pin: String,
    val debitAccountName: String
)
