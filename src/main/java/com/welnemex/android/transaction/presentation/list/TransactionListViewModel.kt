/*
 * Backs one account's transaction list screen by folding three observed streams (header, content
 * and the account-threshold flag) into a single viewState, next to a paged transaction flow. A
 * null header fires accountNotFound instead of updating state. A sync marks syncState as SYNCING
 * and runs the sync use case on the IO dispatcher. On FAILURE it sets an errorDialog, and that
 * dialog's buttons come back through onDialogButtonClicked, where the positive button retries.
 * Both dialog callbacks clear errorDialog afterwards.
 */
package com.welnemex.android.transaction.presentation.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import com.welnemex.android.transaction.usecase.list.ObservePagedTransactionsForAccountUseCase
import com.welnemex.android.transaction.usecase.list.ObserveTransactionListContentViewStateUseCase
import com.welnemex.android.transaction.usecase.list.ObserveTransactionListHeaderViewStateUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

internal class TransactionListViewModel(
    private val accountId: AccountId,
    private val observePagedTransactionsForAccountUseCase: ObservePagedTransactionsForAccountUseCase,
    private val observeTransactionListHeaderViewStateUseCase: ObserveTransactionListHeaderViewStateUseCase,
    private val observeTransactionListContentViewStateUseCase: ObserveTransactionListContentViewStateUseCase,
    private val isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
    internal val syncAccountsTransactionsUseCase: SyncAccountsTransactionsUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    /**
     * Makes the automatic sync run only the first time the threshold flag reports true. Later true
     * values, even after a false, don't sync again. Pull-to-refresh and retry don't check this
     * flag.
     */
    private var hasDoneInitialSync = false

    val viewState : NonNullMutableLiveData<TransactionListViewState> =
        NonNullMutableLiveData(TransactionListViewState(null, null, TransactionListSyncState.NOT_SYNCING, false, null))
    /**
     * cachedIn keeps loaded pages in viewModelScope, so a UI that collects again, for example
     * after rotation, reuses them instead of restarting paging.
     */
    val pagedTransactions: Flow<PagingData<GroupedTransaction>> = observePagedTransactionsForAccountUseCase.observe(accountId, viewModelScope)
        .cachedIn(viewModelScope)
    val accountNotFound : SingleLiveEvent<Unit> = SingleLiveEvent()

    init {
        observeTransactionListHeaderViewStateUseCase.observe(accountId).observeWithViewModel(this, dispatchers) { headerState ->
            if (headerState != null) {
                // Each observer copies only its own field, so updates from the three streams don't
                // overwrite each other's fields.
                viewState.update { it.copy(header = headerState) }
            } else {
                accountNotFound.call()
            }
        }
        observeTransactionListContentViewStateUseCase.observe(accountId).observeWithViewModel(this, dispatchers) { contentState ->
            viewState.update { it.copy(content = contentState) }
        }
        // Swipe-to-refresh is enabled only while the user is over the account threshold.
        isUserOverAccountThresholdUseCase.observe().observeWithViewModel(this, dispatchers) { isOverThreshold ->
            viewState.update { it.copy(swipeRefreshEnabled = isOverThreshold) }
            if (isOverThreshold && !hasDoneInitialSync) {
                hasDoneInitialSync = true
                syncTransactionsForAccount(accountId)
            }
        }
    }

    /**
     * Called when the pull-to-refresh gesture is triggered.
     */
    fun onPullToRefresh() {
        syncTransactionsForAccount(accountId)
    }

    /**
     * Sync transactions for a single Account.
     */
    private fun syncTransactionsForAccount(account: AccountId) = viewModelScope.launch {
        viewState.update { it.copy(syncState = TransactionListSyncState.SYNCING) }
        // Only the use case call leaves the view model's dispatcher, and the state updates before
        // and after it stay on that dispatcher. Each call launches its own job, so with
        // overlapping syncs the first to finish sets NOT_SYNCING.
        val result = withContext(dispatchers.io) { syncAccountsTransactionsUseCase.run(account) }
        viewState.update {
            it.copy(
                syncState = TransactionListSyncState.NOT_SYNCING,
                errorDialog = if (result == SyncAccountsTransactionsUseCase.Result.FAILURE) {
                    // Any result other than FAILURE leaves errorDialog null, which also removes a
                    // dialog left from an earlier failure.
                    ConfirmationDialogViewState(
                        title = StringProvider.stringProviderForResource(R.string.error_updating_transactions),
                        message = StringProvider.stringProviderForResource(R.string.error_updating_transactions_description),
                        positiveButton = StringProvider.stringProviderForResource(R.string.retry),
                        negativeButton = StringProvider.stringProviderForResource(R.string.cancel),
                    )
                } else {
                    null
                }
            )
        }
    }

    /**
     * Called when a confirmation dialog button is clicked. On positive
     * responses, retry syncing the transactions.
     */
    fun onDialogButtonClicked(button: DialogButton) {
        when (button) {
            // A failing retry sets a new errorDialog only after the sync returns, so the clear
            // below this when block doesn't remove it.
            DialogButton.POSITIVE -> {
                // Retry syncing the transactions.
                syncTransactionsForAccount(accountId)
            }
            else -> {
                // Do nothing
            }
        }
        // Clear the confirmation dialog
        viewState.update { it.copy(errorDialog = null) }
    }

    /**
     * Called when the confirmation dialog is dismissed.
     */
    fun onDialogDismissed() {
        // Clear the confirmation dialog
        viewState.update { it.copy(errorDialog = null) }
    }
}
