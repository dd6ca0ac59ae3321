/*
 * Builds the recovery lookup screen's state and its changes as functions from one model state to
 * the next, each made with copy. The lookup info is an Either: Right holds the by-username fields
 * and Left holds the by-account fields, and each field update changes only its own side. The error
 * functions put a message either in the banner or in a confirmation dialog tagged with a dialog
 * type. Two of those messages are formatted with the institution's phone number.
 */
package com.welnemex.grip.user.recovery

import arrow.core.Either
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForString
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.grip.R

private typealias RecoveryLookupUpdate = (SignInRecoveryLookupModelState) -> SignInRecoveryLookupModelState

/** Changes of the recovery lookup screen's state. Every result ends the progress. */
object RecoveryLookupStateUpdates {
    /**
     * Starts on the by-username side with two empty values, so account field updates have no
     * effect until the state holds by-account info.
     */
    fun initialState(): SignInRecoveryLookupModelState =
        SignInRecoveryLookupModelState(null, null, null, Either.Right(RecoveryLookupByUsernameInfo("", "")), false)

    fun updateUsername(username: String): RecoveryLookupUpdate = byUsername { it.copy(username = username) }

    fun updateEmail(email: String): RecoveryLookupUpdate = byUsername { it.copy(email = email) }

    fun updateIdentifier(identifier: String): RecoveryLookupUpdate = byAccount { it.copy(identifier = identifier) }

    fun updateAccountNumber(accountNumber: String): RecoveryLookupUpdate = byAccount { it.copy(accountNumber = accountNumber) }

    /**
     * Clears the banner but leaves any open dialog in the state.
     */
    fun showProgress(): RecoveryLookupUpdate = { it.copy(showingProgress = true, bannerError = null) }

    /**
     * Sets the dialog type to null and leaves showingProgress as it is.
     */
    fun dismissError(): RecoveryLookupUpdate = { it.copy(dialogError = null, dialogType = null, bannerError = null) }

    fun showGenericError(): RecoveryLookupUpdate = banner(R.string.oops_something_went_wrong_please_try_again_later)

    fun showMemoModeError(): RecoveryLookupUpdate = banner(R.string.memo_mode_error_message)

    fun showTooManyAttempts(): RecoveryLookupUpdate = banner(R.string.recovery_too_many_attempts)

    fun showCashManagementUserNotAbleToRecover(): RecoveryLookupUpdate = banner(R.string.recovery_cash_management_user)

    /**
     * Messages are joined one per line, so ["a", "b"] gives "a\nb". Unlike the enrollment screen,
     * the list itself is not kept.
     */
    fun showAuthyError(messages: List<String>): RecoveryLookupUpdate =
        { it.copy(showingProgress = false, bannerError = stringProviderForString(messages.joinToString("\n"))) }

    /**
     * Both call-institution errors use the UnableToUseRecoveryMethod type, as the not-enrolled
     * contact dialog does, so these dialogs differ only in their message.
     */
    fun showMultipleProfilesFoundError(institutionPhoneNumber: String): RecoveryLookupUpdate =
        callInstitution(R.string.recovery_multiple_profiles_found, institutionPhoneNumber)

    fun showNoPhoneOrEmailError(institutionPhoneNumber: String): RecoveryLookupUpdate =
        callInstitution(R.string.recovery_no_phone_or_email, institutionPhoneNumber)

    fun showUserNotEnrolled(): RecoveryLookupUpdate =
        dialog(RecoveryLookupDialogType.UserNotEnrolled, R.string.recovery_user_not_enrolled, R.string.ok, R.string.enroll_now)

    fun showUserNotEnrolledContactInstitution(): RecoveryLookupUpdate = dialog(
        RecoveryLookupDialogType.UnableToUseRecoveryMethod,
        R.string.recovery_user_not_enrolled_contact,
        R.string.contact_institution,
        R.string.cancel,
    )

    fun showNeedHelp(): RecoveryLookupUpdate =
        dialog(RecoveryLookupDialogType.NeedHelp, R.string.recovery_need_help, R.string.ok, R.string.contact_institution)

    /**
     * The phone number is passed as a format argument of the message resource. The buttons are
     * always contact-institution and cancel.
     */
    private fun callInstitution(message: Int, institutionPhoneNumber: String): RecoveryLookupUpdate = {
        it.copy(
            showingProgress = false,
            dialogType = RecoveryLookupDialogType.UnableToUseRecoveryMethod,
            dialogError = ConfirmationDialogViewState(
                cancelable = true,
                message = stringProviderForResource(message, institutionPhoneNumber),
                positiveButton = stringProviderForResource(R.string.contact_institution),
                negativeButton = stringProviderForResource(R.string.cancel),
            ),
        )
    }

    private fun banner(message: Int): RecoveryLookupUpdate =
        { it.copy(showingProgress = false, bannerError = stringProviderForResource(message)) }

    /**
     * Unlike the enrollment version, every dialog built here has a negative button.
     */
    private fun dialog(type: RecoveryLookupDialogType, message: Int, positive: Int, negative: Int): RecoveryLookupUpdate = {
        it.copy(
            showingProgress = false,
            dialogType = type,
            dialogError = ConfirmationDialogViewState(
                cancelable = true,
                message = stringProviderForResource(message),
                positiveButton = stringProviderForResource(positive),
                negativeButton = stringProviderForResource(negative),
            ),
        )
    }

    /**
     * If the state is on the by-account side, it comes back unchanged; otherwise the update is
     * applied to the username info. For example, updateUsername("x") on the initial state gives
     * Right with username "x".
     */
    private fun byUsername(update: (RecoveryLookupByUsernameInfo) -> RecoveryLookupByUsernameInfo): RecoveryLookupUpdate =
        { state -> state.lookupInfo.fold({ state }, { state.copy(lookupInfo = Either.Right(update(it))) }) }

    /**
     * The mirror of byUsername: a by-username state comes back unchanged, so updateIdentifier on
     * the initial state does nothing.
     */
    private fun byAccount(update: (RecoveryLookupByAccountInfo) -> RecoveryLookupByAccountInfo): RecoveryLookupUpdate =
        { state -> state.lookupInfo.fold({ state.copy(lookupInfo = Either.Left(update(it))) }, { state }) }
}
