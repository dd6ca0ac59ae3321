@file:JvmName("UpdateAdvanceCardRulesResponseKt")

package com.welnemex.android.paymentcard.model

import com.welnemex.android.paymentcard.mappers.toDeliveryOption
import com.welnemex.android.paymentcard.mappers.toDomain

/**
 * Delivery options that toDeliveryOption maps to null are dropped, and toSet collapses duplicates,
 * so each set holds each mapped option at most once.
 */
fun NetworkAdvancedCardRules.toDomain(): AdvancedCardRules =
    AdvancedCardRules(
        id = CardId(cardId),
        type = CardType(type),
        commonName = commonName,
        cardNumber = cardNumber,
        availableAlerts = availableDeliveryOptions.mapNotNull { it.toDeliveryOption() }.toSet(),
        notifyDeliveryOptions = selectedNotifyDeliveryOptions.mapNotNull {
            it.toDeliveryOption()
        }.toSet(),
        blockDeliveryOptions = selectedBlockDeliveryOptions.mapNotNull {
            it.toDeliveryOption()
        }.toSet(),
        configurations =  configurations.toDomain()
    )
