package com.welnemex.android.transaction.usecase.list

import com.welnemex.android.transaction.TransactionUtil
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.presentation.list.GroupedTransaction
import com.welnemex.android.transaction.presentation.list.GroupedTransaction.GroupPositionType

/**
 * Pending transactions form one group; posted ones are grouped by [Transaction.date] as it comes,
 * consecutive rows of the same day making one group.
 */
fun organizeItemsIntoGroups(transactions: List<Transaction>): List<GroupedTransaction> {
    fun groupKey(transaction: Transaction): Long? =
        if (TransactionUtil.isTransactionPending(transaction.pendingStatus)) null else transaction.date

    return transactions.mapIndexed { index, transaction ->
        val key = groupKey(transaction)
        val startsGroup = index == 0 || groupKey(transactions[index - 1]) != key
        val endsGroup = index == transactions.lastIndex || groupKey(transactions[index + 1]) != key
        GroupedTransaction(
            transaction,
            when {
                startsGroup && endsGroup -> GroupPositionType.ONLY_IN_GROUP
                startsGroup -> GroupPositionType.FIRST_IN_GROUP
                endsGroup -> GroupPositionType.LAST_IN_GROUP
                else -> GroupPositionType.MIDDLE_OF_GROUP
            },
        )
    }
}

/** The server could not give more transactions of the account. */
object FailedToGetTransactionsException : Exception("Failed to get transactions")
