/*
 * Holds the state of the settings two-factor verification screen along with a set of reducers.
 * Each reducer maps the old state to a new one through copy, and the ViewModel applies them one
 * after another. Error values are auth string resource ids.
 */
package com.welnemex.android.settings.presentation

import androidx.annotation.StringRes
import com.welnemex.android.auth.R
import com.welnemex.android.auth.twofactor.presentation.VerificationDialogType
import com.welnemex.android.auth.twofactor.presentation.VerificationType
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod

data class SettingsTwoFactorVerificationViewState(
    val dialog: Pair<VerificationDialogType, ConfirmationDialogViewState>?,
    val enrollmentId: String?,
    val verificationCode: String,
    val verificationType: VerificationType,
    val deliveryMethod: DeliveryMethod?,
    val rememberDevice: Boolean,
    val isVerifying: Boolean,
    @StringRes val inputError: Int?,
    val email: String?,
    val phone: String?,
) {
    /**
     * Set in the constructor, so each copy works it out again from the new code and isVerifying.
     */
    val isVerifyEnabled = verificationCode.isNotBlank() && !isVerifying
}

/**
 * Every state change below is a pure function of this shape.
 */
private typealias VerificationStateUpdate = (SettingsTwoFactorVerificationViewState) -> SettingsTwoFactorVerificationViewState

internal fun setVerificationCodeState(code: String): VerificationStateUpdate = { it.copy(verificationCode = code) }

internal val verifyingState: VerificationStateUpdate = { it.copy(isVerifying = true) }

internal val clearVerifyingState: VerificationStateUpdate = { it.copy(isVerifying = false) }

/**
 * Only inputError changes; the code the user typed stays.
 */
internal val genericFailureState: VerificationStateUpdate = { it.copy(inputError = R.string.oops_something_went_wrong) }

/**
 * Used when verification attempts hit the rate limit; the send path has its own message.
 */
internal val doSErrorState: VerificationStateUpdate =
    { it.copy(inputError = R.string.too_many_verification_attempts_please_try_again_later) }

/**
 * Empties the code as well, so isVerifyEnabled becomes false until the user types again.
 */
internal val incorrectCodeState: VerificationStateUpdate =
    { it.copy(verificationCode = "", inputError = R.string.verification_code_incorrect) }

/**
 * Sending a code and verifying one show the same generic message.
 */
internal val sendGenericFailureState: VerificationStateUpdate = genericFailureState

internal val sendDosErrorState: VerificationStateUpdate =
    { it.copy(inputError = R.string.too_many_codes_sent_please_try_again_later) }

/**
 * dialog and inputError are cleared separately, so clearing one leaves the other.
 */
internal val clearInputErrorState: VerificationStateUpdate = { it.copy(inputError = null) }

internal val dismissDialogState: VerificationStateUpdate = { it.copy(dialog = null) }
