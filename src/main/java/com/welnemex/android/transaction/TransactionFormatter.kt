/*
 * Builds one row's texts step by step and writes them to their views together. Each with-call
 * appends a view and text pair, so withStatus must come first: withAmountForTransaction and
 * withDateAndAccount read isPending at the moment they are called. bind writes the pairs in call
 * order and then empties the queue. isPending keeps its value for the next row until withStatus
 * runs again.
 */
package com.welnemex.android.transaction

import android.content.Context
import android.widget.TextView
import com.welnemex.android.common.ui.R
import com.welnemex.android.transaction.model.DisplayTransaction
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.utils.DateFormatUtil
import com.welnemex.conversations.noun.model.TransactionAmount

/**
 * Collects the texts of one transaction row and sets them all on [bind]. A pending transaction
 * shows "Pending" in place of its date.
 */
class TransactionFormatter(private val context: Context) {
    /**
     * Starts false, so a row built without withStatus is treated as posted.
     */
    private var isPending = false
    private val texts = mutableListOf<Pair<TextView, String>>()

    fun withStatus(pendingStatus: Transaction.PendingStatus): TransactionFormatter = apply {
        isPending = TransactionUtil.isTransactionPending(pendingStatus)
    }

    fun withTransactionName(view: TextView, transaction: Transaction): TransactionFormatter = apply {
        texts += view to TransactionUtil.getTransactionDisplayName(transaction.displayName, transaction.merchant, transaction.filteredMemo)
    }

    /**
     * DEPOSIT maps to DEPOSIT, DEBT and LINE_OF_CREDIT map to DEBT_OR_LINE_OF_CREDIT, and every
     * other type maps to OTHER. A positive 12.50 then shows as -$12.50 on a debt account and as
     * +$12.50 otherwise.
     */
    fun withAmountForTransaction(view: TextView, displayTransaction: DisplayTransaction): TransactionFormatter = apply {
        val accountType = when (displayTransaction.account.type) {
            com.welnemex.android.account.model.AccountType.DEPOSIT -> TransactionAmount.AccountType.DEPOSIT
            com.welnemex.android.account.model.AccountType.LINE_OF_CREDIT,
            com.welnemex.android.account.model.AccountType.DEBT,
            -> TransactionAmount.AccountType.DEBT_OR_LINE_OF_CREDIT
            else -> TransactionAmount.AccountType.OTHER
        }
        texts += view to TransactionUtil.formatTransactionAmount(
            TransactionAmount(displayTransaction.transaction.amount, accountType, isPending),
        )
    }

    fun withDateAndAccount(view: TextView, date: Long, accountName: String): TransactionFormatter = apply {
        val dateText = if (isPending) context.getString(R.string.pending) else DateFormatUtil.getSingleDateFormatUTC(date)
        texts += view to "$dateText · $accountName"
    }

    fun bind() {
        texts.forEach { (view, text) -> view.text = text }
        texts.clear()
    }
}
