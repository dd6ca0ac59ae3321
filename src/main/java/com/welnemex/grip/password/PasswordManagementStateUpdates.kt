/*
 * Builds each change of the new-password screen state as a function from one state to the next, so
 * a caller can apply it to whatever state is current. The rules request and its result are the
 * only changes written directly against Loading, and the result is what turns Loading into
 * Editing. Every other change is wrapped in editing.
 */
package com.welnemex.grip.password

import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.grip.R

private typealias PasswordUpdate = (PasswordManagementViewState) -> PasswordManagementViewState

/** Changes of the new-password screen's state. Changes that only apply while editing leave Loading as it is. */
object PasswordManagementStateUpdates {
    /**
     * Wraps a change written for Editing. Any other state is returned unchanged, so such a change
     * does nothing until the rules have come.
     */
    private fun editing(update: (PasswordManagementViewState.Editing) -> PasswordManagementViewState): PasswordUpdate =
        { state -> if (state is PasswordManagementViewState.Editing) update(state) else state }

    /**
     * Clears shouldFetchRules so the rules are asked for only once. Under Editing nothing changes.
     */
    fun startRulesRequest(): PasswordUpdate = { state ->
        if (state is PasswordManagementViewState.Loading) state.copy(fetchingRules = true, shouldFetchRules = false) else state
    }

    /**
     * Loading becomes Editing with an empty new password and validation allowed, and a null name
     * or old password becomes an empty string. A later result while Editing only replaces the
     * rules.
     */
    fun applyRulesResult(rules: List<String>): PasswordUpdate = { state ->
        when (state) {
            is PasswordManagementViewState.Loading -> PasswordManagementViewState.Editing(
                userName = state.userName.orEmpty(),
                newPassword = "",
                oldPassword = state.oldPassword.orEmpty(),
                canValidatePassword = true,
                rules = rules,
            )
            is PasswordManagementViewState.Editing -> state.copy(rules = rules)
        }
    }

    fun updateNewPassword(newPassword: String): PasswordUpdate = editing { it.copy(newPassword = newPassword) }

    fun startValidationRequest(): PasswordUpdate = editing { it.copy(validating = true) }

    /** A result for a password that has since been changed again only updates whether validation is available. */
    fun applyValidationResult(
        newPassword: String,
        violatedRules: List<String>,
        remoteValidationAuthorized: Boolean,
    ): PasswordUpdate = editing {
        if (it.newPassword == newPassword) {
            it.copy(validating = false, violatedRules = violatedRules, canValidatePassword = remoteValidationAuthorized)
        } else {
            it.copy(validating = false, canValidatePassword = remoteValidationAuthorized)
        }
    }

    /**
     * A new submission starts with no error and with the old password no longer marked wrong.
     */
    fun startSubmission(): PasswordUpdate = editing { it.copy(submitting = true, error = null, oldPasswordInvalid = false) }

    fun showSubmissionErrors(oldPasswordInvalid: Boolean, violatedRules: List<String>): PasswordUpdate =
        editing { it.copy(submitting = false, oldPasswordInvalid = oldPasswordInvalid, violatedRules = violatedRules) }

    fun showGenericError(): PasswordUpdate = editing {
        it.copy(submitting = false, error = stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later))
    }

    fun showAccountLocked(): PasswordUpdate =
        editing { it.copy(submitting = false, error = stringProviderForResource(R.string.your_account_is_locked)) }

    fun showMemoModeError(): PasswordUpdate =
        editing { it.copy(submitting = false, error = stringProviderForResource(R.string.memo_mode_error_message)) }

    fun clearErrors(): PasswordUpdate = editing { it.copy(error = null, oldPasswordInvalid = false) }

    fun toggleRules(): PasswordUpdate = editing { it.copy(showRules = !it.showRules) }
}
