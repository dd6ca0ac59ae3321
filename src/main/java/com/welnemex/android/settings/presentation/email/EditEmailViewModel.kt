/*
 * Runs an edit-email screen. On creation it loads the current user on the IO dispatcher. Edits go
 * into one view state, and save sends the typed email through the update use case. The use case's
 * result becomes one of four outcomes: a one-shot event, a success snackbar with back navigation,
 * or one of two error dialogs. A flag records which dialog is showing, so the dialog button
 * handler knows whether to leave the screen.
 */
package com.welnemex.android.settings.presentation.email

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.settings.R
import com.welnemex.android.user.network.UpdateUserEmailResult
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UpdateUserEmailUseCase
import com.welnemex.android.utils.DispatcherProvider

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditEmailViewModel(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val updateUserEmailUseCase: UpdateUserEmailUseCase,
    private val dispatchers: DispatcherProvider
) : ViewModel() {

    val needsHighRiskAuth = SingleLiveEvent<Unit>()
    val showSuccessSnackbar = SingleLiveEvent<Int>()
    val navigateToPendingSuccess = SingleLiveEvent<Unit>()
    val navigation = NavigationLiveEvent()

    /**
     * This is set on each failure result because the dialog view state itself does not record
     * which of the two dialogs is showing.
     */
    private var dialogLeavesScreen = false

    val viewState = NonNullMutableLiveData(
        EditEmailViewState(
            email = "",
            savedEmail = "",
            submitting = false,
            dialogViewState = null
        )
    )

    init {
        // The load runs in viewModelScope, so it stops when the view model is cleared. Until it
        // finishes, the view state holds the empty placeholders below.
        viewModelScope.launch {
            val user = withContext(dispatchers.io) {
                requireCurrentUserUseCase.run()
            }
            // A missing email becomes an empty string for the editable field, while savedEmail
            // receives the user's value unchanged.
            viewState.update { it.copy(email = user.email.orEmpty(), savedEmail = user.email) }
        }
    }

    fun onEmailUpdated(email: String) {
        viewState.update { it.copy(email = email) }
    }

    fun onSave() {
        // Setting submitting before the request makes onNavigateUp and onNavigateBack consume
        // presses until the callback below resets it.
        viewState.update { it.copy(submitting = true) }
        // This sends the email as it is at this moment, so edits made during the request do not
        // change it. The callback clears submitting first, whatever the result.
        updateUserEmailUseCase.execute(viewState.value.email) {
            viewState.update { state -> state.copy(submitting = false) }
            when (it) {
                UpdateUserEmailResult.Success -> {
                    showSuccessSnackbar.value = R.string.your_email_was_updated_successfully
                    // A plain success both shows the snackbar and leaves the screen. A pending
                    // success only opens the pending screen.
                    navigation.navigateBack()
                }
                UpdateUserEmailResult.PendingSuccess -> {
                    navigateToPendingSuccess.call()
                }
                UpdateUserEmailResult.NeedsHighRiskAuth -> {
                    needsHighRiskAuth.call()
                }
                UpdateUserEmailResult.MaintenanceModeFailure -> {
                    dialogLeavesScreen = true
                    viewState.update { state -> state.copy(dialogViewState = maintenanceModeDialogState()) }
                }
                UpdateUserEmailResult.GenericFailure -> {
                    dialogLeavesScreen = false
                    viewState.update { state -> state.copy(dialogViewState = genericErrorDialogState()) }
                }
            }
        }
    }

    fun onDialogDismissed() {
        viewState.update { it.copy(dialogViewState = null) }
    }

    fun onDialogButtonClicked(button: DialogButton) {
        // The dialog is cleared first. Both error dialogs offer only an OK button; pressing it
        // leaves the screen only for the maintenance mode dialog.
        onDialogDismissed()
        if (button == DialogButton.POSITIVE && dialogLeavesScreen) {
            navigation.navigateBack()
        }
    }

    private fun maintenanceModeDialogState() =
        ConfirmationDialogViewState(
            cancelable = true,
            title = StringProvider.stringProviderForResource(R.string.oops),
            message = StringProvider.stringProviderForResource(R.string.maintenance_mode_error_message),
            positiveButton = StringProvider.stringProviderForResource(R.string.ok)
        )

    private fun genericErrorDialogState() = ConfirmationDialogViewState(
        cancelable = true,
        title = StringProvider.stringProviderForResource(R.string.oops),
        message = StringProvider.stringProviderForResource(R.string.something_went_wrong_on_our_end_please_try_again),
        positiveButton = StringProvider.stringProviderForResource(R.string.ok)
    )

    // Nav up/back is consumed while a save request is in progress
    fun onNavigateUp() = viewState.value.submitting
    /**
     * This returns true only while a save is submitting. For example, pressing back mid-save
     * returns true and the screen stays.
     */
    fun onNavigateBack() = viewState.value.submitting

    override fun onCleared() {
        super.onCleared()
        // The use case is cleared after the base cleanup, once this view model will no longer
        // receive results.
        updateUserEmailUseCase.clear()
    }
}
