/*
 * Turns a sign-in state into one that holds the locked-account confirmation dialog, whose strings
 * offer a password reset or cancel.
 */
package com.welnemex.grip.signin

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.grip.R

/**
 * As a stateless function object, it can be passed wherever a state-to-state update function is
 * expected.
 */
object ShowAccountLockedErrorUpdate : (SignInModelState) -> SignInModelState {
    override fun invoke(it: SignInModelState): SignInModelState {
        // copy keeps every other field of the incoming state and sets the dialog view state and
        // dialog type in one step, so the returned state never pairs this dialog with another
        // type.
        return it.copy(
            dialogViewState =
                ConfirmationDialogViewState(
                    true,
                    StringProvider.stringProviderForResource(R.string.your_account_is_locked),
                    StringProvider.stringProviderForResource(R.string.account_needs_recovery_message),
                    StringProvider.stringProviderForResource(R.string.reset_password),
                    StringProvider.stringProviderForResource(R.string.cancel),
                ),
            dialogType = SignInDialogType.ACCOUNT_LOCKED_ACTION_RESET,
        )
    }
}
