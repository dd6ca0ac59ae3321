/*
 * Keeps an editable copy of a non-empty list of labeled phone numbers next to the originals, and
 * changes it only by passing update objects to viewState. On submit it applies
 * SubmitPhoneNumbersUpdate and sends sanitized copies of the numbers to the use case. Its callback
 * first applies ClearSubmittingUpdate, then turns the result into one-shot events or a dialog
 * state.
 */
package com.welnemex.android.settings.presentation.phone

import androidx.lifecycle.ViewModel
import arrow.core.NonEmptyList
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.settings.R
import com.welnemex.android.user.model.UserPhoneNumber
import com.welnemex.android.user.network.UpdateUserPhoneResult
import com.welnemex.android.user.usecase.UpdateUserPhoneNumbersUseCase
import com.welnemex.android.utils.StringUtil

class EditPhoneViewModel(
    originalPhoneNumbers: NonEmptyList<UserPhoneNumber>,
    val updateUserPhoneNumbersUseCase: UpdateUserPhoneNumbersUseCase,
) : ViewModel() {

    /**
     * One-shot events the view observes; each one is fired from a branch of the submit callback.
     */
    val needsHighRiskAuth = SingleLiveEvent<Unit>()
    val showSuccessSnackbar = SingleLiveEvent<Int>()
    val setSuccessfulResult = SingleLiveEvent<Unit>()
    val navigateToPendingSuccess = SingleLiveEvent<Unit>()
    val navigation = NavigationLiveEvent()

    val viewState = NonNullMutableLiveData(
        EditPhoneViewState(
            originalPhoneNumbers = originalPhoneNumbers,
            phoneNumbers = originalPhoneNumbers,
            submitting = false,
            dialog = null
        )
    )

    //region Interface to the View
    fun onPhoneNumberChanged(
        label: String,
        newPhoneNumber: String,
    ) = viewState.update(
        PhoneNumberChangedUpdate(
            label,
            newPhoneNumber
        )
    )

    fun onSubmitPhoneNumbers() {
        // Returns before changing state or calling the use case when the current state does not
        // allow submission.
        if (!viewState.value.submitEnabled()) return
        viewState.update(SubmitPhoneNumbersUpdate)
        val phoneNumbers = viewState.value.phoneNumbers
        // Head and tail are sanitized separately so they can be rebuilt into a NonEmptyList; only
        // the copies sent to the use case are sanitized, so the numbers in the state keep what the
        // user typed.
        val head = phoneNumbers.head.copy(
            phoneNumber = StringUtil.sanitizeUSPhoneNumber(phoneNumbers.head.phoneNumber)
        )
        val tail = phoneNumbers.tail.map {
            it.copy(phoneNumber = StringUtil.sanitizeUSPhoneNumber(it.phoneNumber))
        }
        updateUserPhoneNumbersUseCase.execute(NonEmptyList(head, tail)) { result ->
            viewState.update(ClearSubmittingUpdate)
            // ClearSubmittingUpdate has already been applied before this branch, so it runs for
            // every result.
            when (result) {
                // Success fires the snackbar with a string resource, then the result event, then a
                // back navigation, in that order.
                UpdateUserPhoneResult.Success -> {
                    showSuccessSnackbar.value =
                        R.string.your_phone_numbers_were_updated_successfully
                    setSuccessfulResult.call()
                    navigation.navigateBack()
                }

                UpdateUserPhoneResult.GenericFailure -> {
                    // Passes this view model so the update can reach the internal dialog builders
                    // below.
                    viewState.update(GenericFailureUpdate(this))
                }

                // Only an event is fired here; no dialog is set.
                UpdateUserPhoneResult.NeedsHighRiskAuth -> needsHighRiskAuth.call()
                UpdateUserPhoneResult.MaintenanceModeFailure -> {
                    viewState.update(MaintenanceModeFailureUpdate(this))
                }

                UpdateUserPhoneResult.PendingSuccess -> {
                    navigateToPendingSuccess.call()
                }
            }
        }
    }

    fun onDialogDismissed() {
        viewState.update(DialogDismissedUpdate)
    }

    fun onDialogButtonClicked(button: DialogButton) {
        // Every button is handled the same way as a dismissal.
        onDialogDismissed()
    }

    /**
     * Both return true exactly while the state's submitting flag is set.
     */
    fun onNavigateUp(): Boolean = viewState.value.submitting
    fun onNavigateBack(): Boolean = viewState.value.submitting
    //endregion

    //region Implementation Details
    override fun onCleared() {
        super.onCleared()
        updateUserPhoneNumbersUseCase.clear()
    }
    //endregion

    internal fun maintenanceModeDialogState() = ConfirmationDialogViewState(
        title = StringProvider.stringProviderForResource(R.string.oops),
        message = StringProvider.stringProviderForResource(R.string.maintenance_mode_error_message),
        positiveButton = StringProvider.stringProviderForResource(R.string.ok),
        cancelable = true
    )

    /**
     * Identical to the maintenance dialog except for its message; both are cancelable and have a
     * single OK button.
     */
    internal fun genericErrorDialogState() = ConfirmationDialogViewState(
        title = StringProvider.stringProviderForResource(R.string.oops),
        message = StringProvider.stringProviderForResource(R.string.something_went_wrong_on_our_end_please_try_again),
        positiveButton = StringProvider.stringProviderForResource(R.string.ok),
        cancelable = true
    )

}
