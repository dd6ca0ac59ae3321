package com.welnemex.android.paymentcard.model

/**
 * A Card Rule Id.
 */
data class CardRuleId(val id: Int)
