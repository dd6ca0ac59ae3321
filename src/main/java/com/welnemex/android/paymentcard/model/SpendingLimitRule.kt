/*
 * The block and notify amounts of one limit rule, each an optional Int.
 */
package com.welnemex.android.paymentcard.model

data class SpendingLimitRule(
    val id: CardRuleId,
    val blockAmount: Int?,
    val notifyAmount: Int?,
)
