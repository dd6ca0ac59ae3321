/*
 * Drives a transaction search screen. All screen data (filter options, search mode, sync flags,
 * paging load states and an error dialog) lives in one LiveData view state, and every UI event
 * changes it through viewState.update. On creation, two observers run: one for no-results info,
 * and one for accounts, tags, the account-threshold flag and a developer option. The second
 * observer moves the search out of Loading into either AllAccounts or SingleAccount, and in
 * single-account mode it starts one sync for that account. Paging waits until that move has
 * happened. Syncs run on the io dispatcher and write their outcome back into the same state.
 */
package com.welnemex.android.transaction.presentation.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import com.welnemex.android.transaction.usecase.SyncMoreTransactionsUseCase
import com.welnemex.android.transaction.usecase.search.GetNoSearchResultsInfoUseCase
import com.welnemex.android.transaction.usecase.search.ObserveAccountsAndTagsUseCase
import com.welnemex.android.transaction.usecase.search.ObservePagedTransactionQueryUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take

/**
 * The starting query, merchant and account only seed the initial filter options. startingAccountId
 * is also kept for choosing the single account, for dialog retries and for pull-to-refresh.
 */
internal class TransactionSearchViewModel(
    startingQuery: String?,
    startingMerchantId: String?,
    private val startingAccountId: AccountId?,
    private val observePagedTransactionQueryUseCase: ObservePagedTransactionQueryUseCase,
    private val observeAccountsAndTagsUseCase: ObserveAccountsAndTagsUseCase,
    private val syncMoreTransactionsUseCase: SyncMoreTransactionsUseCase,
    private val getNoSearchResultsInfoUseCase: GetNoSearchResultsInfoUseCase,
    private val isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
    private val syncAccountsTransactionsUseCase: SyncAccountsTransactionsUseCase,
    private val developerOptionsManager: DeveloperOptionsManager,
    private val dispatchers: DispatcherProvider
) : ViewModel() {

    /**
     * Starts in Loading with no accounts or tags known. A null starting query becomes an empty
     * string, and a starting account is preselected as a one-element set.
     */
    val viewState = NonNullMutableLiveData(
        TransactionSearchListViewState(
            combinedLoadStates = null,
            accountTransactionsFullySynced = mapOf(),
            showFailureToSyncMoreTransactions = false,
            showSyncingMoreTransactions = false,
            noSearchResultsInfo = null,
            syncState = TransactionSearchSyncState.NOT_SYNCING,
            searchState = TransactionSearchListViewState.SearchState.Loading,
            filterOptions = TransactionFilterOptions(
                query = startingQuery ?: "",
                merchantId = startingMerchantId,
                accounts = listOf(),
                selectedAccounts = startingAccountId?.let { setOf(it) } ?: setOf(),
                tags = listOf(),
                selectedTags = setOf(),
            ),
            errorDialog = null,
            devOptionEnabled = false
        )
    )

    /**
     * distinctUntilChanged passes on only real filter changes, so sync flags, load states or
     * dialog updates do not reach the query use case. The lambda lets the use case read the
     * current filters on demand. onStart delays the query until accounts and selected accounts are
     * filled in. cachedIn shares the paged data within viewModelScope.
     */
    val transactions: Flow<PagingData<GroupedSearchTransaction>> = observePagedTransactionQueryUseCase.observe(
        viewState.asFlow().map { it.filterOptions }.distinctUntilChanged(),
        { viewState.value.filterOptions },
        viewModelScope
    )
        .onStart { waitUntilSearchStateIsLoaded() }
        .cachedIn(viewModelScope)

    /**
     * Both observers start here. They are the only writers of noSearchResultsInfo, accounts, tags
     * and searchState outside the user actions below.
     */
    init {
        observeNoTransactionInfo()
        observeAccountAndTagState()
    }

    /**
     * asFlow emits the current value first, so this returns at once if the search state is already
     * resolved. Otherwise it suspends until the first state whose searchState is not Loading.
     */
    private suspend fun waitUntilSearchStateIsLoaded() {
        viewState.asFlow()
            .dropWhile { it.searchState is TransactionSearchListViewState.SearchState.Loading }
            .take(1)
            .first()
    }

    /**
     * Recomputes the no-results info each time the filter options really change, then stores it in
     * the state.
     */
    private fun observeNoTransactionInfo() {
        observeWithViewModel(
            getNoSearchResultsInfoUseCase.observe(
                viewState.asFlow().map { it.filterOptions }.distinctUntilChanged()
            ),
            this,
            dispatchers
        ) { noSearchResultsInfo ->
            viewState.update { viewState ->
                viewState.copy(noSearchResultsInfo = noSearchResultsInfo)
            }
        }
    }

    /**
     * combine emits only after all three sources have emitted, then once more on every change to
     * any of them.
     */
    private fun observeAccountAndTagState() {
        observeWithViewModel(
            combine(
                observeAccountsAndTagsUseCase.observe(),
                isUserOverAccountThresholdUseCase.observe(),
                developerOptionsManager.observeAccountThresholdChangesEnabled()
            ) { tags, isOverThreshold, devOptionEnabled ->
                Triple(
                    tags,
                    isOverThreshold,
                    devOptionEnabled
                )
            },
            this,
            dispatchers
        ) { (tags, isOverThreshold, devOptionEnabled) ->
            val accounts = tags.accounts

            // Over the threshold, the account is chosen in this order: an existing SingleAccount
            // id is kept, then the starting account, then the first account. Example: with no
            // current single account and startingAccountId A, the result is SingleAccount(A) with
            // selection {A}. If there is no starting account and the list is empty, first() throws
            // NoSuchElementException.
            val (newSearchState, selectedAccounts) = if (isOverThreshold) {
                val id = (viewState.value.searchState as? TransactionSearchListViewState.SearchState.SingleAccount)
                    ?.accountId
                    ?: startingAccountId
                    ?: accounts.first().id
                TransactionSearchListViewState.SearchState.SingleAccount(id) to setOf(id)
            } else {
                // Under the threshold, the search covers all accounts and the user's current
                // selection is kept unchanged.
                TransactionSearchListViewState.SearchState.AllAccounts to viewState.value.filterOptions.selectedAccounts
            }

            viewState.update { viewState ->
                viewState.copy(
                    accountTransactionsFullySynced = accounts.associate {
                        it.id to (viewState.accountTransactionsFullySynced[it.id] ?: false)
                    },
                    searchState = newSearchState,
                    filterOptions = viewState.filterOptions.copy(
                        accounts = accounts,
                        selectedAccounts = selectedAccounts,
                        tags = tags.tags,
                    ),
                    devOptionEnabled = devOptionEnabled
                )
            }

            // Syncs only the first time single-account mode is reached. Later emissions, such as
            // tag changes, do not sync again.
            if (isOverThreshold && !hasDoneInitialSync) {
                val account = viewState.value.searchState as? TransactionSearchListViewState.SearchState.SingleAccount
                if (account != null) {
                    hasDoneInitialSync = true
                    syncTransactionsForAccount(account.accountId)
                }
            }
        }
    }

    /**
     * Set once the initial single-account sync has been started.
     */
    private var hasDoneInitialSync = false

    /**
     * First marks the account as not fully synced and the screen as SYNCING. It then runs the sync
     * off the main thread and resets to NOT_SYNCING. Only a FAILURE result sets the retry dialog;
     * any other result clears it.
     */
    private fun syncTransactionsForAccount(account: AccountId): Job =
        viewModelScope.launch {
            viewState.update { viewState ->
                viewState.copy(
                    accountTransactionsFullySynced = viewState.accountTransactionsFullySynced + (account to false),
                    syncState = TransactionSearchSyncState.SYNCING,
                )
            }

            val result = withContext(dispatchers.io) {
                syncAccountsTransactionsUseCase.run(account)
            }

            viewState.update { viewState ->
                viewState.copy(
                    syncState = TransactionSearchSyncState.NOT_SYNCING,
                    errorDialog = if (result == SyncAccountsTransactionsUseCase.Result.FAILURE) {
                        ConfirmationDialogViewState(
                            title = StringProvider.stringProviderForResource(R.string.error_updating_transactions),
                            message = StringProvider.stringProviderForResource(R.string.error_updating_transactions_description),
                            positiveButton = StringProvider.stringProviderForResource(R.string.retry),
                            negativeButton = StringProvider.stringProviderForResource(R.string.cancel),
                        )
                    } else {
                        null
                    },
                )
            }
        }

    fun onDialogButtonClicked(button: DialogButton) {
        when (button) {
            // Retry syncs the single account being searched, else the starting account. The dialog
            // is cleared for every button.
            DialogButton.POSITIVE ->
                ((viewState.value.searchState as? TransactionSearchListViewState.SearchState.SingleAccount)?.accountId
                    ?: startingAccountId)?.let { syncTransactionsForAccount(it) }
            else -> {
                // Nothing to do, we just clear the dialog state
            }
        }
        // A retry's failure dialog is set only after its sync returns, so clearing the dialog here
        // does not hide a new failure.
        viewState.update { viewState -> viewState.copy(errorDialog = null) }
    }

    fun onDialogDismissed() {
        viewState.update { viewState -> viewState.copy(errorDialog = null) }
    }

    /**
     * Only the starting account is refreshed, and nothing happens when there is none.
     */
    fun onPullToRefresh() {
        startingAccountId?.let { syncTransactionsForAccount(it) }
    }

    fun onQueryTextChanged(query: String) {
        updateFilterOptions { it.copy(query = query) }
    }

    fun onLoadStateChanged(combinedLoadStates: CombinedLoadStates) {
        viewState.update { viewState -> viewState.copy(combinedLoadStates = combinedLoadStates) }
    }

    /**
     * Toggles select-all by comparing sizes. Example: 3 accounts with 3 selected become empty,
     * while 2 selected become all 3.
     */
    fun onSelectAllAccounts() {
        updateFilterOptions {
            it.copy(
                selectedAccounts = if (it.selectedAccounts.size == it.accounts.size) {
                    setOf()
                } else it.accounts.map { it.id }.toSet(),
            )
        }
    }

    /**
     * Same size-based toggle for tags: if every tag is selected the selection is cleared,
     * otherwise all tags are selected.
     */
    fun onSelectAllTags() {
        updateFilterOptions {
            it.copy(selectedTags = if (it.selectedTags.size == it.tags.size) setOf() else it.tags.toSet())
        }
    }

    /**
     * Removes the tag if it is already selected, otherwise adds it.
     */
    fun onTagSelected(tag: String) {
        updateFilterOptions {
            it.copy(selectedTags = if (it.selectedTags.contains(tag)) it.selectedTags - tag else it.selectedTags + tag)
        }
    }

    fun onAccountSelected(account: AccountId) {
        updateFilterOptions {
            it.copy(selectedAccounts = if (it.selectedAccounts.contains(account)) it.selectedAccounts - account else it.selectedAccounts + account)
        }
    }

    /**
     * Loading ignores the request. AllAccounts syncs the selected accounts, or every account when
     * none is selected, skipping those already fully synced. SingleAccount always syncs its
     * account. Example: with accounts A, B, C, none selected and B fully synced, the list to sync
     * is A, C.
     */
    fun onLoadMoreTransactions() {
        val accountsToSync = when (val searchState = viewState.value.searchState) {
            is TransactionSearchListViewState.SearchState.Loading -> return
            is TransactionSearchListViewState.SearchState.AllAccounts -> {
                val accountTransactionsFullySynced = viewState.value.accountTransactionsFullySynced
                (viewState.value.filterOptions.selectedAccounts
                    .takeIf { it.isNotEmpty() }
                    ?: viewState.value.filterOptions.accounts.map { it.id })
                    .filter { !(accountTransactionsFullySynced[it] ?: false) }
            }
            is TransactionSearchListViewState.SearchState.SingleAccount -> listOf(searchState.accountId)
        }

        // Stops here, with no spinner and no launch, when every candidate account is already fully
        // synced.
        if (accountsToSync.isEmpty()) {
            return
        }

        // Clears any earlier failure banner and shows the spinner before the sync starts.
        viewState.update { it.copy(showFailureToSyncMoreTransactions = false, showSyncingMoreTransactions = true) }
        viewModelScope.launch {
            val result: Map<AccountId, SyncMoreTransactionsUseCase.AccountResult> =
                withContext(dispatchers.io) {
                    syncMoreTransactionsUseCase.run(accountsToSync)
                }

            // Merges each account's end-of-transactions flag into the map. A failed account stays
            // false, so the next load-more tries it again. The banner shows if any account failed.
            viewState.update { state ->
                state.copy(
                    accountTransactionsFullySynced = state.accountTransactionsFullySynced +
                        result.mapValues { it.value.hasReachedEndOfTransactions() },
                    showFailureToSyncMoreTransactions = result.any { (_, result) -> result is SyncMoreTransactionsUseCase.AccountResult.Failure },
                    showSyncingMoreTransactions = false
                )
            }
        }
    }

    /**
     * A failure never counts as reaching the end; only Success carries a real hasReachedEnd value.
     */
    internal fun SyncMoreTransactionsUseCase.AccountResult.hasReachedEndOfTransactions(): Boolean =
        when (this) {
            is SyncMoreTransactionsUseCase.AccountResult.Success -> hasReachedEnd
            SyncMoreTransactionsUseCase.AccountResult.Failure -> false
        }

    /**
     * Any filter change hides the load-more failure banner. Each update reads the latest state, so
     * the filter change applies on top of the cleared banner.
     */
    private fun updateFilterOptions(update: (TransactionFilterOptions) -> TransactionFilterOptions) {
        viewState.update { it.copy(showFailureToSyncMoreTransactions = false) }
        viewState.update { it.copy(filterOptions = update(it.filterOptions)) }
    }
}
