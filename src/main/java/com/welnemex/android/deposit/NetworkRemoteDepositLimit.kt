/*
 * Carries deposit usage and limits (daily, per period, single deposit) as decoded, with counts as
 * Int and money amounts as text.
 */
package com.welnemex.android.deposit

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys missing from the input decode as null instead of
 * failing.
 */
@Serializable
data class NetworkRemoteDepositLimit(
    val dailyDepositsCount: Int? = null,
    val dailyDepositsLimit: Int? = null,
    val dailyAmount: String? = null,
    val dailyAmountLimit: String? = null,
    val periodDepositsCount: Int? = null,
    val periodDepositsLimit: Int? = null,
    val periodAmount: String? = null,
    val periodAmountLimit: String? = null,
    val singleDepositAmountLimit: String? = null,
)
