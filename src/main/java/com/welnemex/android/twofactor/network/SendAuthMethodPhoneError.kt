/*
 * Serializable payload pairing an error string with a fromPhone value; both fields are required
 * for decoding.
 */
package com.welnemex.android.twofactor.network

import kotlinx.serialization.Serializable

@Serializable
data class SendAuthMethodPhoneError(
    val error: String,
    val fromPhone: String,
)
