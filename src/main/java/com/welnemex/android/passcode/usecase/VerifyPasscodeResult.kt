/*
 * Passcode check outcomes: success, a miss with attempts left, or sign-out.
 */
package com.welnemex.android.passcode.usecase

sealed class VerifyPasscodeResult {
    object Success : VerifyPasscodeResult()
    data class AttemptFailed(val attemptsRemaining: Int) : VerifyPasscodeResult()
    object SignOut : VerifyPasscodeResult()
}
