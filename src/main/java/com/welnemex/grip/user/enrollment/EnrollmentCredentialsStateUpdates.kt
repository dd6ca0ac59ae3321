/*
 * Describes each change to the enrollment credentials screen's state as a function from the old
 * SignInEnrollmentCredentialsModelState to a new copy, so a caller can apply the changes in turn
 * to the current state. The progress and validating flags are turned on by the start functions and
 * off by the result functions. Validation results are checked against the values they were
 * computed for. If the user has typed since, the result is dropped.
 */
package com.welnemex.grip.user.enrollment

import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.enrollment.model.EnrollmentCredentials
import com.welnemex.android.enrollment.usecase.EnrollmentResult
import com.welnemex.grip.R

/**
 * The type every builder below returns. Applying it copies the state and leaves its input
 * unchanged.
 */
private typealias EnrollmentCredentialsUpdate =
    (SignInEnrollmentCredentialsModelState) -> SignInEnrollmentCredentialsModelState

/** Changes of the enrollment credentials screen's state. */
object EnrollmentCredentialsStateUpdates {
    fun updateUsername(username: String): EnrollmentCredentialsUpdate = { it.copy(username = username) }

    fun updatePassword(password: String): EnrollmentCredentialsUpdate = { it.copy(password = password) }

    fun showProgress(): EnrollmentCredentialsUpdate = { it.copy(showingProgress = true) }

    /**
     * Showing the rules also ends the progress that showProgress started, and hiding them ends it
     * the same way.
     */
    fun showCredentialsRulesToggles(usernameRules: List<String>, passwordRules: List<String>): EnrollmentCredentialsUpdate = {
        it.copy(showingProgress = false, usernameRules = usernameRules, passwordRules = passwordRules, rulesTogglesVisible = true)
    }

    fun hideCredentialsRulesToggles(): EnrollmentCredentialsUpdate = { it.copy(showingProgress = false, rulesTogglesVisible = false) }

    /**
     * Flips the current value, so two toggles return it to where it was.
     */
    fun toggleUsernameRules(): EnrollmentCredentialsUpdate = { it.copy(showUsernameRules = !it.showUsernameRules) }

    fun togglePasswordRules(): EnrollmentCredentialsUpdate = { it.copy(showPasswordRules = !it.showPasswordRules) }

    /**
     * Sets validating, which keeps Next disabled until a result for the same values clears it.
     */
    fun startCredentialsValidationRequest(): EnrollmentCredentialsUpdate = { it.copy(validating = true) }

    /**
     * Also ends validating, so a user whose values can't be checked while typing is not left
     * waiting for a result.
     */
    fun setValidationAvailableForUser(available: Boolean): EnrollmentCredentialsUpdate =
        { it.copy(canValidateUsernamePassword = available, validating = false) }

    /** A result for values that have since changed is left to the newer check, which alone ends the validation. */
    fun showValidationErrors(
        violatedUsernameRules: List<String>,
        violatedPasswordRules: List<String>,
        credentials: EnrollmentCredentials,
    ): EnrollmentCredentialsUpdate = {
        if (it.matches(credentials)) {
            // validating ends only here, so a stale result leaves it true and Next stays off until
            // the newer check returns.
            it.copy(validating = false, violatedUsernameRules = violatedUsernameRules, violatedPasswordRules = violatedPasswordRules)
        } else {
            // For example, a result for the username "ab" that arrives after the user typed "abc"
            // returns the state unchanged.
            it
        }
    }

    fun clearValidationErrors(credentials: EnrollmentCredentials): EnrollmentCredentialsUpdate = {
        if (it.matches(credentials)) {
            // Empty lists mean no broken rules, which Next needs before it is enabled.
            it.copy(validating = false, violatedUsernameRules = emptyList(), violatedPasswordRules = emptyList())
        } else {
            it
        }
    }

    /**
     * Clears any shown error before a new submission.
     */
    fun startSubmission(): EnrollmentCredentialsUpdate = { it.copy(showingProgress = true, error = null) }

    /**
     * The rules the server reports broken after a submission are written without the matches
     * check, and the progress ends. validating is left as it is.
     */
    fun showSubmissionInvalidCredentials(result: EnrollmentResult.CredentialsInvalid): EnrollmentCredentialsUpdate = {
        it.copy(
            showingProgress = false,
            violatedUsernameRules = result.username.violatedRules,
            violatedPasswordRules = result.password.violatedRules,
        )
    }

    /**
     * The error is kept as a resource provider and turned into text by the screen.
     */
    fun showSubmissionFailure(): EnrollmentCredentialsUpdate = {
        it.copy(showingProgress = false, error = stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later))
    }

    fun acknowledgeGenericError(): EnrollmentCredentialsUpdate = { it.copy(error = null) }

    /**
     * Both fields must equal the checked values exactly, with no trimming.
     */
    private fun SignInEnrollmentCredentialsModelState.matches(credentials: EnrollmentCredentials) =
        username == credentials.username && password == credentials.password
}
