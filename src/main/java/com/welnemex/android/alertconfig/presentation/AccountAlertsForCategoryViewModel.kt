/*
 * Backs the screen listing one category's alerts for an account. load fetches the alerts filtered
 * to the category and publishes Content or Error. A click on an alert navigates to its settings
 * sheet with the account id and the alert type id.
 */
package com.welnemex.android.alertconfig.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alertconfig.model.Alert
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertsForCategoryUseCase
import com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertsResult
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import kotlinx.coroutines.launch

class AccountAlertsForCategoryViewModel(
    private val getAvailableAccountAlertsForCategoryUseCase: GetAvailableAccountAlertsForCategoryUseCase,
) : ViewModel() {
    sealed class ViewState {
        object Loading : ViewState()
        object Error : ViewState()
        data class Content(val alerts: List<Alert>) : ViewState()
    }

    val viewState = NonNullMutableLiveData<ViewState>(ViewState.Loading)
    val navigation = NavigationLiveEvent()

    /**
     * Unlike the categories screen, load does not reset the state to Loading, so a repeat call
     * keeps the previous content or error until the result arrives. No dispatcher switch happens
     * here; the use case is called on the view model scope.
     */
    fun load(accountId: AccountId, categoryId: String) {
        viewModelScope.launch {
            viewState.value = when (val result = getAvailableAccountAlertsForCategoryUseCase.getAlerts(accountId, categoryId)) {
                is GetAvailableAccountAlertsResult.Success -> ViewState.Content(result.alerts)
                GetAvailableAccountAlertsResult.Failure -> ViewState.Error
            }
        }
    }

    /**
     * Only the alert type id is passed, not the Alert itself.
     */
    fun onAlertClicked(accountId: AccountId, alert: Alert) {
        navigation.navigate(
            AlertConfigDestinations.AccountAlertsList.toAlertTypeSettings,
            AlertConfigDestinations.AccountAlertTypeSettings.Args(accountId.id, alert.alertType.id),
        )
    }

    class Factory(
        private val getAvailableAccountAlertsForCategoryUseCase: GetAvailableAccountAlertsForCategoryUseCase,
    ) {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            AccountAlertsForCategoryViewModel(getAvailableAccountAlertsForCategoryUseCase)
        }
    }
}
