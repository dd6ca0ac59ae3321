/*
 * Declares the view-model and view-state contracts of three recovery link screens: choosing the
 * channel, confirming the link was sent, and checking the opened link. Each screen's model state
 * is an immutable data class. The state-update objects hold functions from one state to the next,
 * made with copy. A private helper builds the generic error dialog that both the channel selection
 * and the link check start from.
 */
package com.welnemex.grip.user.recovery

import androidx.lifecycle.LiveData
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.grip.R

/** Where the recovery link is sent: the masked email or the masked phone the lookup returned. */
interface RecoveryMagicLinkChannelSelectionViewModel {
    /**
     * Declared as LiveData of out, so an implementation can expose LiveData of its own state type,
     * as long as that type includes this screen's state.
     */
    val viewState: LiveData<out RecoveryMagicLinkChannelSelectionViewState>
    fun onRecoveryMagicLinkChannelSelectionEmailSelected()
    fun onRecoveryMagicLinkChannelSelectionPhoneSelected()
    fun onRecoveryMagicLinkChannelSelectionUpClicked()
    fun onRecoveryMagicLinkChannelSelectionDialogClicked(type: DialogButton)
    fun onRecoveryMagicLinkChannelSelectionDialogCancelled()
}

interface RecoveryMagicLinkChannelSelectionViewState {
    val recoveryMagicLinkChannelSelectionState: RecoveryMagicLinkChannelSelectionModelState
}

data class RecoveryMagicLinkChannelSelectionModelState(
    val maskedEmail: String?,
    val maskedPhoneNumber: String?,
    val showingProgress: Boolean,
    val dialogError: ConfirmationDialogViewState?,
)

object RecoveryMagicLinkChannelSelectionStateUpdates {
    /**
     * Sets progress without clearing an earlier dialog.
     */
    fun showProgress(): (RecoveryMagicLinkChannelSelectionModelState) -> RecoveryMagicLinkChannelSelectionModelState =
        { it.copy(showingProgress = true) }

    fun showGenericError(): (RecoveryMagicLinkChannelSelectionModelState) -> RecoveryMagicLinkChannelSelectionModelState = {
        it.copy(showingProgress = false, dialogError = genericErrorDialog())
    }

    /**
     * Removes the dialog but leaves showingProgress as it is.
     */
    fun dismissError(): (RecoveryMagicLinkChannelSelectionModelState) -> RecoveryMagicLinkChannelSelectionModelState =
        { it.copy(dialogError = null) }
}

/** The link has been sent to [RecoveryMagicLinkSentModelState.maskedValue]; the user opens it from there. */
interface RecoveryMagicLinkSentViewModel {
    val viewState: LiveData<out RecoveryMagicLinkSentViewState>
    fun onRecoveryMagicLinkSentCloseClicked()
}

interface RecoveryMagicLinkSentViewState {
    val recoveryMagicLinkSentState: RecoveryMagicLinkSentModelState
}

data class RecoveryMagicLinkSentModelState(val maskedValue: String)

/** The opened link is being checked; a failed check offers another lookup or signing in. */
interface RecoveryMagicLinkVerifyViewModel {
    val viewState: LiveData<out RecoveryMagicLinkVerifyViewState>
    fun onRecoveryMagicLinkVerifyDialogClicked(type: DialogButton)
    fun onRecoveryMagicLinkVerifyDialogCancelled()
}

interface RecoveryMagicLinkVerifyViewState {
    val recoveryMagicLinkVerifyState: RecoveryMagicLinkVerifyModelState
}

data class RecoveryMagicLinkVerifyModelState(
    val showingProgress: Boolean,
    val dialogError: ConfirmationDialogViewState?,
)

object RecoveryMagicLinkVerifyStateUpdates {
    /**
     * Marked not cancelable, with recover-account and sign-in as its two buttons. The presses come
     * back through onRecoveryMagicLinkVerifyDialogClicked.
     */
    fun showVerificationError(): (RecoveryMagicLinkVerifyModelState) -> RecoveryMagicLinkVerifyModelState = {
        it.copy(
            showingProgress = false,
            dialogError = ConfirmationDialogViewState(
                cancelable = false,
                message = stringProviderForResource(R.string.recovery_magic_link_invalid),
                positiveButton = stringProviderForResource(R.string.recover_account),
                negativeButton = stringProviderForResource(R.string.sign_in),
            ),
        )
    }

    /**
     * Keeps the generic message from genericErrorDialog, but replaces its cancelable flag and its
     * single OK button with the recover and sign-in choices of the verification error.
     */
    fun showGenericError(): (RecoveryMagicLinkVerifyModelState) -> RecoveryMagicLinkVerifyModelState = {
        it.copy(
            showingProgress = false,
            dialogError = genericErrorDialog().copy(
                cancelable = false,
                positiveButton = stringProviderForResource(R.string.recover_account),
                negativeButton = stringProviderForResource(R.string.sign_in),
            ),
        )
    }
}

/**
 * Builds a new instance on each call. It is cancelable and has only an OK button, with no negative
 * button.
 */
private fun genericErrorDialog() = ConfirmationDialogViewState(
    cancelable = true,
    message = stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later),
    positiveButton = stringProviderForResource(R.string.ok),
)
