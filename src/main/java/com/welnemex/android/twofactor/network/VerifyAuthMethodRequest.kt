/*
 * Holds a required answer plus optional settings as a kotlinx.serialization data class.
 */
package com.welnemex.android.twofactor.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Optional fields default to null, and nuDetectPayload is serialized under the key "nds-data"
 * instead of its property name.
 */
@Serializable
data class VerifyAuthMethodRequest(
    val answer: String,
    val rememberDevice: Boolean? = null,
    val setAsDefaultAuthMethod: Boolean? = null,
    val defaultDeliveryMethod: String? = null,
    @SerialName("nds-data") val nuDetectPayload: String? = null,
)
