package com.welnemex.grip.user.recovery

import androidx.lifecycle.LiveData
import arrow.core.Either
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton

/** The recovery lookup screens: the user is found by username and email, or by member number and account. */
interface SignInRecoveryLookupViewModel {
    val viewState: LiveData<out SignInRecoveryLookupViewState>
    fun onRecoveryUserLookupUsernameUpdated(username: String)
    fun onRecoveryUserLookupEmailUpdated(email: String)
    fun onRecoveryUserLookupIdentifierUpdated(identifier: String)
    fun onRecoveryUserLookupAccountNumberUpdated(accountNumber: String)
    fun onRecoveryUserLookupNextClicked()
    fun onRecoveryUserLookupUpClicked()
    fun onRecoveryUserLookupNeedHelpClicked()
    fun onRecoveryUserLookupTryAnotherWayClicked()
    fun onRecoveryUserLookupErrorAcknowledged()
    fun onRecoveryUserLookupErrorActionClicked()
    fun onRecoveryUserLookupDialogClicked(type: DialogButton)
    fun onRecoveryUserLookupDialogCancelled()
}

interface SignInRecoveryLookupViewState {
    val recoveryLookupState: SignInRecoveryLookupModelState
}

/** Which recovery dialog is showing, so its buttons lead to enrollment or a call. */
enum class RecoveryLookupDialogType {
    UserNotEnrolled,
    NeedHelp,
    UnableToUseRecoveryMethod,
}

data class RecoveryLookupByAccountInfo(val identifier: String, val accountNumber: String)

data class RecoveryLookupByUsernameInfo(val username: String, val email: String)

/** [lookupInfo] holds the account fields (Left) or the username fields (Right), whichever way the user looks up. */
data class SignInRecoveryLookupModelState(
    val dialogError: ConfirmationDialogViewState?,
    val dialogType: RecoveryLookupDialogType?,
    val bannerError: StringProvider?,
    val lookupInfo: Either<RecoveryLookupByAccountInfo, RecoveryLookupByUsernameInfo>,
    val showingProgress: Boolean,
) {
    val nextEnabled: Boolean
        get() = !showingProgress && when (lookupInfo) {
            is Either.Left -> lookupInfo.value.identifier.isNotBlank() && lookupInfo.value.accountNumber.isNotBlank()
            is Either.Right -> lookupInfo.value.username.isNotBlank() && lookupInfo.value.email.isNotBlank()
        }
}
