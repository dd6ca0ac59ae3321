/*
 * Turns a window of raw transactions into display rows tagged with their position inside a visual
 * group. Each transaction is paired with its account. Pending ones form one group placed first,
 * and posted ones are grouped by calendar day. Each group then labels its items first, middle,
 * last or only.
 */
@file:JvmName("TransactionQueryPagingSourceKt")

package com.welnemex.android.transaction.usecase.search

import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.transaction.TransactionUtil
import com.welnemex.android.transaction.model.DisplayTransaction
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.presentation.search.GroupedSearchTransaction
import org.joda.time.DateTime

suspend fun List<Transaction>.organizeItemsIntoGroups(
    accountLocalDataSource: AccountLocalDataSource
): List<GroupedSearchTransaction> {
    // Get list of accounts so we can figure out which account this transaction belongs to
    val accounts = accountLocalDataSource.getAccounts().associateBy { it.id }
    // Transactions whose account id is not among the loaded accounts are dropped, so the output
    // can be shorter than the input.
    val displayTransactions = mapNotNull {
        val possibleAccount = accounts[it.accountId]
        if (possibleAccount != null)
            DisplayTransaction(possibleAccount, it)
        else null
    }

    val (pendingTransactions, postedTransactions) = displayTransactions.partition {
        TransactionUtil.isTransactionPending(it.transaction.pendingStatus)
    }

    val groupedPendingTransactions = pendingTransactions.organizeItemsWithinGroup()

    // Group transactions by the day and give each its position within that day's group
    val groupedTransactions = postedTransactions.groupBy {
        // Keys on midnight of the transaction date in the default time zone; groupBy keeps days in
        // the order they first appear.
        DateTime(it.transaction.date).withTimeAtStartOfDay()
    }.flatMap { mapOfItemsWithDate ->
        mapOfItemsWithDate.value.organizeItemsWithinGroup()
    }

    return groupedPendingTransactions + groupedTransactions
}

private fun List<DisplayTransaction>.organizeItemsWithinGroup() =
    if (size == 1) {
        listOf(
            GroupedSearchTransaction(
                GroupedSearchTransaction.GroupPositionType.ONLY_IN_GROUP,
                first()
            )
        )
    } else {
        mapIndexed { index, displayTransaction ->
            GroupedSearchTransaction(
                when (index) {
                    0 -> GroupedSearchTransaction.GroupPositionType.FIRST_IN_GROUP
                    lastIndex -> GroupedSearchTransaction.GroupPositionType.LAST_IN_GROUP
                    else -> GroupedSearchTransaction.GroupPositionType.MIDDLE_OF_GROUP
                },
                displayTransaction
            )
        }
    }
