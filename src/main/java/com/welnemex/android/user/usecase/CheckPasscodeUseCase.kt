/*
 * Checks a passcode against the stored current user's passcode, and throws when no user is stored.
 */
package com.welnemex.android.user.usecase

import com.welnemex.android.user.model.Passcode

class CheckPasscodeUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase
) {

    suspend fun run(passcode: Passcode): Boolean =
        requireCurrentUserUseCase.run().passcode == passcode.value
}
