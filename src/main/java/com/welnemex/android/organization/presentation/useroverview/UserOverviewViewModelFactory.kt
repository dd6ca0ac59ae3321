/*
 * Holds the injected summary use case and dispatcher provider, and builds a
 * ViewModelProvider.Factory for each user flow and organization id that it is given.
 */
package com.welnemex.android.organization.presentation.useroverview

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.organization.model.OrganizationUser
import com.welnemex.android.organization.usecase.ObserveOrganizationSummaryUseCase
import com.welnemex.android.user.model.OrganizationId
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.flow.Flow

class UserOverviewViewModelFactory(
    private val observeOrganizationSummaryUseCase: ObserveOrganizationSummaryUseCase,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * The lambda captures userFlow and organizationId and passes them to UserOverviewViewModel
     * together with the injected dependencies.
     */
    fun create(userFlow: Flow<OrganizationUser?>, organizationId: OrganizationId): ViewModelProvider.Factory =
        viewModelFactory {
            UserOverviewViewModel(userFlow, organizationId, observeOrganizationSummaryUseCase, dispatchers)
        }
}
