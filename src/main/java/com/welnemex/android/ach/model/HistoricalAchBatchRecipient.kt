/*
 * Holds a batch recipient's name, masked account, amount and direction; the identification number
 * may be null.
 */
package com.welnemex.android.ach.model

import java.math.BigDecimal

data class HistoricalAchBatchRecipient(
    val name: String,
    val maskedAccountNumber: String,
    val individualIdentificationNumber: String?,
    val amount: BigDecimal,
    val transactionType: AchBatchRecipientTransactionType,
)
