/*
 * Maps network advanced card rules to the domain model, wrapping the card id and type and
 * converting each delivery option list to a set.
 */
@file:JvmName("UpdateAdvanceCardRulesResponseKt")

package com.welnemex.android.paymentcard.model

import com.welnemex.android.paymentcard.mappers.toDeliveryOption
import com.welnemex.android.paymentcard.mappers.toDomain

fun NetworkAdvancedCardRules.toDomain(): AdvancedCardRules =
    AdvancedCardRules(
        cardId = CardId(cardId),
        cardType = CardType(type),
        commonName = commonName,
        cardNumber = cardNumber,
        availableAlerts = availableDeliveryOptions.mapNotNull { it.toDeliveryOption() }.toSet(),
        selectedNotifyDeliveryOptions = selectedNotifyDeliveryOptions.mapNotNull {
            // Entries that toDeliveryOption maps to null are dropped and duplicates collapse, so
            // each set may hold fewer items than its source list.
            it.toDeliveryOption()
        }.toSet(),
        selectedBlockDeliveryOptions = selectedBlockDeliveryOptions.mapNotNull {
            it.toDeliveryOption()
        }.toSet(),
        configurations =  configurations.toDomain()
    )
