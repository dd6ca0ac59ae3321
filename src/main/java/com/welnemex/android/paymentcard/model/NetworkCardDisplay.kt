/*
 * Serializable card display data as received, with the state category kept as a raw string.
 */
package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkCardDisplay(
    val shouldDisplayToggle: Boolean,
    val isCardToggleActive: Boolean,
    val cardStateCategory: String,
    val friendlyStatus: String,
    val supportMessage: String? = null,
)
