/*
 * Holds one batch recipient's account, routing number, hold flag, direction and amount; the
 * identification number may be null.
 */
package com.welnemex.android.ach.model

import java.math.BigDecimal

data class ActiveAchBatchRecipient(
    val name: String,
    val maskedAccountNumber: String,
    val routingNumber: String,
    val isHeld: Boolean,
    val transactionType: AchBatchRecipientTransactionType,
    val amount: BigDecimal,
    val individualIdentificationNumber: String?,
)
