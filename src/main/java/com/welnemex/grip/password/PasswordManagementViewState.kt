package com.welnemex.grip.password

import com.welnemex.android.common.ui.StringProvider

/**
 * The new-password screen (forced change at sign-in and reset at recovery). It is Loading until
 * the password rules have come, then Editing.
 */
sealed class PasswordManagementViewState {
    abstract val error: StringProvider?

    data class Loading(
        val userName: String?,
        val fetchingRules: Boolean,
        val oldPassword: String?,
        override val error: StringProvider?,
        val shouldFetchRules: Boolean,
    ) : PasswordManagementViewState()

    /**
     * [canValidatePassword] is false once the server said it can't check this user's passwords
     * while typing; [violatedRules] are the rules the new password breaks.
     */
    data class Editing(
        val userName: String,
        val newPassword: String,
        val oldPassword: String,
        val canValidatePassword: Boolean,
        val rules: List<String>,
        val violatedRules: List<String> = emptyList(),
        val showRules: Boolean = false,
        val validating: Boolean = false,
        val submitting: Boolean = false,
        val oldPasswordInvalid: Boolean = false,
        override val error: StringProvider? = null,
    ) : PasswordManagementViewState() {
        fun submitButtonEnabled(): Boolean = oldPassword.isNotEmpty() && submitButtonEnabledForRecovery()

        /** At recovery there is no old password to give. */
        fun submitButtonEnabledForRecovery(): Boolean =
            !submitting && !validating && newPassword.isNotEmpty() && violatedRules.isEmpty()
    }
}
