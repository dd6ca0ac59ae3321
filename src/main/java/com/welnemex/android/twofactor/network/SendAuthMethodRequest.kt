package com.welnemex.android.twofactor.network

import kotlinx.serialization.Serializable

/**
 * An empty JSON object decodes here, leaving deliveryMethod null.
 */
@Serializable
data class SendAuthMethodRequest(
    /**
     * Optional delivery method. When null it is left out of the encoded request unless defaults are encoded.
     */
    val deliveryMethod: String? = null,
)
