/*
 * Serializable payload pairing the network card display with the network form of available card
 * actions.
 */
package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateCardStatusResponseData(
    val display: NetworkCardDisplay,
    val availableCardActions: NetworkAvailableCardActions
)
