/*
 * Combines one card's identity with the DeliveryOption sets it offers, the ones selected for
 * notify and for block, and its AdvancedCardConfiguration.
 */
package com.welnemex.android.paymentcard.model

data class AdvancedCardRules(
    val cardId: CardId,
    val cardType: CardType,
    val commonName: String,
    val cardNumber: String,
    val availableAlerts: Set<DeliveryOption>,
    val selectedNotifyDeliveryOptions: Set<DeliveryOption>,
    val selectedBlockDeliveryOptions: Set<DeliveryOption>,
    val configurations: AdvancedCardConfiguration,
)
