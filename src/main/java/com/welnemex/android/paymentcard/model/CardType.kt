/*
 * Holds a card type as a free-form string rather than a fixed enum.
 */
package com.welnemex.android.paymentcard.model

data class CardType(val type: String)
