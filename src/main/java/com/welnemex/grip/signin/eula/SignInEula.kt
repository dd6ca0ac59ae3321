package com.welnemex.grip.signin.eula

import androidx.lifecycle.LiveData
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.grip.R

/** The licence agreement screen: accepting asks for confirmation, confirming moves on. */
interface SignInEulaViewModel {
    val viewState: LiveData<out SignInEulaViewState>
    fun onAcceptEula()
    fun onEulaDialogClicked(type: DialogButton)
    fun onEulaDialogCancelled()
}

interface SignInEulaViewState {
    val eulaState: SignInEulaModelState
}

/** [eulaId] is the agreement being shown and [eulaText] its text; [confirmation] is the accept dialog. */
data class SignInEulaModelState(
    val eulaId: String,
    val confirmation: ConfirmationDialogViewState?,
    val eulaText: String,
)

object SignInEulaStateUpdates {
    fun showConfirmation(): (SignInEulaModelState) -> SignInEulaModelState = { it.copy(confirmation = eulaConfirmationDialog()) }

    fun hideConfirmation(): (SignInEulaModelState) -> SignInEulaModelState = { it.copy(confirmation = null) }
}

/** Asks the user to confirm accepting the agreement; the sign-in step and the after-login prompt both show it. */
fun eulaConfirmationDialog(): ConfirmationDialogViewState = ConfirmationDialogViewState(
    cancelable = true,
    title = stringProviderForResource(R.string.eula_confirmation_title),
    message = stringProviderForResource(R.string.eula_confirmation_message),
    positiveButton = stringProviderForResource(R.string.eula_accept),
    negativeButton = stringProviderForResource(R.string.eula_decline),
)
