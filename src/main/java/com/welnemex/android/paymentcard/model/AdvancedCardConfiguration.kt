/*
 * Holds one card's optional rule settings: two RuleType switches, two CardRule lists and two
 * SpendingLimitRule limits, all nullable.
 */
package com.welnemex.android.paymentcard.model

data class AdvancedCardConfiguration(
    val allTransactions: RuleType?,
    val international: RuleType?,
    val transactionTypes: List<CardRule>?,
    val merchantTypes: List<CardRule>?,
    val spendingLimitByMonth: SpendingLimitRule?,
    val spendingLimitByTransaction: SpendingLimitRule?,
)
