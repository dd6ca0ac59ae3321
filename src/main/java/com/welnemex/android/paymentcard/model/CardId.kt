/*
 * Typed wrapper for a card id string; two values are equal when their strings are equal.
 */
package com.welnemex.android.paymentcard.model

data class CardId(val id: String)
