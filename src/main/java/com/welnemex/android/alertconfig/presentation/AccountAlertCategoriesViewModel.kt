/*
 * Backs the account alert categories screen. load shows Loading, then on the IO dispatcher fetches
 * the categories with their active alert counts and the account name, and publishes Content or
 * Error. A successful but empty category list sends the user on with the skip action. Clicks on a
 * category or the legacy entry become navigation events that carry the account id.
 */
package com.welnemex.android.alertconfig.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.GetAccountNameUseCase
import com.welnemex.android.alert.navigation.AlertDestinations
import com.welnemex.android.alertconfig.model.AlertCategory
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertCategoriesResult
import com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertCategoriesUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountAlertCategoriesViewModel(
    private val getAvailableAccountAlertCategoriesUseCase: GetAvailableAccountAlertCategoriesUseCase,
    private val getAccountNameUseCase: GetAccountNameUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    sealed class ViewState {
        object Loading : ViewState()
        object Error : ViewState()
        /**
         * accountName may be null; it is passed on unchanged to the alerts list arguments.
         */
        data class Content(val accountName: String?, val categories: List<AlertCategoryWithActiveAlertCount>) : ViewState()
    }

    /**
     * Starts as Loading, so observers see the loading state before load is first called.
     */
    val viewState = NonNullMutableLiveData<ViewState>(ViewState.Loading)
    val navigation = NavigationLiveEvent()

    fun load(accountId: AccountId) {
        viewState.value = ViewState.Loading
        viewModelScope.launch {
            // The two calls run one after the other, not in parallel, and the account name is
            // fetched even when the category fetch fails.
            val (result, accountName) = withContext(dispatchers.io) {
                getAvailableAccountAlertCategoriesUseCase.getCategories(accountId) to getAccountNameUseCase.run(accountId)
            }
            // Set after withContext returns, so the LiveData is written on the view model scope's
            // main thread rather than from the IO dispatcher.
            viewState.value = when (result) {
                is GetAvailableAccountAlertCategoriesResult.Success -> ViewState.Content(accountName, result.categories)
                GetAvailableAccountAlertCategoriesResult.Failure -> ViewState.Error
            }
            // With no category to choose, the balance and transaction amount alerts are all there is.
            if (result is GetAvailableAccountAlertCategoriesResult.Success && result.categories.isEmpty()) {
                // Runs after Content is set, so the categories screen briefly holds an empty
                // Content before the skip action replaces it.
                navigation.navigate(
                    AlertConfigDestinations.AccountAlertCategoriesList.skipToLegacyAlerts,
                    AlertDestinations.AlertsConfiguration.Args(accountId.id),
                )
            }
        }
    }

    fun onCategoryClicked(accountId: AccountId, category: AlertCategory) {
        // The account name comes from the current state only when it is Content; while loading or
        // after an error the list screen gets null.
        navigation.navigate(
            AlertConfigDestinations.AccountAlertCategoriesList.toAccountAlertsList,
            AlertConfigDestinations.AccountAlertsList.Args(
                accountId = accountId.id,
                categoryId = category.id,
                accountName = (viewState.value as? ViewState.Content)?.accountName,
            ),
        )
    }

    fun onLegacyAlertsClicked(accountId: AccountId) {
        navigation.navigate(
            AlertConfigDestinations.AccountAlertCategoriesList.toLegacyAlerts,
            AlertDestinations.AlertsConfiguration.Args(accountId.id),
        )
    }

    /**
     * Holds the dependencies so that each create call returns a ViewModelProvider factory that
     * builds a new view model with them.
     */
    class Factory(
        private val getAvailableAccountAlertCategoriesUseCase: GetAvailableAccountAlertCategoriesUseCase,
        private val getAccountNameUseCase: GetAccountNameUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            AccountAlertCategoriesViewModel(getAvailableAccountAlertCategoriesUseCase, getAccountNameUseCase, dispatchers)
        }
    }
}
