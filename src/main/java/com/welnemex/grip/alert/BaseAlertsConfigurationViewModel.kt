/*
 * Loads one account's details, the current user's contact info and the account's configured and
 * available alerts, then lets the user add, edit and delete alerts through a configuration dialog.
 * All screen state is one AlertsConfigurationModelState held in a LiveData, and every change goes
 * through performUpdate, which swaps in the result of a reducer from
 * AlertsConfigurationStateUpdates. Dialog field changes go through
 * performConfigureAlertViewStateUpdate, which only acts while a dialog state exists. Network calls
 * run on the IO dispatcher inside viewModelScope, and their Either result picks a success or an
 * error reducer. The three loads started in init are independent and may finish in any order.
 */
package com.welnemex.grip.alert

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.AccountType
import com.welnemex.android.account.usecase.ObserveAccountUseCase
import com.welnemex.android.alert.model.AccountAlert
import com.welnemex.android.alert.model.AlertChannelType
import com.welnemex.android.alert.model.AlertConfigurationType
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.model.AllAccountAlerts
import com.welnemex.android.alert.model.AvailableAlert
import com.welnemex.android.alert.usecase.CreateAccountAlertUseCase
import com.welnemex.android.alert.usecase.DeleteAccountAlertUseCase
import com.welnemex.android.alert.usecase.GetAllAlertsForAccountUseCase
import com.welnemex.android.alert.usecase.UpdateAccountAlertUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterNotNull

/**
 * Every use case call below is made for the single accountId this instance was built with.
 */
