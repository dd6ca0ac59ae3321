package com.welnemex.android.transaction

import com.welnemex.android.transaction.model.Transaction
import com.welnemex.conversations.noun.model.TransactionAmount
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

object TransactionUtil {
    /**
     * A deposit shows as +$12.50 and a withdrawal as $12.50; on a debt or line-of-credit account a
     * charge (positive) shows as -$12.50 and a payment as $12.50.
     */
    fun formatTransactionAmount(transactionAmount: TransactionAmount): String {
        val sign = if (transactionAmount.accountType == TransactionAmount.AccountType.DEBT_OR_LINE_OF_CREDIT) "-" else "+"
        val format = (NumberFormat.getCurrencyInstance(Locale.US) as DecimalFormat).apply {
            positivePrefix = sign + currency.symbol
            negativePrefix = currency.symbol
            negativeSuffix = ""
        }
        return format.format(transactionAmount.amount)
    }

    fun isTransactionPending(pendingStatus: Transaction.PendingStatus): Boolean =
        pendingStatus == Transaction.PendingStatus.PENDING

    /** The enriched name first, then the merchant, then the memo. */
    fun getTransactionDisplayName(displayName: String?, merchant: String?, filteredMemo: String): String =
        displayName?.takeIf { it.isNotBlank() } ?: merchant?.takeIf { it.isNotBlank() } ?: filteredMemo
}
