/*
 * Serializable holder of a card's optional settings: two string values, rule lists by transaction
 * and merchant type, and monthly and per-transaction spending limits.
 */
package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so decoding treats it as optional and an absent key yields null.
 */
@Serializable
data class NetworkAdvancedCardConfiguration(
  val allTransactions: String? = null,
  val international: String? = null,
  val transactionTypes: List<NetworkCardRule>? = null,
  val merchantTypes: List<NetworkCardRule>? = null,
  val spendingLimitByMonth: NetworkSpendingLimitRule? = null,
  val spendingLimitByTransaction: NetworkSpendingLimitRule? = null,
)
