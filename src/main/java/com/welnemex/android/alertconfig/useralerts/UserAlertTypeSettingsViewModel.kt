/*
 * Holds and drives the view state for one user alert's channel settings screen: it loads the alert
 * and the user's contact info, lets channel toggles be changed, and saves them.
 * alertConfigViewState is the single shared state; it starts as Loading, then becomes Content or
 * Error after requestAlertSettings, and Finished after a successful update. Most edits go through
 * updateContent, which only touches the state while it is Content. Toggle changes must come after
 * a Content state exists, because onUpdateChannelToggle and update read the channels straight from
 * that state.
 */
package com.welnemex.android.alertconfig.useralerts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.alertconfig.R
import com.welnemex.android.alertconfig.model.isOverridable
import com.welnemex.android.alertconfig.repository.UpdateUserAlertConfigResult
import com.welnemex.android.alertconfig.usecase.GetCurrentUserContactInfoUseCase
import com.welnemex.android.alertconfig.usecase.GetUserAlertResult
import com.welnemex.android.alertconfig.usecase.GetUserAlertUseCase
import com.welnemex.android.alertconfig.usecase.UpdateUserAlertConfigUseCase
import com.welnemex.android.alertconfig.useralerts.AlertConfigTypeSettingsViewState.Content
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserAlertTypeSettingsViewModel(
    private val getUserAlertUseCase: GetUserAlertUseCase,
    private val getCurrentUserContactInfoUseCase: GetCurrentUserContactInfoUseCase,
    private val updateUserAlertConfigUseCase: UpdateUserAlertConfigUseCase,
    private val dispatchers: DispatcherProvider
) : ViewModel() {
    /**
     * Every screen change replaces this value; Content carries the channel list that update later
     * reads back to build the save request.
     */
    val alertConfigViewState: NonNullMutableLiveData<AlertConfigTypeSettingsViewState> =
        NonNullMutableLiveData(AlertConfigTypeSettingsViewState.Loading)

    fun requestAlertSettings(
        alertId: String
    ) {
        viewModelScope.launch {
            val getAlertResult = getUserAlertUseCase.getAlert(alertId)
            // Runs after the alert fetch has finished, so the two lookups happen one after the
            // other, not in parallel; only this one is moved to the io dispatcher.
            val contactInfo = withContext(dispatchers.io) {
                getCurrentUserContactInfoUseCase.run()
            }
            when (getAlertResult) {
                is GetUserAlertResult.Success -> {
                    // Channel rows are derived from both the alert and the contact info; saving
                    // starts false so no save is shown as in progress.
                    AlertConfigTypeSettingsViewState.Content(
                        name = getAlertResult.alert.name,
                        description = getAlertResult.alert.description,
                        channelViewStates = configureChannelList(
                            alert = getAlertResult.alert,
                            contactInfo = contactInfo
                        ),
                        isOverridable = getAlertResult.alert.isOverridable,
                        saving = false
                    )
                }

                is GetUserAlertResult.Failure -> {
                    // On failure the contact info already fetched is dropped and the screen shows
                    // only Error.
                    AlertConfigTypeSettingsViewState.Error
                }
            }.let {
                alertConfigViewState.value = it
            }
        }
    }

    private fun updateContent(
        transform: Content.() -> Content
    ) {
        // Non-Content states (Loading, Error, Finished) pass through unchanged, so the transforms
        // below are no-ops once the screen has left Content.
        alertConfigViewState.update {
            if (it is Content) {
                it.transform()
            } else {
                it
            }
        }
    }

    /**
     * Requires the state to be Content, or the cast throws. A channel type absent from the list
     * counts as disabled; for example, with only EMAIL and PUSH rows, SMS yields false.
     */
    private fun isChannelEnabled(channel: AlertConfigChannelType) =
        (alertConfigViewState.value as Content).channelViewStates.firstOrNull {
            it.alertConfigChannelType == channel
        }?.alertChannelSetting?.enabled ?: false

    /** Sends the current channel toggles for the alert type. */
    fun update(
        alertType: String
    ) {
        viewModelScope.launch {
            // Marks the save as in progress before the toggles are read, so the UI can react while
            // the request runs.
            updateContent {
                copy(saving = true)
            }
            // The values come from the toggles as they stand when update is called, after
            // onUpdateChannelToggle has applied them to the channel list.
            val emailEnabled = isChannelEnabled(AlertConfigChannelType.EMAIL)
            val pushEnabled = isChannelEnabled(AlertConfigChannelType.PUSH)
            val smsEnabled = isChannelEnabled(AlertConfigChannelType.SMS)
            val updateResult = updateUserAlertConfigUseCase.updateUserAlertConfig(
                alertType = alertType,
                emailEnabled = emailEnabled,
                pushEnabled = pushEnabled,
                smsEnabled = smsEnabled
            )
            // Cleared before looking at the result, so a failure leaves the form editable with
            // saving false.
            updateContent {
                copy(saving = false)
            }
            when (updateResult) {
                is UpdateUserAlertConfigResult.Success -> {
                    alertConfigViewState.update {
                        // Finished replaces the whole Content, dropping the channel list and any
                        // dialog.
                        AlertConfigTypeSettingsViewState.Finished
                    }
                }

                is UpdateUserAlertConfigResult.Failure -> {
                    // The failure dialog is attached to Content and stays until closeDialog clears
                    // it; the toggles are kept so the user can try again.
                    updateContent {
                        copy(
                            dialog = ConfirmationDialogViewState(
                                title = R.string.oops.asStringProvider(),
                                message = R.string.something_went_wrong_on_our_end_please_try_again.asStringProvider(),
                                positiveButton = R.string.ok.asStringProvider()
                            )
                        )
                    }
                }
            }
        }
    }

    fun closeDialog() {
        // Has no effect unless the state is Content.
        updateContent {
            copy(dialog = null)
        }
    }

    fun onUpdateChannelToggle(channelType: AlertConfigChannelType, checked: Boolean) {
        // Requires the state to be Content, or the cast throws.
        val channelState = (alertConfigViewState.value as Content)
        channelState.channelViewStates
            .map {
                if (it.alertConfigChannelType == channelType) {
                    // The new setting is assigned onto the existing row object, so the list inside
                    // the current Content changes in place.
                    it.alertChannelSetting = it.alertChannelSetting.copy(enabled = checked)
                }
            }
        // Copies Content with that same list so a new state value is set and observers receive it.
        updateContent {
            copy(channelViewStates = channelState.channelViewStates)
        }
    }

    class Factory(
        private val getUserAlertUseCase: GetUserAlertUseCase,
        private val getCurrentUserContactInfoUseCase: GetCurrentUserContactInfoUseCase,
        private val updateUserAlertConfigUseCase: UpdateUserAlertConfigUseCase,
        private val dispatchers: DispatcherProvider
    ) {
        /**
         * Each call returns a factory that builds a view model with the same four dependencies
         * this class holds.
         */
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            UserAlertTypeSettingsViewModel(
                getUserAlertUseCase = getUserAlertUseCase,
                getCurrentUserContactInfoUseCase = getCurrentUserContactInfoUseCase,
                updateUserAlertConfigUseCase = updateUserAlertConfigUseCase,
                dispatchers = dispatchers
            )
        }
    }

}
