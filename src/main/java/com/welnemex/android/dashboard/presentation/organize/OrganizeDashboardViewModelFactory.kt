/*
 * Supplies the organize-dashboard view model from four injected dependencies, passed straight into
 * its constructor. The same factory serves the organize screen and the add-card sheet, and the
 * sheet reaches the view model through its parent fragment.
 */
package com.welnemex.android.dashboard.presentation.organize

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.dashboard.usecase.ObserveAvailableDashboardCardsUseCase
import com.welnemex.android.dashboard.usecase.ObserveUserDashboardConfigurationUseCase
import com.welnemex.android.dashboard.usecase.UpdateUserDashboardConfigurationUseCase
import com.welnemex.android.utils.DispatcherProvider

/**
 * Shared by the organize screen and the add-card dialog.
 */
class OrganizeDashboardViewModelFactory(
    private val observeUserDashboardConfigurationUseCase: ObserveUserDashboardConfigurationUseCase,
    private val updateUserDashboardConfigurationUseCase: UpdateUserDashboardConfigurationUseCase,
    private val observeAvailableDashboardCardsUseCase: ObserveAvailableDashboardCardsUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModelProvider.Factory {
    /**
     * The requested class is never checked. Every call builds a new OrganizeDashboardViewModel and
     * casts it unchecked to T, so this factory only fits requests for that type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OrganizeDashboardViewModel(
        observeUserDashboardConfigurationUseCase,
        updateUserDashboardConfigurationUseCase,
        observeAvailableDashboardCardsUseCase,
        dispatchers,
    ) as T
}
