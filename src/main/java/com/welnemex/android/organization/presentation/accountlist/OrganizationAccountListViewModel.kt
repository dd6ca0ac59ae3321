/*
 * Loads one user's accounts for the account list screen and exposes them as one view state plus
 * navigation events. Construction starts the first load, and retry repeats it. Each load first
 * marks the state loading and clears the failure, then runs the use case on the IO dispatcher,
 * then writes the result back in the view model's scope. A tapped account becomes a navigation to
 * the permissions screen for that organization, user and account.
 */
package com.welnemex.android.organization.presentation.accountlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.organization.model.OrganizationAccount
import com.welnemex.android.organization.navigation.OrganizationDestinations
import com.welnemex.android.organization.usecase.GetOrganizationUserAccountsUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

data class OrganizationAccountListViewState(
    val loading: Boolean,
    val failed: Boolean,
    val accounts: List<OrganizationAccount>,
)

class OrganizationAccountListViewModel(
    private val params: GetOrganizationUserAccountsUseCase.Params,
    private val getOrganizationUserAccountsUseCase: GetOrganizationUserAccountsUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts as loading with no accounts, so the screen shows progress before the first result
     * arrives.
     */
    val viewState = NonNullMutableLiveData(OrganizationAccountListViewState(loading = true, failed = false, accounts = emptyList()))

    val navigation = NavigationLiveEvent()

    init {
        load()
    }

    fun onRetry() = load()

    /**
     * The user's permissions on the account.
     */
    fun onAccountClicked(account: OrganizationAccount) = navigation.navigate(
        OrganizationDestinations.AccountList.toEntitlements,
        OrganizationDestinations.Entitlements.Args(params.organizationId.id, params.userId, account.accountId),
    )

    private fun load() {
        // Resetting failed here lets a retry clear the error, while the accounts from the last
        // success stay in the state.
        viewState.update { it.copy(loading = true, failed = false) }
        viewModelScope.launch {
            val result = withContext(dispatchers.io) { getOrganizationUserAccountsUseCase.run(params) }
            viewState.update {
                // On Right the list is replaced, and failed is already false because of the reset
                // above. On Left only failed is set, which leaves the previous accounts in place.
                when (result) {
                    is Either.Right -> it.copy(loading = false, accounts = result.value)
                    is Either.Left -> it.copy(loading = false, failed = true)
                }
            }
        }
    }
}

class OrganizationAccountListViewModelFactory(
    private val getOrganizationUserAccountsUseCase: GetOrganizationUserAccountsUseCase,
    private val dispatchers: DispatcherProvider,
) {
    fun create(params: GetOrganizationUserAccountsUseCase.Params): ViewModelProvider.Factory =
        viewModelFactory { OrganizationAccountListViewModel(params, getOrganizationUserAccountsUseCase, dispatchers) }
}
