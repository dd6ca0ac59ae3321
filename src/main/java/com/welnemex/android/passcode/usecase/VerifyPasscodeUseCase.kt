/*
 * Checks an entered passcode against the current user's stored passcode, keeping a persisted count
 * of consecutive misses in UserAuthRepository.
 */
package com.welnemex.android.passcode.usecase

import com.welnemex.android.persistence.UserAuthRepository
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class VerifyPasscodeUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val userAuthRepository: UserAuthRepository,
    dispatcherProvider: DispatcherProvider
) : SingleUseCase<String, VerifyPasscodeResult>(dispatcherProvider) {

    override suspend fun run(params: String): VerifyPasscodeResult {
        val user = requireCurrentUserUseCase.run()
        return if (user.passcode == params) {
            userAuthRepository.setNumberOfAttempts(0)
            VerifyPasscodeResult.Success
        } else {
            // The count rises by one per miss and resets to zero on a match; for example, a stored
            // 2 becomes 3 and gives AttemptFailed(2).
            val attempts = userAuthRepository.getNumberOfAttempts() + 1
            userAuthRepository.setNumberOfAttempts(attempts)
            when {
                // Using >= means SignOut is also returned if the stored count was already at or
                // beyond four.
                attempts >= 5 -> VerifyPasscodeResult.SignOut
                else -> VerifyPasscodeResult.AttemptFailed(5 - attempts)
            }
        }
    }
}
