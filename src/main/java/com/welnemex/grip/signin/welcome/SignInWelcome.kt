/*
 * The welcome step's state is only an optional error. Each update returns a function that copies
 * the state, clearing the error or setting it to a string resource.
 */
package com.welnemex.grip.signin.welcome

import androidx.lifecycle.LiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.grip.R

/** The welcome screen shown while the first sync runs; it only shows a sync or connection error. */
interface SignInWelcomeViewModel {
    val viewState: LiveData<out SignInWelcomeViewState>
    fun onErrorAcknowledged()
}

interface SignInWelcomeViewState {
    val welcomeState: SignInWelcomeModelState
}

data class SignInWelcomeModelState(val error: StringProvider?)

object SignInWelcomeStateUpdates {
    fun clearError(): (SignInWelcomeModelState) -> SignInWelcomeModelState = { it.copy(error = null) }

    /**
     * Replaces any error already shown, so at most one message is kept.
     */
    fun showSyncError(): (SignInWelcomeModelState) -> SignInWelcomeModelState =
        { it.copy(error = stringProviderForResource(R.string.sign_in_sync_error)) }

    fun showConnectionError(): (SignInWelcomeModelState) -> SignInWelcomeModelState =
        { it.copy(error = stringProviderForResource(R.string.sign_in_connection_error)) }
}
