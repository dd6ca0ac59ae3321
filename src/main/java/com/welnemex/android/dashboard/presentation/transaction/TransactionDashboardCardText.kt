package com.welnemex.android.dashboard.presentation.transaction

import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.transaction.TransactionUtil
import com.welnemex.android.transaction.model.DisplayTransaction
import com.welnemex.android.utils.DateFormatUtil

/** The name shown for a transaction: its enriched name, else its merchant, else its memo. */
internal fun displayName(transaction: DisplayTransaction): String = with(transaction.transaction) {
    TransactionUtil.getTransactionDisplayName(displayName, merchant, filteredMemo)
}

/** "Jan 5, 2024 · Checking": the transaction's day (kept in UTC) and its account's name. */
internal fun dateAndAccountSubtext(transaction: DisplayTransaction): String =
    "${DateFormatUtil.getSingleDateFormatUTC(transaction.transaction.date)} · ${transaction.account.name}"

internal fun isPending(transaction: DisplayTransaction): Boolean =
    TransactionUtil.isTransactionPending(transaction.transaction.pendingStatus)

internal fun amountText(transaction: DisplayTransaction): String =
    DecimalFormatUtil.getCurrencyFormatter().format(transaction.transaction.amount)
