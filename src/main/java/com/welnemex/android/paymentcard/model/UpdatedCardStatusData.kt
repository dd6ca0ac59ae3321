/*
 * Plain, non-serializable holder pairing a card display with its available card actions.
 */
package com.welnemex.android.paymentcard.model

data class UpdatedCardStatusData(
    val cardDisplay: CardDisplay,
    val availableCardActions: AvailableCardActions
)
