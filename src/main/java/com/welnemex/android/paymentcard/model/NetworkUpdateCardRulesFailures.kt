/*
 * Serializable data holder with six nullable fields, decoded and encoded through
 * kotlinx.serialization.
 */
package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input that omits a key decodes with that field null instead
 * of failing.
 */
@Serializable
public data class NetworkUpdateCardRulesFailures(
    val allTransactions: String? = null,
    val international: String? = null,
    val transactionTypes: List<Int>? = null,
    val merchantTypes: List<Int>? = null,
    val spendingLimitByMonth: NetworkSpendingLimitFailure? = null,
    val spendingLimitByTransaction: NetworkSpendingLimitFailure? = null,
)
