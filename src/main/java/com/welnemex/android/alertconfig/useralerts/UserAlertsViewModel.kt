/*
 * Holds the state of the user alert list. It starts as Loading, collects the alerts flow for as
 * long as the view model lives, and turns each result into Content or Error. A click on an alert
 * emits a navigation to that alert type's settings, carrying the alert type id.
 */
package com.welnemex.android.alertconfig.useralerts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.alertconfig.model.Alert
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.alertconfig.repository.GetAvailableUserAlertsResult
import com.welnemex.android.alertconfig.usecase.GetUserAlertsUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import kotlinx.coroutines.launch

/**
 * The user's own alerts; the list follows every saved change.
 */
class UserAlertsViewModel(
    private val getUserAlertsUseCase: GetUserAlertsUseCase,
) : ViewModel() {
    sealed class ViewState {
        object Loading : ViewState()
        object Error : ViewState()
        data class Content(val alerts: List<Alert>) : ViewState()
    }

    /**
     * Starts at Loading, so the screen shows progress until the flow's first result arrives.
     */
    val viewState = NonNullMutableLiveData<ViewState>(ViewState.Loading)
    val navigation = NavigationLiveEvent()

    init {
        // Collection starts at construction and is cancelled with viewModelScope when the view
        // model is cleared. Each later result replaces the earlier Content or Error.
        viewModelScope.launch {
            getUserAlertsUseCase.getUserAlertsFlow().collect { result ->
                viewState.value = when (result) {
                    is GetAvailableUserAlertsResult.Success -> ViewState.Content(result.alerts)
                    GetAvailableUserAlertsResult.Failure -> ViewState.Error
                }
            }
        }
    }

    fun onAlertClicked(alert: Alert) {
        navigation.navigate(
            AlertConfigDestinations.UserAlertsList.toAlertTypeSettings,
            AlertConfigDestinations.UserAlertTypeSettings.Args(alert.alertType.id),
        )
    }

    class Factory(
        private val getUserAlertsUseCase: GetUserAlertsUseCase,
    ) {
        fun create(): ViewModelProvider.Factory = viewModelFactory { UserAlertsViewModel(getUserAlertsUseCase) }
    }
}
