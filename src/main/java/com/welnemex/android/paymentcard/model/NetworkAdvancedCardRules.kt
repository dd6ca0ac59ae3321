package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

/**
 * HTTP/networking model for Advanced Card Rules API.
 */
@Serializable
data class NetworkAdvancedCardRules (
    val cardId: String,
    val type: String,
    val commonName: String,
    val cardNumber: String,
    val availableDeliveryOptions: Set<String>,
    val selectedNotifyDeliveryOptions: Set<String>,
    val selectedBlockDeliveryOptions: Set<String>,
    val configurations: NetworkAdvancedCardConfiguration,
    val display: NetworkCardDisplay
)
