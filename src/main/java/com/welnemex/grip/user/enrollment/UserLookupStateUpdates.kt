/*
 * Builds the enrollment lookup screen's state changes as functions from one model state to the
 * next, each made with copy so the old state is left unchanged. The field updates store the typed
 * values, and showProgress marks a request as running. The error functions put a message either in
 * the banner or in a confirmation dialog that is tagged with a dialog type.
 */
package com.welnemex.grip.user.enrollment

import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForString
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.grip.R

private typealias UserLookupUpdate = (SignInUserLookupModelState) -> SignInUserLookupModelState

/** Changes of the enrollment lookup screen's state. Every result ends the progress. */
object UserLookupStateUpdates {
    fun updateIdentifier(identifier: String): UserLookupUpdate = { it.copy(identifier = identifier) }

    fun updateAccountNumber(accountNumber: String): UserLookupUpdate = { it.copy(accountNumber = accountNumber) }

    fun updateEmail(email: String): UserLookupUpdate = { it.copy(email = email) }

    /**
     * Keeps the text as typed for the field and also stores a digits-only copy. For example,
     * "(555) 010-2030" gives "5550102030", and text with no digits gives an empty string.
     */
    fun updatePhone(phone: String): UserLookupUpdate = { it.copy(phone = phone, sanitizedPhoneNumber = phone.filter(Char::isDigit)) }

    /**
     * Clears the banner and authyErrorMessages but leaves any open dialog in place.
     */
    fun showProgress(): UserLookupUpdate = { it.copy(showingProgress = true, bannerError = null, authyErrorMessages = null) }

    /**
     * Leaves showingProgress as it is, and sets the dialog type back to DEFAULT rather than null.
     */
    fun dismissError(): UserLookupUpdate =
        { it.copy(bannerError = null, dialogError = null, dialogType = UserLookupDialogType.DEFAULT, authyErrorMessages = null) }

    fun showGenericError(): UserLookupUpdate = banner(R.string.oops_something_went_wrong_please_try_again_later)

    fun showMemoModeError(): UserLookupUpdate = banner(R.string.memo_mode_error_message)

    fun showPhoneNumberMismatchError(): UserLookupUpdate = banner(R.string.enrollment_phone_number_mismatch)

    /**
     * The messages are joined one per line, so ["a", "b"] gives "a\nb". The list itself is also
     * kept in authyErrorMessages.
     */
    fun showAuthyError(messages: List<String>): UserLookupUpdate = {
        it.copy(
            showingProgress = false,
            bannerError = stringProviderForString(messages.joinToString("\n")),
            authyErrorMessages = messages,
        )
    }

    /**
     * Shares the CONTACT_US type with the too-many-attempts dialog, so the two differ only in
     * their message.
     */
    fun showNoUserFoundError(): UserLookupUpdate =
        dialog(UserLookupDialogType.CONTACT_US, R.string.enrollment_no_user_found, R.string.contact_institution, R.string.cancel)

    fun showTooManyAttemptsError(): UserLookupUpdate =
        dialog(UserLookupDialogType.CONTACT_US, R.string.enrollment_too_many_attempts, R.string.contact_institution, R.string.cancel)

    /**
     * Passing null as the negative button gives a dialog whose only button is sign-in.
     */
    fun showUserAlreadyEnrolledErrorTryLoggingIn(): UserLookupUpdate =
        dialog(UserLookupDialogType.ALREADY_ENROLLED, R.string.enrollment_already_enrolled, R.string.sign_in, null)

    fun showUserAlreadyEnrolledErrorTryToRecover(): UserLookupUpdate = dialog(
        UserLookupDialogType.ALREADY_ENROLLED_WITH_RECOVERY,
        R.string.enrollment_already_enrolled_recover,
        R.string.recover_account,
        R.string.sign_in,
    )

    /**
     * Sets the banner without clearing dialogError, so an open dialog stays in the state.
     */
    private fun banner(message: Int): UserLookupUpdate =
        { it.copy(showingProgress = false, bannerError = stringProviderForResource(message)) }

    private fun dialog(type: UserLookupDialogType, message: Int, positive: Int, negative: Int?): UserLookupUpdate = {
        it.copy(
            showingProgress = false,
            dialogType = type,
            dialogError = ConfirmationDialogViewState(
                cancelable = true,
                message = stringProviderForResource(message),
                positiveButton = stringProviderForResource(positive),
                negativeButton = negative?.let { id -> stringProviderForResource(id) },
            ),
        )
    }
}
