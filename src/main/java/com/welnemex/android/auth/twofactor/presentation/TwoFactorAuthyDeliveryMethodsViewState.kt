/*
 * Holds the immutable state of the Authy delivery-method screen during enrollment. Each user
 * action or server outcome has its own property or function that returns a changed copy and never
 * mutates this one. The screen therefore moves from state to state by replacing the whole value. A
 * dialog is stored as a pair: a type saying which dialog it is and the content to draw. The
 * fragment draws only the content. `loading` and `selectedMethod` together gate the Next button.
 */
package com.welnemex.android.auth.twofactor.presentation

import com.welnemex.android.auth.R
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentAuthyUseCase

/**
 * `CONTACT_FI` is used by both the help and the unable-to-enroll dialogs, and
 * `NEEDS_HIGH_RISK_AUTH` by the sign-in-again dialog. No update in this class produces `DISMISS`.
 */
enum class TwoFactorAuthyMethodDialogType {
    CONTACT_FI,
    NEEDS_HIGH_RISK_AUTH,
    DISMISS,
}

/**
 * The Authy delivery choice: the enrolling user's email, phone and country code, the method picked,
 * and what the screen shows about the last attempt.
 */
data class TwoFactorAuthyDeliveryMethodsViewState(
    val email: String,
    val phoneNumber: String,
    val countryCode: String,
    val dialog: Pair<TwoFactorAuthyMethodDialogType, ConfirmationDialogViewState>?,
    val selectedMethod: DeliveryMethod?,
    val institutionSupportPhoneNumber: String?,
    val errorBanner: StringProvider?,
    val loading: Boolean,
) {
    /**
     * Needs a chosen method and no request in flight. For example, AUTHY picked with `loading`
     * true gives false.
     */
    val isNextEnabled get() = selectedMethod != null && !loading

    /**
     * Each pick replaces the previous method. The error banner is left as it is.
     */
    val textClickedUpdate get() = copy(selectedMethod = DeliveryMethod.SMS)
    val phoneCallClickedUpdate get() = copy(selectedMethod = DeliveryMethod.VOICE)
    val authyClickedUpdate get() = copy(selectedMethod = DeliveryMethod.AUTHY)

    /**
     * Offers to call the institution. The number itself is kept separately in
     * `institutionSupportPhoneNumber`.
     */
    val helpClickedUpdate
        get() = copy(
            dialog = TwoFactorAuthyMethodDialogType.CONTACT_FI to ConfirmationDialogViewState(
                title = R.string.need_help.asStringProvider(),
                message = R.string.give_us_a_call_and_let_us_know_what_we_can_do_to_help.asStringProvider(),
                positiveButton = R.string.call_now.asStringProvider(),
                negativeButton = R.string.cancel.asStringProvider(),
            ),
        )

    val dismissDialogUpdate get() = copy(dialog = null)
    /**
     * Set when Next is pressed and cleared by `enrollmentResultReceivedUpdate`. This keeps Next
     * disabled while the enrollment request runs.
     */
    val nextClickedUpdate get() = copy(loading = true)
    val enrollmentResultReceivedUpdate get() = copy(loading = false)
    val errorAcknowledgedUpdate get() = copy(errorBanner = null)
    val genericFailureUpdate get() = copy(errorBanner = R.string.oops_something_went_wrong.asStringProvider())
    /**
     * Banner for the too-many-attempts case, which is distinct from the generic failure.
     */
    val dosErrorUpdate
        get() = copy(errorBanner = R.string.you_have_made_too_many_attempts_to_enroll_please_try_again_later.asStringProvider())

    /**
     * Shares the `CONTACT_FI` type with the help dialog but has no title.
     */
    val unableToEnrollUpdate
        get() = copy(
            dialog = TwoFactorAuthyMethodDialogType.CONTACT_FI to ConfirmationDialogViewState(
                message = R.string.we_are_unable_to_enroll_you_please_call_us.asStringProvider(),
                positiveButton = R.string.call_now.asStringProvider(),
                negativeButton = R.string.cancel.asStringProvider(),
            ),
        )

    /**
     * Cannot be cancelled and has only OK, so the user must accept signing in again.
     */
    val highRiskAuthErrorUpdate
        get() = copy(
            dialog = TwoFactorAuthyMethodDialogType.NEEDS_HIGH_RISK_AUTH to ConfirmationDialogViewState(
                cancelable = false,
                message = R.string.please_sign_in_again_to_continue.asStringProvider(),
                positiveButton = R.string.ok.asStringProvider(),
            ),
        )

    fun institutionUpdate(institution: PrimaryInstitution) =
        copy(institutionSupportPhoneNumber = institution.phoneNumber)

    /**
     * Shows the server's message when it has one, otherwise the generic failure text.
     */
    fun authyErrorUpdate(result: TwoFactorEnrollmentAuthyUseCase.Result.AuthyError) =
        copy(errorBanner = result.message?.asStringProvider() ?: R.string.oops_something_went_wrong.asStringProvider())
}
