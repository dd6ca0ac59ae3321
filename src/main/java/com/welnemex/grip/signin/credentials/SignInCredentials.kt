/*
 * Declares the contract between the username-and-password screen and its view model, plus the
 * immutable state the screen renders. The screen pushes typed text through updateUsername and
 * updatePassword and reads credentialsState from viewState. The extra LiveData streams carry
 * one-off requests: a URL to open, and ResolvableApiException values that the screen resolves to
 * retrieve or store saved credentials with the Play services credentials API. The state is a data
 * class, so each change is a copy with some fields replaced.
 */
package com.welnemex.grip.signin.credentials

import android.app.Activity
import androidx.lifecycle.LiveData
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.api.ResolvableApiException
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

/** The username and password screen, with saved credentials, forgot, enrol and send-feedback. */
interface SignInCredentialsViewModel {
    val viewState: LiveData<out SignInCredentialsViewState>
    val launchUrl: LiveData<String>
    /**
     * Each value is an exception whose resolution the screen starts, which opens the system flow
     * for picking a saved credential.
     */
    val startIntentForCredentialsRetrieval: LiveData<ResolvableApiException>
    val startIntentForCredentialStorage: LiveData<ResolvableApiException>
    fun updateUsername(username: String)
    fun updatePassword(password: String)
    fun submitCredentials()
    fun onCredentialsDoneClicked()
    fun onErrorAcknowledged()
    fun onForgotClicked()
    fun onForgotAcknowledged()
    fun onContactInstitution()
    fun onLogoClicked()
    fun onSendFeedbackDismissed()
    fun onSendFeedback(activity: Activity)
    fun onPermissionRationaleAcknowledged()
    fun onEnrollNowClicked()
    fun onEnrollmentClicked()
    fun onNewAccountClicked()
    fun onResolveCredentials()
    fun onCredentialsResolved()
    fun showCredentialsProgress()
    fun hideCredentialsProgress()
    fun onRequestCredentials()
    fun signInWithRetrievedCredentials(apiCredential: Credential?)
}

interface SignInCredentialsViewState {
    val credentialsState: SignInCredentialsModelState
}

/**
 * The form, its progress and error, the forgot / send-feedback / permission-rationale dialogs,
 * and the saved-credential requests in flight. [errorEmitted] marks an error to announce.
 */
data class SignInCredentialsModelState(
    val username: String = "",
    val password: String = "",
    val showingProgress: Boolean = false,
    val forgotDialog: ConfirmationDialogViewState? = null,
    val showSendFeedbackDialog: Boolean = false,
    val showPermissionRationaleDialog: Boolean = false,
    val resolvingCredential: Boolean = false,
    val signInAttempts: Int = 0,
    val error: StringProvider? = null,
    val smartLockRequested: Boolean = false,
    val smartLockSaveRequested: Boolean = false,
    val biometricPromptShown: Boolean = false,
    val errorEmitted: Boolean = false,
    val requestingCredential: Boolean = false,
) {
    /**
     * Submitting needs both fields to be non-blank and no progress showing. Blank means empty or
     * whitespace only, so a password of two spaces keeps submit off, and a second tap while
     * showingProgress is true is refused.
     */
    fun isValidToSubmit(): Boolean = !showingProgress && username.isNotBlank() && password.isNotBlank()
}
