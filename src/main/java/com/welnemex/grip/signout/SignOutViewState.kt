package com.welnemex.grip.signout

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.user.model.SignOutReason
import com.welnemex.grip.R
import java.util.UUID

/** What a dialog's positive button does after a failed removal. */
sealed class SignOutErrorPositiveButtonStrategy {
    /** Asks again to delete the device and the user [localUserId], for the same [reason]. */
    data class RetryDelete(val localUserId: UUID, val reason: SignOutReason) : SignOutErrorPositiveButtonStrategy()
}

/** What a dialog's negative button does after a failed removal. */
sealed class SignOutErrorNegativeButtonStrategy {
    /** Closes the error and keeps the user. */
    object Dismiss : SignOutErrorNegativeButtonStrategy()
}

/**
 * The removal in progress ([progressMessage]) or the error dialog of a failed removal with what its
 * buttons do. A removal the user did not ask for can only be retried, not dismissed.
 */
data class SignOutViewState(
    val progressMessage: StringProvider?,
    val errorDialog: ConfirmationDialogViewState?,
    val positiveButtonStrategy: SignOutErrorPositiveButtonStrategy?,
    val negativeButtonStrategy: SignOutErrorNegativeButtonStrategy?,
) {
    companion object {
        fun showProgressUpdate(message: StringProvider, state: SignOutViewState): SignOutViewState =
            state.copy(progressMessage = message, errorDialog = null)

        fun clearErrorUpdate(state: SignOutViewState): SignOutViewState =
            SignOutViewState(null, null, null, null)

        fun showGenericFailureUpdate(
            userInitiated: Boolean,
            username: String,
            localUserId: UUID,
            reason: SignOutReason,
            state: SignOutViewState,
        ): SignOutViewState =
            failure(stringProviderForResource(R.string.sign_out_generic_failure, username), localUserId, reason, userInitiated)

        fun showNetworkFailureUpdate(
            localUserId: UUID,
            reason: SignOutReason,
            userInitiated: Boolean,
            state: SignOutViewState,
        ): SignOutViewState =
            failure(stringProviderForResource(R.string.sign_out_network_failure), localUserId, reason, userInitiated)

        private fun failure(
            message: StringProvider,
            localUserId: UUID,
            reason: SignOutReason,
            userInitiated: Boolean,
        ) = SignOutViewState(
            progressMessage = null,
            errorDialog = ConfirmationDialogViewState(
                cancelable = userInitiated,
                message = message,
                positiveButton = stringProviderForResource(R.string.sign_out_retry),
                negativeButton = if (userInitiated) stringProviderForResource(R.string.cancel) else null,
            ),
            positiveButtonStrategy = SignOutErrorPositiveButtonStrategy.RetryDelete(localUserId, reason),
            negativeButtonStrategy = if (userInitiated) SignOutErrorNegativeButtonStrategy.Dismiss else null,
        )
    }
}
