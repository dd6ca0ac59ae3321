/*
 * Plain, non-serializable holder pairing advanced card rules and card display with a
 * partial-failure flag.
 */
package com.welnemex.android.paymentcard.model

data class UpdatedAdvancedCardRulesData(
    val rules: AdvancedCardRules,
    val display: CardDisplay,
    val hadPartialFailures: Boolean
)
