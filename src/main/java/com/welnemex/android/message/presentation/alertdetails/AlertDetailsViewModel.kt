/*
 * Drives the details screen for one alert. On creation it observes that alert's view state and
 * marks the alert read, then reacts to button, delete and dialog clicks. Observed states fill
 * viewState, or fire alertDoesNotExist when null. Deleting first shows a confirmation dialog held
 * in dialogViewState, and only the positive button deletes the alert on the io dispatcher and then
 * navigates back.
 */
package com.welnemex.android.message.presentation.alertdetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.usecase.DeleteAlertsUseCase
import com.welnemex.android.alert.usecase.MarkAlertAsReadUseCase
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.deeplink.DeepLink
import com.welnemex.android.message.R
import com.welnemex.android.message.usecase.ObserveAlertDetailsViewStateUseCase
import com.welnemex.android.utils.DispatcherProvider

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlertDetailsViewModel(
    private val alertId: AlertId,
    observeAlertDetailsViewStateUseCase: ObserveAlertDetailsViewStateUseCase,
    private val markAlertAsReadUseCase: MarkAlertAsReadUseCase,
    private val deleteAlertsUseCase: DeleteAlertsUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Stays null until the first non-null state arrives; onButtonClicked reads its deep link from
     * here.
     */
    val viewState = MutableLiveData<AlertDetailsViewState?>(null)
    val alertDoesNotExist = SingleLiveEvent<Unit>()
    val navigateToDeepLink = SingleLiveEvent<DeepLink>()
    /**
     * Non-null while the delete confirmation should be shown; cleared by any dialog click or
     * cancel.
     */
    val dialogViewState = MutableLiveData<ConfirmationDialogViewState?>(null)
    val navigation: NavigationLiveEvent = NavigationLiveEvent()

    init {
        viewModelScope.launch {
            observeAlertDetailsViewStateUseCase
                .observe(alertId)
                .observeWithViewModel(this@AlertDetailsViewModel, dispatchers) { viewState ->
                    if (viewState == null) {
                        // A null state means the alert cannot be found, which is signalled as a
                        // one-off event rather than stored.
                        alertDoesNotExist.call()
                    } else {
                        this@AlertDetailsViewModel.viewState.value = viewState
                    }
                }

            // The read mark runs on the io dispatcher, off the main thread.
            withContext(dispatchers.io) {
                markAlertAsReadUseCase.run(alertId)
            }
        }
    }

    fun onButtonClicked() {
        // Does nothing when no state has arrived yet or the state has no deep link.
        viewState.value?.deepLink?.let { deepLink ->
            navigateToDeepLink.value = deepLink
        }
    }

    fun onDeleteClicked() {
        // Quantity 1 selects the singular plural forms, since only this one alert is deleted.
        dialogViewState.value = ConfirmationDialogViewState(
            cancelable = true,
            title = StringProvider.stringProviderForQuantityResource(R.plurals.delete_message_title, 1),
            message = StringProvider.stringProviderForQuantityResource(R.plurals.delete_message_dialog_message, 1),
            positiveButton = StringProvider.stringProviderForResource(R.string.delete),
            negativeButton = StringProvider.stringProviderForResource(R.string.cancel),
        )
    }

    fun onDialogClicked(type: DialogButton) {
        // Cleared before acting, so the dialog is hidden whichever button was pressed.
        dialogViewState.value = null

        when (type) {
            DialogButton.POSITIVE -> {
                viewModelScope.launch {
                    withContext(dispatchers.io) {
                        deleteAlertsUseCase.delete(alertId)
                    }
                    // Runs only after the delete on io has returned, back on the main dispatcher
                    // of viewModelScope.
                    navigation.navigateBack()
                }
            }
            else -> Unit
        }
    }

    fun onDialogCancelled() {
        dialogViewState.value = null
    }
}
