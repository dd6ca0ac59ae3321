/*
 * How one card is shown: toggle, CardState category, status text and optional support message.
 */
package com.welnemex.android.paymentcard.model

data class CardDisplay(
    val shouldDisplayToggle: Boolean,
    val isCardToggleActive: Boolean,
    val cardStateCategory: CardState,
    val friendlyStatus: String,
    val supportMessage: String?,
)
