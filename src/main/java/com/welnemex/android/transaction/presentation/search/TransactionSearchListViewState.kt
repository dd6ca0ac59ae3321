/*
 * Models one immutable snapshot of the transaction search list screen. The three derived flags are
 * computed once from the constructor inputs when the object is built, so they change only when a
 * new copy is made.
 */
package com.welnemex.android.transaction.presentation.search

import androidx.paging.CombinedLoadStates
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

data class TransactionSearchListViewState(
    val combinedLoadStates: CombinedLoadStates?,
    val accountTransactionsFullySynced: Map<AccountId, Boolean>,
    val showFailureToSyncMoreTransactions: Boolean,
    val showSyncingMoreTransactions: Boolean,
    val noSearchResultsInfo: NoSearchResultsInfo?,
    val syncState: TransactionSearchSyncState,
    val searchState: SearchState,
    val filterOptions: TransactionFilterOptions,
    val errorDialog: ConfirmationDialogViewState?,
    val devOptionEnabled: Boolean,
) {
    /**
     * Chooses how hasMoreTransactionsToSync reads accountTransactionsFullySynced. Loading gives
     * false. SingleAccount reads only that account's entry, and a missing entry gives false.
     * AllAccounts reads the selected accounts, or all accounts when none are selected. For
     * example, with no selection and {A: true, B: false} the result is true, and with an empty map
     * it is false.
     */
    sealed class SearchState {
        object Loading : SearchState()
        data class SingleAccount(val accountId: AccountId) : SearchState()
        object AllAccounts : SearchState()
    }

    // True when a relevant account is known to still have unsynced transactions.
    val hasMoreTransactionsToSync: Boolean =
        when (searchState) {
            is SearchState.Loading -> false
            is SearchState.SingleAccount ->
                accountTransactionsFullySynced[searchState.accountId]?.let { !it } ?: false
            is SearchState.AllAccounts ->
                accountTransactionsFullySynced
                    .filterKeys { filterOptions.selectedAccounts.isEmpty() || filterOptions.selectedAccounts.contains(it) }
                    .let { if (it.isEmpty()) false else !it.values.all { v -> v } }
        }

    /**
     * Swipe-to-refresh follows only the developer option flag.
     */
    val swipeRefreshEnabled = devOptionEnabled

    /**
     * The bottom sheet shows the accounts header and list only in the AllAccounts state.
     */
    val showAccountsHeaderAndListInBottomSheet = searchState is SearchState.AllAccounts
}
