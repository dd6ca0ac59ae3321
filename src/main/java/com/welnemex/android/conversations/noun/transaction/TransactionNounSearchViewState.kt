package com.welnemex.android.conversations.noun.transaction

import androidx.paging.CombinedLoadStates
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.presentation.search.TransactionFilterOptions

/**
 * What the transaction picker shows: the search scope and its sync, the transactions already
 * attached to the conversation, the paging load states and whether the title or the query field
 * is at the top.
 */
data class TransactionNounSearchViewState(
    val hasTransactionsForAccounts: Boolean,
    val accountSearchState: AccountSearchState,
    val syncingState: SyncingTransactionState,
    val selectedTransactions: Set<TransactionId>,
    val combinedLoadStates: CombinedLoadStates?,
    val titleState: TitleState,
    val filterOptions: TransactionFilterOptions,
) {
    enum class TitleState { SHOW_TITLE, SHOW_QUERY }
}
