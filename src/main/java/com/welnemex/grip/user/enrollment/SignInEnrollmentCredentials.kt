package com.welnemex.grip.user.enrollment

import androidx.lifecycle.LiveData
import com.welnemex.android.common.ui.StringProvider

/** The enrollment screen where the new user picks a username and password, checked against the server's rules. */
interface SignInEnrollmentCredentialsViewModel {
    val viewState: LiveData<out SignInEnrollmentCredentialsViewState>
    fun onEnrollmentCredentialsUsernameUpdated(username: String)
    fun onEnrollmentCredentialsPasswordUpdated(password: String)
    fun onEnrollmentCredentialsUsernameRulesToggled()
    fun onEnrollmentCredentialsPasswordRulesToggled()
    fun onEnrollmentCredentialsErrorAcknowledged()
    fun onEnrollmentCredentialsNextClicked()
}

interface SignInEnrollmentCredentialsViewState {
    val enrollmentCredentialsState: SignInEnrollmentCredentialsModelState
}

/**
 * The rules of each field, whether they are shown, the rules the current values break, and
 * [canValidateUsernamePassword]: false once the server said it can't check this user's values while typing.
 */
data class SignInEnrollmentCredentialsModelState(
    val showingProgress: Boolean,
    val error: StringProvider?,
    val username: String,
    val password: String,
    val usernameRules: List<String>,
    val passwordRules: List<String>,
    val showUsernameRules: Boolean,
    val showPasswordRules: Boolean,
    val violatedUsernameRules: List<String>,
    val violatedPasswordRules: List<String>,
    val rulesTogglesVisible: Boolean,
    val canValidateUsernamePassword: Boolean,
    val validating: Boolean,
) {
    val nextEnabled: Boolean
        get() = !showingProgress && !validating && username.isNotBlank() && password.isNotBlank() &&
            violatedUsernameRules.isEmpty() && violatedPasswordRules.isEmpty()
}
