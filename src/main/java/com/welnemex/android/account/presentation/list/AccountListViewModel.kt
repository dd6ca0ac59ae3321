/*
 * Holds the state of the account list screen in a NonNullMutableLiveData and turns user actions
 * into navigation events. On creation it calls the injected use case once and observes the
 * resulting Flow. Each AccountListModelState it delivers replaces the accounts, institution, sync
 * statuses and filter options and clears the loading flag. The selected filter is left alone, and
 * it changes only through onFilterSelected. Factory assembles the use case from the local data
 * sources and the sync status model, so callers supply only the starting filter.
 */
package com.welnemex.android.account.presentation.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.model.DisplayAccountType
import com.welnemex.android.account.model.toDisplayTypeOrNull
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.navigation.AccountFilterType
import com.welnemex.android.account.navigation.AccountProcessContainerProcessType
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.account.usecase.AccountListModelState
import com.welnemex.android.account.usecase.observeAccountListViewStateUseCaseFactory
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.flow.Flow

class AccountListViewModel(
    private val accountListUseCase: () -> Flow<AccountListModelState>,
    private val dispatchers: DispatcherProvider,
    startingFilterType: AccountFilterType
) : ViewModel() {

    /**
     * The state starts out as loading and empty, offering all five filter options, until the first
     * emission narrows them through calculateFilterTypes.
     */
    val viewState = NonNullMutableLiveData(
        AccountListViewState(
            activeAccounts = emptyList(),
            primaryInstitution = null,
            hasAccounts = false,
            isLoading = true,
            filterAccountsBy = startingFilterType,
            accountSyncStatuses = emptyMap(),
            filterOptions = listOf(
                AccountFilterType.ALL,
                AccountFilterType.CASH,
                AccountFilterType.CREDIT,
                AccountFilterType.BORROWED,
                AccountFilterType.INVESTMENTS
            )
        )
    )

    /**
     * Navigation requests go out through this event rather than through viewState, so they stay
     * apart from the screen's rendered state.
     */
    val navigateTo = NavigationLiveEvent()

    val showToast: SingleLiveEvent<Int> = SingleLiveEvent()

    init {
        val flow = accountListUseCase()
        flow.observeWithViewModel(this@AccountListViewModel, dispatchers) { accountList ->
            val availableAccountTypes = accountList.activeAccounts.mapNotNull { it.type.toDisplayTypeOrNull() }.toSet()
            // The copy keeps filterAccountsBy, so a new emission does not undo the filter the user
            // chose.
            viewState.update {
                it.copy(
                    activeAccounts = accountList.activeAccounts,
                    primaryInstitution = accountList.primaryInstitution,
                    hasAccounts = accountList.hasAccounts,
                    isLoading = false,
                    filterOptions = calculateFilterTypes(availableAccountTypes),
                    accountSyncStatuses = accountList.accountSyncStatus
                )
            }
        }
    }

    fun onFilterSelected(type: AccountFilterType) {
        viewState.value = viewState.value.copy(
            filterAccountsBy = type
        )
    }

    fun onAddConnectionSelected() {
        navigateTo.navigate(
            AccountDestinations.AccountList.toAccountProcessContainer,
            AccountDestinations.AccountProcessContainer.Args(AccountProcessContainerProcessType.ADD_CONNECTION)
        )
    }

    fun onOpenAccountSelected() {
        navigateTo.navigate(
            AccountDestinations.AccountList.toAccountProcessContainer,
            AccountDestinations.AccountProcessContainer.Args(AccountProcessContainerProcessType.OPEN_ACCOUNT)
        )
    }

    fun organizeAccounts() {
        navigateTo.navigate(AccountDestinations.AccountList.toAccountReorder, AccountDestinations.AccountReorder.Args)
    }

    fun onNavigateToSettings() {
        // This does nothing while primaryInstitution is null, for example before the first
        // emission arrives.
        viewState.value.primaryInstitution?.let { institution ->
            navigateTo.navigate(
                AccountDestinations.AccountList.toInstitutionLevelAccountSettings,
                SettingsDestinations.InstitutionAccountSettings.Args(institution.id.id)
            )
        }
    }

    fun onSearchSelected() {
        // The filter goes back to ALL before search opens, so the list is unfiltered when the user
        // returns.
        onFilterSelected(AccountFilterType.ALL)
        navigateTo.navigate(AccountDestinations.AccountList.toAccountSearch, AccountDestinations.AccountSearch.Args)
    }

    /**
     * The filter types keep their fixed order. ALL is always kept, and each other type stays only
     * if its toDisplayAccountType() is among the types present. For example, an empty set gives
     * [ALL], and a set holding only CASH's display type gives [ALL, CASH].
     */
    fun calculateFilterTypes(availableAccountTypes: Set<DisplayAccountType>): List<AccountFilterType> =
        listOf(
            AccountFilterType.ALL,
            AccountFilterType.CASH,
            AccountFilterType.CREDIT,
            AccountFilterType.BORROWED,
            AccountFilterType.INVESTMENTS
        ).filter { it == AccountFilterType.ALL || it.toDisplayAccountType() in availableAccountTypes }

    class Factory(
        private val accountLocalDataSource: AccountLocalDataSource,
        private val institutionLocalDataSource: InstitutionLocalDataSource,
        private val syncStatusModel: SyncStatusModel,
        private val dispatchers: DispatcherProvider
    ) {

        /**
         * A new ViewModelProvider.Factory is built on each call. The use-case factory result
         * becomes the accountListUseCase lambda, which the view model invokes once, from init.
         */
        fun create(startingFilterType: AccountFilterType): ViewModelProvider.Factory =
            viewModelFactory {
                AccountListViewModel(
                    observeAccountListViewStateUseCaseFactory(
                        accountLocalDataSource,
                        institutionLocalDataSource,
                        syncStatusModel
                    ),
                    dispatchers,
                    startingFilterType
                )
            }
    }
}
