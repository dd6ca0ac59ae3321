/*
 * Defines the state of the code verification screen and a set of small update functions over it.
 * Each function returns a lambda that copies the state with only the listed fields changed, so a
 * caller can apply one or several of them to a state holder. The dialog updates pair a
 * non-cancelable OK dialog with a VerificationDialogType, which tells the caller which dialog is
 * showing.
 */
package com.welnemex.android.auth.twofactor.presentation

import androidx.annotation.StringRes
import com.welnemex.android.auth.R
import com.welnemex.android.auth.twofactor.TwoFactorEntryPoint
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod

enum class VerificationDialogType {
    DISMISS,
    HANDLE_UNAUTHORIZED_USER,
    NEEDS_HIGH_RISK,
}

/**
 * Verification screen state; enrollmentId and deliveryMethod may be null.
 */
data class TwoFactorVerificationViewState(
    val dialog: Pair<VerificationDialogType, ConfirmationDialogViewState>?,
    val enrollmentId: String?,
    val verificationCode: String,
    val verificationType: VerificationType,
    val deliveryMethod: DeliveryMethod?,
    val rememberDevice: Boolean,
    val loading: Boolean,
    @StringRes val errorBanner: Int?,
    val hasAdditionalDeliveryMethods: Boolean,
    val entryPoint: TwoFactorEntryPoint,
) {
    /**
     * Recomputed on each copy; a blank code or a pending request disables Verify.
     */
    val isVerifyEnabled = verificationCode.isNotBlank() && !loading
}

/**
 * An update is a pure function from one state to the next and never changes its input.
 */
private typealias VerificationUpdate = (TwoFactorVerificationViewState) -> TwoFactorVerificationViewState

internal fun setVerificationCodeUpdate(code: String): VerificationUpdate = { it.copy(verificationCode = code) }

internal fun startVerifyUpdate(): VerificationUpdate = { it.copy(loading = true) }

/**
 * Only ends loading; the error and dialog updates leave loading as it is, so it has to be reset
 * with this update.
 */
internal fun verifyCompletedUpdate(): VerificationUpdate = { it.copy(loading = false) }

internal fun clearErrorUpdate(): VerificationUpdate = { it.copy(errorBanner = null) }

internal fun dismissDialogUpdate(): VerificationUpdate = { it.copy(dialog = null) }

internal fun genericFailureUpdate(): VerificationUpdate = { it.copy(errorBanner = R.string.oops_something_went_wrong) }

/**
 * Uses the "too many codes sent" text, which differs from the "too many verification attempts"
 * text in verifyDosErrorUpdate.
 */
internal fun dosErrorUpdate(): VerificationUpdate = { it.copy(errorBanner = R.string.too_many_codes_sent_please_try_again_later) }

/**
 * Same result as genericFailureUpdate.
 */
internal fun verifyGenericFailureUpdate(): VerificationUpdate = genericFailureUpdate()

internal fun verifyDosErrorUpdate(): VerificationUpdate =
    { it.copy(errorBanner = R.string.too_many_verification_attempts_please_try_again_later) }

/**
 * Clears the entered code, which also makes isVerifyEnabled false until the user types again.
 */
internal fun incorrectCodeUpdate(): VerificationUpdate =
    { it.copy(verificationCode = "", errorBanner = R.string.verification_code_incorrect) }

/**
 * Non-cancelable with only an OK button, so the user has to acknowledge it before continuing.
 */
internal fun needsHighRiskAuthUpdate(): VerificationUpdate = {
    it.copy(
        dialog = VerificationDialogType.NEEDS_HIGH_RISK to ConfirmationDialogViewState(
            cancelable = false,
            message = R.string.please_sign_in_again_to_continue.asStringProvider(),
            positiveButton = R.string.ok.asStringProvider(),
        ),
    )
}

/**
 * Built in the same way as the high-risk dialog but tagged HANDLE_UNAUTHORIZED_USER, with the
 * session message.
 */
internal fun unauthorizedUserUpdate(): VerificationUpdate = {
    it.copy(
        dialog = VerificationDialogType.HANDLE_UNAUTHORIZED_USER to ConfirmationDialogViewState(
            cancelable = false,
            message = R.string.your_session_is_no_longer_valid.asStringProvider(),
            positiveButton = R.string.ok.asStringProvider(),
        ),
    )
}
