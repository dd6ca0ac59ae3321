/*
 * Defines the actions a dashboard card menu can request, such as resizing a card, organizing the
 * dashboard or accounts and picking an account mode. It also exposes observable state for
 * configuration updates. The default method ties update-error events to a retry snackbar for a
 * given view lifecycle.
 */
package com.welnemex.android.dashboard.view

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardConfiguration

interface DashboardCardMenuCallbacks {
    fun onCardSizeSelected(id: DashboardCardId, size: DashboardCardSize)
    fun organizeDashboard()
    fun organizeAccounts()
    fun connectAnAccount()
    fun startMessage()
    fun openAnAccount()
    fun showTransactionSearch()
    fun showTravelNotices()
    fun onAccountModeSelected(mode: DashboardAccountMode)
    fun newAddInstitutionFlow()
    fun dismiss(): SingleLiveEvent<Unit>

    fun isUpdatingConfiguration(): NonNullMutableLiveData<Boolean>
    fun onRetryUpdateConfiguration(updatedDashboardConfiguration: DashboardConfiguration)

    fun showUpdateError(): SingleLiveEvent<DashboardConfiguration>
    /**
     * Observes with viewLifecycleOwner, so events reach the observer only while that owner is
     * active. The view is passed as a function rather than as a View. This interface itself is
     * handed to the observer along with resetSelection.
     */
    fun observeUpdateErrorToShowRetrySnackbar(
        viewLifecycleOwner: LifecycleOwner,
        view: () -> View,
        resetSelection: () -> Unit
    ) {
        showUpdateError().observe(
            viewLifecycleOwner,
            ShowRetrySnackbarObserver(resetSelection, view, this)
        )
    }
}
