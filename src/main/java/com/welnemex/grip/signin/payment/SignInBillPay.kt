/*
 * Holds the state of the bill-pay credentials step and pure updates for it. Each function in
 * SignInBillPayStateUpdates returns a function that copies a SignInBillPayModelState with one
 * change, for the view state's owner to apply.
 */
package com.welnemex.grip.signin.payment

import androidx.lifecycle.LiveData
import com.welnemex.android.common.ui.StringProvider

/** The bill-pay link screens: the yes/no query and the bill-pay credentials. */
interface SignInBillPayViewModel {
    val viewState: LiveData<out SignInBillPayViewState>
    fun onBillPayQueryYes()
    fun onBillPayQueryNo()
    fun onSkipBillPayCredentials()
    fun onBillPayUsernameChanged(username: String)
    fun onBillPayPasswordChanged(password: String)
    fun onSubmitBillPayCredentials()
    fun onErrorAcknowledged()
}

interface SignInBillPayViewState {
    val billPayState: SignInBillPayModelState
}

data class SignInBillPayModelState(
    val username: String,
    val password: String,
    val showingProgress: Boolean,
    val error: StringProvider?,
) {
    /**
     * Blank means empty or whitespace only, so a username of only spaces keeps submit disabled, as
     * does any request in flight.
     */
    fun isValidToSubmit(): Boolean = !showingProgress && username.isNotBlank() && password.isNotBlank()
}

object SignInBillPayStateUpdates {
    fun updateUsername(username: String): (SignInBillPayModelState) -> SignInBillPayModelState = { it.copy(username = username) }

    fun updatePassword(password: String): (SignInBillPayModelState) -> SignInBillPayModelState = { it.copy(password = password) }

    /**
     * Starting a request also drops any error that is shown.
     */
    fun showProgress(): (SignInBillPayModelState) -> SignInBillPayModelState = { it.copy(showingProgress = true, error = null) }

    fun clearError(): (SignInBillPayModelState) -> SignInBillPayModelState = { it.copy(error = null) }
}
