/*
 * Domain record of one deposit, with an optional error message and a creation time held as a Long.
 */
package com.welnemex.android.deposit.model

import java.math.BigDecimal

data class Deposit(
    val id: DepositId,
    val depositAccountId: String,
    val status: DepositStatus,
    val amount: BigDecimal,
    val errorMessage: String?,
    val createdAt: Long
)
