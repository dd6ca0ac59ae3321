/*
 * Holds the phone edit form and the reducers that move it. Each update is a function from state to
 * state, so the ViewModel applies them one at a time. The original numbers stay fixed for
 * comparison, while phoneNumbers carries the edits.
 */
package com.welnemex.android.settings.presentation.phone

import arrow.core.NonEmptyList
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.user.model.UserPhoneNumber
import com.welnemex.android.utils.StringUtil

data class EditPhoneViewState(
    val originalPhoneNumbers: NonEmptyList<UserPhoneNumber>,
    val phoneNumbers: NonEmptyList<UserPhoneNumber>,
    val submitting: Boolean,
    val dialog: ConfirmationDialogViewState?,
) {
    /**
     * Submittable when a number changed and every number is a valid US number.
     */
    fun submitEnabled(): Boolean =
        !submitting &&
            phoneNumbers.map { StringUtil.sanitizeUSPhoneNumber(it.phoneNumber) } !=
            originalPhoneNumbers.map { StringUtil.sanitizeUSPhoneNumber(it.phoneNumber) } &&
            phoneNumbers.all { StringUtil.sanitizeUSPhoneNumber(it.phoneNumber).length == US_PHONE_DIGITS }

    private companion object {
        /**
         * The sanitized form of each number must have exactly this length; the originals are
         * sanitized the same way, so numbers that sanitize alike do not count as a change.
         */
        const val US_PHONE_DIGITS = 10
    }
}

/** Replaces the number of the row with [label]. */
class PhoneNumberChangedUpdate(
    private val label: String,
    private val newPhoneNumber: String,
) : (EditPhoneViewState) -> EditPhoneViewState {
    /**
     * Rows are matched by label: a label that matches no row leaves the numbers as they were, and
     * duplicate labels all take the new number.
     */
    override fun invoke(state: EditPhoneViewState) = state.copy(
        phoneNumbers = state.phoneNumbers.map {
            if (it.label == label) it.copy(phoneNumber = newPhoneNumber) else it
        },
    )
}

/**
 * Only sets the submitting flag; ClearSubmittingUpdate undoes it.
 */
object SubmitPhoneNumbersUpdate : (EditPhoneViewState) -> EditPhoneViewState {
    override fun invoke(state: EditPhoneViewState) = state.copy(submitting = true)
}

object ClearSubmittingUpdate : (EditPhoneViewState) -> EditPhoneViewState {
    override fun invoke(state: EditPhoneViewState) = state.copy(submitting = false)
}

/**
 * Takes its dialog from the ViewModel at the moment the update is applied.
 */
class GenericFailureUpdate(private val viewModel: EditPhoneViewModel) : (EditPhoneViewState) -> EditPhoneViewState {
    override fun invoke(state: EditPhoneViewState) = state.copy(dialog = viewModel.genericErrorDialogState())
}

class MaintenanceModeFailureUpdate(private val viewModel: EditPhoneViewModel) : (EditPhoneViewState) -> EditPhoneViewState {
    override fun invoke(state: EditPhoneViewState) = state.copy(dialog = viewModel.maintenanceModeDialogState())
}

/**
 * Clears whichever dialog is showing and leaves the submitting flag unchanged.
 */
object DialogDismissedUpdate : (EditPhoneViewState) -> EditPhoneViewState {
    override fun invoke(state: EditPhoneViewState) = state.copy(dialog = null)
}
