/*
 * Backs a screen where the user searches their transactions and attaches or detaches them on a
 * conversation. All screen data lives in one viewState LiveData. User handlers and the observers
 * started in init each write a modified copy of it back through update. The paged transaction flow
 * reads its filter options from that same state, and it holds back its first query until the
 * account observer has replaced the initial Loading account state. Whenever a single account
 * becomes selected, its transactions are synced, and the sync progress is stored in syncingState.
 */
package com.welnemex.android.conversations.noun.transaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.welnemex.android.account.AccountComparator
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.conversations.noun.NounInfoCreator
import com.welnemex.android.conversations.noun.transaction.TransactionNounSearchViewState.TitleState.SHOW_QUERY
import com.welnemex.android.conversations.noun.transaction.TransactionNounSearchViewState.TitleState.SHOW_TITLE
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.transaction.model.DisplayTransaction
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.presentation.search.TransactionFilterOptions
import com.welnemex.android.transaction.usecase.ObserveDoAccountsHaveTransactionsUseCase
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import com.welnemex.android.transaction.usecase.search.ObservePagedTransactionQueryUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.toOption
import com.welnemex.conversations.attachable.model.asAttachable
import com.welnemex.conversations.attachable.model.getAttachableId
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase
import com.welnemex.conversations.common.usecase.execute
import com.welnemex.conversations.conversation.model.ConversationId
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransactionNounSearchViewModel(
    private val conversationId: ConversationId,
    private val getAttachablesUseCase: GetAttachablesUseCase,
    private val addAttachableUseCase: AddAttachableUseCase,
    private val removeAttachableUseCase: RemoveAttachableUseCase,
    private val observePagedTransactionQueryUseCase: ObservePagedTransactionQueryUseCase,
    private val isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
    private val observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val syncAccountsTransactionsUseCase: SyncAccountsTransactionsUseCase,
    private val observeDoAccountsHaveTransactionsUseCase: ObserveDoAccountsHaveTransactionsUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    /**
     * Starts in Loading with empty filter options; observeAccountThresholdData fills in the
     * accounts and leaves Loading once its combined sources first emit.
     */
    val viewState = NonNullMutableLiveData(
        TransactionNounSearchViewState(
            hasTransactionsForAccounts = false,
            accountSearchState = AccountSearchState.Loading,
            syncingState = SyncingTransactionState.NotSyncing,
            selectedTransactions = emptySet(),
            combinedLoadStates = null,
            titleState = SHOW_TITLE,
            filterOptions = TransactionFilterOptions(
                query = "",
                merchantId = null,
                accounts = emptyList(),
                selectedAccounts = emptySet(),
                tags = emptyList(),
                selectedTags = emptySet(),
            ),
        ),
    )

    val navigation: NavigationLiveEvent = NavigationLiveEvent()
    val dismiss: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * Only distinct filter option changes re-run the query, so updates to other fields such as
     * combinedLoadStates or syncingState do not reload pages; cachedIn keeps loaded pages in
     * viewModelScope, and the displayTransaction mapping after it runs per collector.
     */
    val transactions: Flow<PagingData<DisplayTransaction>> =
        observePagedTransactionQueryUseCase.observe(
            filterOptionsFlow = viewState.asFlow().map { it.filterOptions }.distinctUntilChanged(),
            currentFilterOptionsProvider = { viewState.value.filterOptions },
            viewModelScope = viewModelScope,
        ).onStart {
            // Without this wait the first query would run with empty accounts and
            // selectedAccounts, before the threshold observer has decided on single or all-account
            // search.
            waitUntilAccountSearchStateIsLoaded()
        }
            .cachedIn(viewModelScope)
            .map { pagingData ->
                pagingData
                    .map { it.displayTransaction }
            }

    // Suspends until the account search state has left its initial loading state.
    private suspend fun waitUntilAccountSearchStateIsLoaded() {
        // LiveData.asFlow emits the current value first, so this returns at once if the state has
        // already left Loading.
        viewState
            .asFlow()
            .dropWhile { it.accountSearchState is AccountSearchState.Loading }
            .take(1)
            .first()
    }

    private val compositeDisposable = CompositeDisposable()

    /**
     * Every observer starts at construction and writes into viewState, so handlers can rely on the
     * state being kept current.
     */
    init {
        observeAttachedTransactions()

        observeAccountThresholdData()

        observeSingleSelectedAccountToSyncTransactions()

        observeIfAnyTransactionsExistForSelectedAccounts()
    }

    /**
     * Account picking only applies in single-account mode, and it passes the current account's id
     * as the preselection.
     */
    fun onSelectAccount() {
        val accountSearchState = viewState.value.accountSearchState
         if (accountSearchState is AccountSearchState.Single) {
            navigation.navigate(
                AccountDestinations.toAccountSelection,
                AccountDestinations.AccountSelection.Args(accountSearchState.selectedAccount.id.id),
            )
        }
    }

    // Called when the user has picked an account.
    fun onAccountSelected(accountId: AccountId) {
        // An id that is not in the known account list is ignored, leaving the state unchanged.
        val selectedAccount =
            viewState.value.filterOptions.accounts.firstOrNull { it.id == accountId }
        if (selectedAccount != null) {
            // Replaces the selection with exactly this account; because the id changed,
            // observeSingleSelectedAccountToSyncTransactions then starts a sync for it.
            viewState.update {
                it.copy(
                    accountSearchState =
                        AccountSearchState.Single(selectedAccount = selectedAccount),
                    filterOptions = it.filterOptions.copy(selectedAccounts = setOf(accountId)),
                )
            }
        }
    }

    fun onLoadStateChanged(combinedLoadStates: CombinedLoadStates) {
        viewState.update { it.copy(combinedLoadStates = combinedLoadStates) }
    }

    fun onSearchTextChanged(query: String) {
        viewState.update {
            it.copy(
                filterOptions = it.filterOptions.copy(query = query),
            )
        }
    }

    fun onTransactionClicked(displayTransaction: DisplayTransaction) {
        val nounInfo = NounInfoCreator.toNounInfo(displayTransaction)
        // Toggles the attachment. selectedTransactions is not changed here; only
        // observeAttachedTransactions sets it when the attachables change.
        if (nounInfo.referenceId in viewState.value.selectedTransactions.map { it.id }) {
            execute(
                removeAttachableUseCase,
                RemoveAttachableUseCase.Params(
                    conversationId = conversationId,
                    attachableId = nounInfo.asAttachable().getAttachableId(),
                ),
            )
        } else {
            execute(
                addAttachableUseCase,
                AddAttachableUseCase.Params(
                    conversationId = conversationId,
                    attachables = listOf(nounInfo.asAttachable()),
                ),
            )
        }
    }

    fun onRetrySync() {
        val accountSearchState = viewState.value.accountSearchState
        // Retries only apply in single-account mode, re-syncing the account currently shown.
        if (accountSearchState is AccountSearchState.Single && accountSearchState.selectedAccount != null) {
            syncAccountTransactions(accountSearchState.selectedAccount.id)
        }
    }

    fun onShowQueryClicked() {
        viewState.update {
            it.copy(
                titleState = SHOW_QUERY,
            )
        }
    }

    /**
     * Close works in two steps: from the query view it first returns to the title, and only from
     * the title does it dismiss the screen.
     */
    fun onCloseClicked() {
        when (viewState.value.titleState) {
            SHOW_QUERY -> {
                viewState.update {
                    it.copy(
                        titleState = SHOW_TITLE,
                    )
                }
            }

            SHOW_TITLE -> {
                dismiss.call()
            }

            else -> {}
        }
    }

    /**
     * combine waits until each of the three sources has emitted once, then re-emits on any change,
     * so the account list is re-sorted whenever accounts or the primary institution change.
     */
    private fun observeAccountThresholdData() {
        combine(
            observeEnabledDisplayAccountsUseCase.observeEnabledDisplayAccounts(),
            isUserOverAccountThresholdUseCase.observeWithoutDevOption(),
            observePrimaryInstitutionUseCase.observe(),
        ) { accounts, isOverThreshold, institution ->
            Triple(accounts, isOverThreshold, institution)
        }.observeWithViewModel(viewModel = this, dispatchers = dispatchers) { (accounts, isOverThreshold, institution) ->
           val sortedAccounts = accounts.sortedWith(AccountComparator(institution.id))
            if (isOverThreshold) {
                // A selection the user already made survives a new emission; on the first emission
                // the state is still Loading, so the first sorted account is chosen. For example,
                // if the user picks B and the accounts update, B stays selected.
                val accountSelected = (viewState.value.accountSearchState as? AccountSearchState.Single)?.selectedAccount ?: sortedAccounts.first()
                viewState.update { it.copy(
                    accountSearchState = AccountSearchState.Single(selectedAccount = accountSelected),
                    filterOptions = it.filterOptions.copy(
                        accounts = sortedAccounts,
                        selectedAccounts = setOf(accountSelected.id),
                    ))
                }
            } else {
                // Below the threshold, an empty selectedAccounts means no account filter, so every
                // account is searched.
                viewState.update { it.copy(
                    accountSearchState = AccountSearchState.SearchAll,
                    filterOptions = it.filterOptions.copy(
                        accounts = sortedAccounts,
                        selectedAccounts = emptySet(),
                    ))
                }
            }
        }
    }

    private fun observeSingleSelectedAccountToSyncTransactions() {
        // mapNotNull drops non-single states, and distinctUntilChanged limits this to real account
        // changes. Without it, the syncingState updates made by the sync itself would retrigger a
        // sync on every state write.
        viewState.asFlow().mapNotNull {
            (it.accountSearchState as? AccountSearchState.Single)?.selectedAccount?.id
        }
            .distinctUntilChanged()
            .observeWithViewModel(this, dispatchers) {
            syncAccountTransactions(it)
        }
    }

    private fun observeIfAnyTransactionsExistForSelectedAccounts() {
        // An empty selection stands for all accounts. For example, SearchAll over accounts A and B
        // checks [A, B], while Single(A) checks only [A].
        viewState.asFlow().map {
            it.filterOptions.selectedAccounts.toList().ifEmpty { it.filterOptions.accounts.map { it.id } }
        }
            .distinctUntilChanged()
            .flatMapLatest { observeDoAccountsHaveTransactionsUseCase.observe(it) }
            .observeWithViewModel(this, dispatchers) {
              viewState.update { state -> state.copy(hasTransactionsForAccounts = it) }
            }
    }

    private fun syncAccountTransactions(accountId: AccountId) {
        // Marks the state as Syncing before switching to the io dispatcher, then maps the two
        // results back onto the state on return. Each selection change launches its own coroutine,
        // and those coroutines are not cancelled by a later one.
        viewModelScope.launch {
            viewState.update { it.copy(syncingState = SyncingTransactionState.Syncing) }
            val result = withContext(dispatchers.io) {
                syncAccountsTransactionsUseCase.run(accountId)
            }
            viewState.update {
                it.copy(
                    syncingState = when (result) {
                        SyncAccountsTransactionsUseCase.Result.SUCCESS -> SyncingTransactionState.NotSyncing
                        SyncAccountsTransactionsUseCase.Result.FAILURE -> SyncingTransactionState.Failed
                    }
                )
            }
        }
    }

    private fun observeAttachedTransactions() {
        // Each emission rebuilds the whole set. Every attachable is swapped and converted to an
        // option; empty ones, and those NounInfoCreator does not accept as a transaction, are
        // dropped. The rest become a TransactionId built from their referenceId.
        execute(getAttachablesUseCase, conversationId) { attachedTransactions ->
            viewState.update {
                it.copy(
                    selectedTransactions = attachedTransactions.mapNotNull {
                        it.swap().toOption().map { attachedTransaction ->
                            if (NounInfoCreator.isWelnemexTransaction(attachedTransaction)) {
                                TransactionId(attachedTransaction.referenceId)
                            } else {
                                null
                            }
                        }.orNull()
                    }.toSet(),
                )
            }
        }
    }

    /**
     * The use cases run through execute and are cleared here so that their work and callbacks stop
     * once the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
        getAttachablesUseCase.clear()
        addAttachableUseCase.clear()
        removeAttachableUseCase.clear()
    }
}
