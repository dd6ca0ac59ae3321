package com.welnemex.android.user.model

import java.util.UUID

sealed class SignOutReason {
    object SignOut : SignOutReason()
    object RemoveRequested : SignOutReason()
    object RecoveryRequested : SignOutReason()
    object ForgotPasscode : SignOutReason()
    object ExceededPasscodeAttempts : SignOutReason()
    object AccountLocked : SignOutReason()
    object IncompleteSignIn : SignOutReason()
    object DatabaseNotCreated : SignOutReason()

    /**
     * [userIdForSwitch] is the local id of the already signed-in user to switch to, if any.
     */
    data class ExistingUser(val userIdForSwitch: UUID?) : SignOutReason()

    /**
     * `SignOutReason.Unauthorized` on its own is the plain case (automatic time updates on).
     */
    open class Unauthorized(val autoTimeUpdatesEnabled: Boolean) : SignOutReason() {
        companion object : Unauthorized(autoTimeUpdatesEnabled = true)

        override fun toString() = "Unauthorized(autoTimeUpdatesEnabled=$autoTimeUpdatesEnabled)"
    }
}