class BaseAlertsConfigurationViewModel(
    observeAccountUseCase: ObserveAccountUseCase,
    getCurrentUserUseCase: GetCurrentUserUseCase,
    private val getAllAlertsForAccountUseCase: GetAllAlertsForAccountUseCase,
    private val createAccountAlertUseCase: CreateAccountAlertUseCase,
    private val updateAccountAlertUseCase: UpdateAccountAlertUseCase,
    private val deleteAccountAlertUseCase: DeleteAccountAlertUseCase,
    private val schedulers: SchedulerProvider,
    private val dispatchers: DispatcherProvider,

    application: Application,
    private val accountId: AccountId
) : AndroidViewModel(application), AlertsConfigurationViewModel {

    /**
     * Starts from placeholder values such as an empty name, AccountType.UNKNOWN and empty alert
     * lists until the init loads replace them; performUpdate reads value without a null check, so
     * this holder must always have a value.
     */
    private val modelState =
        NonNullMutableLiveData(
            AlertsConfigurationModelState(
                "",
                AccountType.UNKNOWN,
                null,
                null,
                emptyList<AlertSectionViewState>(),
                null,
                null,
                true,
                true,
                true,
                null,
                emptyList<AccountAlert>(),
                emptyList<AvailableAlert>()
            )
        )
    /**
     * The view observes this same instance, so it sees each state that performUpdate writes.
     */
    override val viewState: NonNullMutableLiveData<AlertsConfigurationModelState> = modelState


    private val disposable = CompositeDisposable()

    init {
        // filterNotNull drops null emissions, so showAccountDetails only ever receives a loaded
        // account, and every later emission reapplies it.
        observeAccountUseCase.observe(accountId).filterNotNull().observeWithViewModel(this, dispatchers) {
            performUpdate(AlertsConfigurationStateUpdates.showAccountDetails(it))
        }

        viewModelScope.launch {
            // The user lookup runs on the IO dispatcher, and the coroutine returns to
            // viewModelScope's main dispatcher before writing state, so the LiveData is only set
            // from the main thread.
            val user = withContext(dispatchers.io) {
                getCurrentUserUseCase.run()
            }
            performUpdate(AlertsConfigurationStateUpdates.showUserContactInfo(user))
        }

        viewModelScope.launch {
            val result = withContext(dispatchers.io) {
                getAllAlertsForAccountUseCase.run(accountId)
            }
            // Any Left becomes the network error state regardless of its content.
            performUpdate(
                when (result) {
                    is Either.Left<*> -> AlertsConfigurationStateUpdates.showConfiguredAlertsNetworkError()
                    is Either.Right<AllAccountAlerts> -> {
                        // An empty available list shows the not-available error even when
                        // configured alerts came back, e.g. two configured and zero available
                        // still ends in the error state.
                        if (result.value.available.isNotEmpty()) {
                            AlertsConfigurationStateUpdates.showConfiguredAlerts(
                                result.value.configured,
                                result.value.available
                            )
                        } else {
                            AlertsConfigurationStateUpdates.showConfiguredAlertsNotAvailableError()
                        }
                    }
                }
            )
        }
    }

    /**
     * Reads the current state, applies the reducer and stores the result; because every caller
     * runs on the main thread, these read-modify-write steps do not interleave.
     */
    private fun performUpdate(action: AlertsConfigurationModelState.() -> AlertsConfigurationModelState) {
        modelState.value = modelState.value.action()
    }

    override fun onAddAlertClicked(alertSection: AlertSection) {
        performUpdate(
            AlertsConfigurationStateUpdates.showAddAlert(alertSection)
        )
    }

    override fun onEditAlertClicked(alertId: AlertId) {
        performUpdate(
            AlertsConfigurationStateUpdates.showEditAlert(alertId)
        )
    }

    /**
     * Only POSITIVE and NEGATIVE leave the screen; any other button leaves the state unchanged.
     */
    override fun onDialogClicked(type: DialogButton) {
        when (type) {
            DialogButton.POSITIVE, DialogButton.NEGATIVE -> {
                performUpdate(AlertsConfigurationStateUpdates.exit())
            }
            else -> { /* do nothing */
            }
        }
    }

    override fun onDialogCancelled() {
        performUpdate(AlertsConfigurationStateUpdates.exit())
    }

    /**
     * The amount stays the raw text the user typed and is sent as is, except for deposit alerts.
     */
    override fun onAmountChanged(amount: String) {
        performConfigureAlertViewStateUpdate(
            ConfigureAlertViewStateUpdates.updateAmount(amount)
        )
    }

    override fun onAlertTypeSelected(alertType: AlertConfigurationType) {
        performConfigureAlertViewStateUpdate(ConfigureAlertViewStateUpdates.updateAlertType(alertType))
    }

    override fun onChannelToggled(alertChannelType: AlertChannelType) {
        performConfigureAlertViewStateUpdate(ConfigureAlertViewStateUpdates.toggleChannelType(alertChannelType))
    }

    /**
     * Does nothing when no configuration dialog is open. The dialog state is captured before the
     * coroutine starts, so edits made while the request is running are not sent.
     */
    override fun onConfigurationDialogPositiveButtonClicked() {
        val alertViewState = modelState.value.configureAlertViewState
        if (alertViewState != null) {
            viewModelScope.launch {
                performConfigureAlertViewStateUpdate(ConfigureAlertViewStateUpdates.showUpdatingProgress())
                // Deposit alerts are sent with an amount of zero
                val amount = if (alertViewState.section == AlertSection.DEPOSIT) {
                    "0"
                } else {
                    alertViewState.amount
                }

                // addAlert picks the request: create uses the selected alert's type id, while
                // update needs the existing alert's id.
                if (alertViewState.addAlert) {
                    val result = withContext(dispatchers.io) {
                        createAccountAlertUseCase.run(
                            accountId,
                            alertViewState.selectedAlert.alertTypeId,
                            alertViewState.selectedChannels,
                            amount
                        )
                    }
                    // On failure the dialog state stays and only shows an error, so the user can
                    // retry; on success the returned alert is merged into the screen state.
                    when (result) {
                        is Either.Left<*> -> performConfigureAlertViewStateUpdate(
                            ConfigureAlertViewStateUpdates.showError()
                        )
                        is Either.Right<AccountAlert> -> performUpdate(
                            AlertsConfigurationStateUpdates.addAlert(result.value)
                        )
                    }
                } else {
                    val result = withContext(dispatchers.io) {
                        updateAccountAlertUseCase.run(
                            accountId,
                            requireNotNull(alertViewState.alertId),
                            alertViewState.selectedChannels,
                            amount
                        )
                    }
                    when (result) {
                        is Either.Left<*> -> performConfigureAlertViewStateUpdate(
                            ConfigureAlertViewStateUpdates.showError()
                        )
                        is Either.Right<AccountAlert> -> performUpdate(
                            AlertsConfigurationStateUpdates.updateAlert(result.value)
                        )
                    }
                }
            }
        }
    }

    /**
     * The negative button only closes the dialog when adding, but deletes the alert when editing.
     */
    override fun onConfigurationDialogNegativeButtonClicked() {
        val alertViewState = modelState.value.configureAlertViewState
        if (alertViewState != null) {
            viewModelScope.launch {
                if (alertViewState.addAlert) {
                    performUpdate(
                        AlertsConfigurationStateUpdates.hideAlert()
                    )
                } else {
                    // Progress is shown before the delete request so the dialog reflects the
                    // pending call.
                    performConfigureAlertViewStateUpdate(ConfigureAlertViewStateUpdates.showDeletingProgress())
                    // The id is captured once so removeAlert drops exactly the alert that was
                    // deleted.
                    val alertId = requireNotNull(alertViewState.alertId)
                    val result = withContext(dispatchers.io) {
                        deleteAccountAlertUseCase.run(accountId, alertId)
                    }
                    when (result) {
                        is Either.Left<*> -> performConfigureAlertViewStateUpdate(
                            ConfigureAlertViewStateUpdates.showError()
                        )
                        is Either.Right<Unit> -> performUpdate(
                            AlertsConfigurationStateUpdates.removeAlert(alertId)
                        )
                    }
                }
            }
        }
    }

    /**
     * Closes the dialog in both modes without sending any request.
     */
    override fun onConfigurationDialogCancelled() {
        performUpdate(
            AlertsConfigurationStateUpdates.hideAlert()
        )
    }

    /**
     * Clears the error flag on the dialog state; nothing happens if the dialog is already gone.
     */
    override fun onHideError() {
        performConfigureAlertViewStateUpdate(ConfigureAlertViewStateUpdates.showError(false))
    }

    /**
     * Applies the reducer to the dialog state and copies the result into the screen state, e.g.
     * updateAmount("50") yields a dialog state with amount 50 and every other screen field
     * unchanged. With no dialog open, the update is dropped.
     */
    private fun performConfigureAlertViewStateUpdate(action: ConfigureAlertModelState.() -> ConfigureAlertModelState) {
        val alertViewState = modelState.value.configureAlertViewState
        if (alertViewState != null) {
            performUpdate { copy(configureAlertViewState = alertViewState.action()) }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }
}
