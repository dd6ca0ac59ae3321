/*
 * Builds the credentials screen's state transitions as functions from one
 * SignInCredentialsModelState to the next. A caller can therefore create an update now and apply
 * it to whichever state is current later. Each update copies the state and changes only the fields
 * it names; all other fields carry over.
 */
package com.welnemex.grip.login

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.grip.R
import com.welnemex.grip.signin.credentials.SignInCredentialsModelState

/**
 * An update applied twice gives the same state as applying it once, except for showSubmitting,
 * which counts attempts.
 */
private typealias CredentialsUpdate = (SignInCredentialsModelState) -> SignInCredentialsModelState

/** Changes of the credentials screen's state. */
object CredentialsStateUpdates {
    fun updateUsername(newUsername: String): CredentialsUpdate = { it.copy(username = newUsername) }

    fun updatePassword(newPassword: String): CredentialsUpdate = { it.copy(password = newPassword) }

    /** A submission counts as a sign-in attempt and clears the previous error. */
    fun showSubmitting(): CredentialsUpdate =
        { it.copy(showingProgress = true, error = null, errorEmitted = false, signInAttempts = it.signInAttempts + 1) }

    /**
     * Stops progress as it sets the message. isEmitted is stored as errorEmitted and is false
     * unless the caller passes true.
     */
    fun showError(errorMessage: StringProvider, isEmitted: Boolean = false): CredentialsUpdate =
        { it.copy(showingProgress = false, error = errorMessage, errorEmitted = isEmitted) }

    /**
     * Unlike showError, this leaves showingProgress untouched.
     */
    fun clearError(): CredentialsUpdate = { it.copy(error = null, errorEmitted = false) }

    /**
     * Builds a cancelable dialog whose positive button contacts the institution and whose negative
     * button is OK.
     */
    fun showForgotDialog(): CredentialsUpdate = {
        it.copy(
            forgotDialog = ConfirmationDialogViewState(
                cancelable = true,
                title = stringProviderForResource(R.string.forgot_credentials_title),
                message = stringProviderForResource(R.string.forgot_credentials_message),
                positiveButton = stringProviderForResource(R.string.contact_institution),
                negativeButton = stringProviderForResource(R.string.ok),
            ),
        )
    }

    fun hideForgotDialog(): CredentialsUpdate = { it.copy(forgotDialog = null) }

    fun updateSendFeedback(): CredentialsUpdate = { it.copy(showSendFeedbackDialog = true) }

    fun dismissSendFeedbackDialog(): CredentialsUpdate = { it.copy(showSendFeedbackDialog = false) }

    fun showPermissionRationaleDialog(): CredentialsUpdate = { it.copy(showPermissionRationaleDialog = true) }

    fun dismissPermissionRationaleDialog(): CredentialsUpdate = { it.copy(showPermissionRationaleDialog = false) }

    /**
     * No update here ever resets smartLockRequested. resolvingCredential, by contrast, is turned
     * off by finishResolvingCredentials.
     */
    fun resolveCredentials(): CredentialsUpdate = { it.copy(resolvingCredential = true, smartLockRequested = true) }

    fun finishResolvingCredentials(): CredentialsUpdate = { it.copy(resolvingCredential = false) }

    fun showRequestingCredential(): CredentialsUpdate = { it.copy(requestingCredential = true) }

    fun hideRequestingCredential(): CredentialsUpdate = { it.copy(requestingCredential = false) }
}
