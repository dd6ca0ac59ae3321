/*
 * Two extensions fill the same row binding. populate formats the amount and running balance with
 * the caller's DecimalFormat and sets the row's click listener. populateForSearch formats through
 * TransactionUtil using the account type and pending state, and puts the account name in the
 * running-balance slot. Both finish with select, which picks the row background from the theme.
 */
package com.welnemex.android.transaction.view

import androidx.core.view.isVisible
import com.welnemex.android.account.model.AccountType
import com.welnemex.android.common.ui.R
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.institution.model.RunningBalanceType
import com.welnemex.android.transaction.TransactionUtil
import com.welnemex.android.transaction.databinding.TransactionListRowContentBinding
import com.welnemex.android.transaction.model.DisplayTransaction
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.conversations.noun.model.TransactionAmount
import java.text.DecimalFormat

/**
 * A transaction row: its name, its amount and, when the institution shows one, the balance after
 * it. The selected row (dual pane) gets the secondary background.
 */
fun TransactionListRowContentBinding.populate(
    transaction: Transaction,
    isTransactionSelected: Boolean,
    runningBalanceType: RunningBalanceType?,
    amountFormatter: DecimalFormat,
    transactionClickListener: () -> Unit,
) {
    transactionName.text = TransactionUtil.getTransactionDisplayName(transaction.displayName, transaction.merchant, transaction.filteredMemo)
    amount.text = amountFormatter.format(transaction.amount)
    // The institution's running-balance type picks the field: BALANCE uses runningBalance and
    // AVAILABLE_BALANCE uses runningAvailableBalance. A null type, or a null value in the chosen
    // field, hides the balance.
    val runningBalanceAmount = when (runningBalanceType) {
        RunningBalanceType.BALANCE -> transaction.runningBalance
        RunningBalanceType.AVAILABLE_BALANCE -> transaction.runningAvailableBalance
        null -> null
    }
    runningBalance.isVisible = runningBalanceAmount != null
    // When there is no amount the text becomes null, and the view is hidden anyway.
    runningBalance.text = runningBalanceAmount?.let(amountFormatter::format)
    select(isTransactionSelected)
    // Only this variant sets a click listener; populateForSearch sets none.
    root.setOnSingleClickListener { transactionClickListener() }
}

/** A search result row, which names the account in place of the running balance. */
fun TransactionListRowContentBinding.populateForSearch(displayTransaction: DisplayTransaction, isTransactionSelected: Boolean) {
    val transaction = displayTransaction.transaction
    transactionName.text = TransactionUtil.getTransactionDisplayName(transaction.displayName, transaction.merchant, transaction.filteredMemo)
    // Maps the account's type onto the amount formatter's types: LINE_OF_CREDIT and DEBT share one
    // constant, and any other type becomes OTHER.
    val accountType = when (displayTransaction.account.type) {
        AccountType.DEPOSIT -> TransactionAmount.AccountType.DEPOSIT
        AccountType.LINE_OF_CREDIT, AccountType.DEBT -> TransactionAmount.AccountType.DEBT_OR_LINE_OF_CREDIT
        else -> TransactionAmount.AccountType.OTHER
    }
    amount.text = TransactionUtil.formatTransactionAmount(
        TransactionAmount(transaction.amount, accountType, TransactionUtil.isTransactionPending(transaction.pendingStatus)),
    )
    // Always shown, since a search result always names its account.
    runningBalance.isVisible = true
    runningBalance.text = displayTransaction.account.name
    select(isTransactionSelected)
}

/**
 * These R attributes come from the common UI module and are resolved against the row's theme.
 */
private fun TransactionListRowContentBinding.select(isTransactionSelected: Boolean) {
    root.setBackgroundColor(
        root.context.getColorIntFromAttr(
            if (isTransactionSelected) R.attr.secondary_content_background_color else R.attr.primary_content_background_color,
        ),
    )
}
