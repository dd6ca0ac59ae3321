/*
 * Holds one card rule for kotlinx.serialization; no field has a default, so every key is required.
 */
package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkCardRule(
    val id: Int,
    val description: String,
    val name: String,
    val state: String
)
