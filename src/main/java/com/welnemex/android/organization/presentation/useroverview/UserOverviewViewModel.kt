/*
 * Builds the user overview screen state by merging a user from an injected flow and an
 * organization summary from a use case into one viewState. Both streams start in init and run in
 * viewModelScope. A non-null user fills viewState.user and a null one fires userNotFound, while
 * the summary moves summaryState from Loading to Loaded or FailedToLoad. The click handlers
 * navigate only after a user has arrived.
 */
package com.welnemex.android.organization.presentation.useroverview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.organization.model.OrganizationUser
import com.welnemex.android.organization.navigation.OrganizationDestinations
import com.welnemex.android.organization.usecase.ObserveOrganizationSummaryUseCase
import com.welnemex.android.user.model.OrganizationId
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class UserOverviewViewModel(
    private val userFlow: Flow<OrganizationUser?>,
    private val organizationId: OrganizationId,
    private val observeOrganizationSummaryUseCase: ObserveOrganizationSummaryUseCase,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    val viewState = NonNullMutableLiveData(
        UserOverviewViewState(
            user = null,
            summaryState = UserOverviewOrganizationSummaryViewState.Loading
        )
    )

    val navigation = NavigationLiveEvent()

    /**
     * Fires when the observed user flow emits no user.
     */
    val userNotFound: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * Must stay declared above init, because initializers run in order and a later `= null` would
     * wipe the job that init starts.
     */
    private var summaryJob: Job? = null

    init {
        observeUser()
        loadOrganizationSummary()
    }

    private fun observeUser() {
        // flowOn moves only the upstream to io, and onEach sits downstream, so viewState is
        // updated in viewModelScope's context.
        userFlow
            .flowOn(dispatcherProvider.io)
            .onEach { user ->
                if (user != null) viewState.update { it.copy(user = user) }
                else userNotFound.call()
            }.launchIn(viewModelScope)
    }

    fun onRetryOrganizationSummary(): Job = loadOrganizationSummary()

    fun onAccountsClicked() {
        viewState.value.user?.let {
            navigation.navigate(
                OrganizationDestinations.UserOverview.toAccounts,
                OrganizationDestinations.AccountList.Args(organizationId.id, it.userId),
            )
        }
    }

    fun onEntitlementsClicked() {
        viewState.value.user?.let {
            navigation.navigate(
                OrganizationDestinations.UserOverview.toEntitlements,
                OrganizationDestinations.Entitlements.Args(organizationId.id, it.userId, accountId = null),
            )
        }
    }

    private fun loadOrganizationSummary() = viewModelScope.launch {
        // Resets to Loading on every retry so a previous FailedToLoad is not shown while
        // reloading.
        viewState.update { it.copy(summaryState = UserOverviewOrganizationSummaryViewState.Loading) }
        observeOrganizationSummaryUseCase.observe(organizationId).collect { summary ->
            viewState.update {
                // A null summary maps to FailedToLoad and any other to Loaded, and each emission
                // overwrites the last.
                it.copy(
                    summaryState = if (summary == null) UserOverviewOrganizationSummaryViewState.FailedToLoad
                    else UserOverviewOrganizationSummaryViewState.Loaded(summary)
                )
            }
        }
    }.also {
        // Cancels the earlier collection so only the newest one writes summaryState, and it is
        // null on the first call.
        summaryJob?.cancel()
        summaryJob = it
    }
}
