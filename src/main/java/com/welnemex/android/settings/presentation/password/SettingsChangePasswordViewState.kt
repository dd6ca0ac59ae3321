/*
 * Holds the change password form and derives from it whether the form can be submitted.
 */
package com.welnemex.android.settings.presentation.password

import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

/**
 * The change password screen. [violatedRules] and [isNewPasswordValid] are the server's answer
 * for the current [newPassword].
 */
data class SettingsChangePasswordViewState(
    val currentPassword: String,
    val passwordRules: List<String>,
    val newPassword: String,
    val confirmPassword: String,
    val isSubmitting: Boolean,
    val dialog: ConfirmationDialogViewState?,
    val isCurrentPasswordIncorrect: Boolean,
    val isLoadingRules: Boolean,
    val violatedRules: List<String>,
    val isNewPasswordValid: Boolean,
    val passwordChanged: Boolean,
) {
    /**
     * Two empty fields count as matching, but isSubmitEnabled still needs a non-empty new
     * password.
     */
    val passwordsMatch get() = newPassword == confirmPassword
    /**
     * Submit needs the current and new fields filled, a valid new password matching its
     * confirmation, and no request in flight.
     */
    val isSubmitEnabled
        get() = !isSubmitting && currentPassword.isNotEmpty() && newPassword.isNotEmpty() && isNewPasswordValid && passwordsMatch
}
