/*
 * Manages the account search screen. A single filter-options state holds the query, the available
 * choices and the current selections. User callbacks edit that state, and the search use case
 * observes it. The search results are combined with the primary institution and the account sync
 * statuses into one view state. The available choices arrive from their own stream, which leaves
 * the query and the selections as they are.
 */
package com.welnemex.android.account.presentation.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.welnemex.android.account.model.DisplayAccountType
import com.welnemex.android.account.usecase.ObserveAccountSyncStatusesUseCase
import com.welnemex.android.account.usecase.ObserveAvailableAccountFilterOptionsUseCase
import com.welnemex.android.account.usecase.SearchAccountsResult
import com.welnemex.android.account.usecase.SearchAccountsUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.toggle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

class AccountSearchViewModel(
    private val searchAccountsUseCase: SearchAccountsUseCase,
    private val observeSyncStatusesUseCase: ObserveAccountSyncStatusesUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val observeAvailableAccountFilterOptionsUseCase: ObserveAvailableAccountFilterOptionsUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    /**
     * Starts with an empty query and no choices or selections, so the search first runs against
     * this empty state before any available options arrive.
     */
    private val filterOptionsFlow = MutableStateFlow(AccountSearchFilterOptions("", emptyList(), emptySet(), emptyList(), emptySet()))
    /**
     * A StateFlow skips values equal to its current one, so an edit that changes nothing (such as
     * clearing already-empty selections) sends no update.
     */
    val filterOptions: LiveData<AccountSearchFilterOptions> = filterOptionsFlow.asLiveData()

    /**
     * Begins in the loading state with an empty result. Only the combined observer below clears
     * the loading flag.
     */
    val viewState = NonNullMutableLiveData(AccountSearchViewState(true, SearchAccountsResult(emptyList(), false), null, emptyMap()))

    init {
        observeAvailableAccountFilterOptionsUseCase.observe().observeWithViewModel(this, dispatchers) { available ->
            filterOptionsFlow.update {
                it.copy(
                    availableAccountTypes = available.availableAccountTypes,
                    availableInstitutions = available.availableInstitutions,
                )
            }
        }
    }

    init {
        // Combine emits only after each of the three flows has emitted at least once. After that,
        // any one of them emitting triggers a new view state.
        combine(
            observePrimaryInstitutionUseCase.observe(),
            observeSyncStatusesUseCase.observe(),
            searchAccountsUseCase.observe(filterOptionsFlow),
        ) { primaryInstitution, syncStatuses, accountsResult -> Triple(primaryInstitution, syncStatuses, accountsResult) }
            .observeWithViewModel(this, dispatchers) { (primaryInstitution, syncStatuses, accountsResult) ->
                viewState.update {
                    // Every emission rebuilds the whole view state from the latest value of each
                    // source.
                    it.copy(isLoading = false, searchAccountsResult = accountsResult, primaryInstitution = primaryInstitution, accountSyncStatuses = syncStatuses)
                }
            }
    }

    fun onQueryChanged(query: String) {
        filterOptionsFlow.update { it.copy(query = query) }
    }

    fun onClearAll() {
        // Clears both selections but keeps the query.
        filterOptionsFlow.update { it.copy(selectedAccountTypes = emptySet(), selectedInstitutions = emptySet()) }
    }

    fun onAccountTypeClicked(accountType: DisplayAccountType) {
        filterOptionsFlow.update { it.copy(selectedAccountTypes = it.selectedAccountTypes.toggle(accountType)) }
    }

    fun onSelectAllAccountTypes() {
        // Replaces the current selection with every available type, and converting to a set merges
        // any repeated entries.
        filterOptionsFlow.update { it.copy(selectedAccountTypes = it.availableAccountTypes.toSet()) }
    }

    fun onDeselectAllAccountTypes() {
        filterOptionsFlow.update { it.copy(selectedAccountTypes = emptySet()) }
    }

    fun onInstitutionClicked(institutionId: InstitutionId) {
        filterOptionsFlow.update { it.copy(selectedInstitutions = it.selectedInstitutions.toggle(institutionId)) }
    }

    fun onSelectAllInstitutions() {
        // Selections are stored as institution ids, so the available institutions are reduced to
        // their ids first.
        filterOptionsFlow.update { it.copy(selectedInstitutions = it.availableInstitutions.map { institution -> institution.id }.toSet()) }
    }

    fun onDeselectAllInstitutions() {
        filterOptionsFlow.update { it.copy(selectedInstitutions = emptySet()) }
    }

    class Factory(
        private val searchAccountsUseCase: SearchAccountsUseCase,
        private val observeSyncStatusesUseCase: ObserveAccountSyncStatusesUseCase,
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val observeAvailableAccountFilterOptionsUseCase: ObserveAvailableAccountFilterOptionsUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        /**
         * Every view model built by this factory receives the same use cases and dispatchers.
         */
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            AccountSearchViewModel(
                searchAccountsUseCase,
                observeSyncStatusesUseCase,
                observePrimaryInstitutionUseCase,
                observeAvailableAccountFilterOptionsUseCase,
                dispatchers,
            )
        }
    }
}
