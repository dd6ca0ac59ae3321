package com.welnemex.grip.signin.password

import androidx.lifecycle.LiveData
import com.welnemex.grip.password.PasswordManagementViewState

/** The new-password screen of the sign-in flow: forced change at sign-in, or reset at recovery. */
interface SignInPasswordManagementViewModel {
    val viewState: LiveData<out SignInPasswordManagementViewState>
    fun onNewPasswordUpdated(newPassword: String)
    fun onSubmitPasswordClicked()
    fun onPasswordRulesToggled()
    fun onErrorAcknowledged()
}

interface SignInPasswordManagementViewState {
    val passwordManagementState: PasswordManagementViewState
}
