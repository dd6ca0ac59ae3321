/*
 * One named card rule with its CardRuleId, its description and its current RuleType.
 */
package com.welnemex.android.paymentcard.model

data class CardRule(
    val id: CardRuleId,
    val description: String,
    val name: String,
    val state: RuleType,
)
