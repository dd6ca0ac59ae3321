/*
 * Holds the users list screen: the loaded users, the status and admin level filters, and
 * navigation to a user's overview. Construction starts the first load, and retry repeats it. Each
 * load runs the use case on the IO dispatcher and folds the Either into the state. Filter taps
 * only toggle a set in the state, and the shown users are recomputed from it, so filtering never
 * fetches again.
 */
package com.welnemex.android.organization.presentation.userlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.organization.model.OrganizationUser
import com.welnemex.android.organization.navigation.OrganizationDestinations
import com.welnemex.android.organization.usecase.GetOrganizationUsersUseCase
import com.welnemex.android.user.model.AdminLevel
import com.welnemex.android.user.model.OrganizationId
import com.welnemex.android.user.model.OrganizationUserStatus
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * displayedUsers is computed on every read, and a user must pass both filters. With the status
 * filter holding {S} and the admin filter empty, only users with status S show, at every admin
 * level. With both filters empty, every loaded user shows.
 */
data class OrganizationUsersViewState(
    val loading: Boolean,
    val failed: Boolean,
    val users: List<OrganizationUser>,
    val statusFilter: Set<OrganizationUserStatus>,
    val adminLevelFilter: Set<AdminLevel>,
) {
    /**
     * An empty filter lets every value through.
     */
    val displayedUsers: List<OrganizationUser>
        get() = users.filter {
            (statusFilter.isEmpty() || it.status in statusFilter) &&
                (adminLevelFilter.isEmpty() || it.adminLevel in adminLevelFilter)
        }
}

class OrganizationUsersViewModel(
    private val organizationId: OrganizationId,
    private val getOrganizationUsersUseCase: GetOrganizationUsersUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    val viewState = NonNullMutableLiveData(
        OrganizationUsersViewState(loading = true, failed = false, users = emptyList(), statusFilter = emptySet(), adminLevelFilter = emptySet()),
    )

    val navigation = NavigationLiveEvent()

    init {
        load()
    }

    fun onRetry() = load()

    /**
     * The whole user is put into the overview's arguments, not just its id.
     */
    fun onUserClicked(user: OrganizationUser) = navigation.navigate(
        OrganizationDestinations.UserManagement.toUserOverview,
        OrganizationDestinations.UserOverview.Args(organizationId.id, user),
    )

    fun onStatusFilterClicked(status: OrganizationUserStatus) =
        viewState.update { it.copy(statusFilter = it.statusFilter.toggle(status)) }

    fun onAdminLevelFilterClicked(adminLevel: AdminLevel) =
        viewState.update { it.copy(adminLevelFilter = it.adminLevelFilter.toggle(adminLevel)) }

    private fun load() {
        // Clearing failed lets a retry hide the error, while the filters and the last loaded users
        // are kept.
        viewState.update { it.copy(loading = true, failed = false) }
        viewModelScope.launch {
            val result = withContext(dispatchers.io) { getOrganizationUsersUseCase.run(organizationId) }
            viewState.update {
                when (result) {
                    is Either.Right -> it.copy(loading = false, users = result.value)
                    is Either.Left -> it.copy(loading = false, failed = true)
                }
            }
        }
    }

    /**
     * Adds the value if it is absent and removes it if it is present. For example, {} becomes {S},
     * and tapping S again gives {} and shows everyone.
     */
    private fun <T> Set<T>.toggle(value: T) = if (value in this) this - value else this + value
}

class OrganizationUsersViewModelFactory(
    private val getOrganizationUsersUseCase: GetOrganizationUsersUseCase,
    private val dispatchers: DispatcherProvider,
) {
    fun create(organizationId: OrganizationId): ViewModelProvider.Factory =
        viewModelFactory { OrganizationUsersViewModel(organizationId, getOrganizationUsersUseCase, dispatchers) }
}
