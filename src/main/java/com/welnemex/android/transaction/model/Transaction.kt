package com.welnemex.android.transaction.model

import arrow.core.Option
import com.welnemex.android.account.model.AccountId
import java.math.BigDecimal

/**
 * [date] is the UTC start of the transaction's day in milliseconds.
 */
data class Transaction(
    val id: TransactionId,
    val accountId: AccountId,
    val date: Long,
    val amount: BigDecimal,
    val pendingStatus: PendingStatus,
    val displayName: String?,
    val merchant: String?,
    val merchantId: String?,
    val filteredMemo: String,
    val notes: Option<String>,
    val tags: List<String>,
    val runningBalance: BigDecimal?,
    val runningAvailableBalance: BigDecimal?,
) {
    enum class PendingStatus { POSTED, PENDING }
}

/** The merchant and name the server worked out for a transaction after it was stored. */
data class TransactionEnrichment(
    val transactionId: TransactionId,
    val merchantId: String?,
    val merchant: String?,
    val displayName: String?,
)
