/*
 * Sends one enrollment request: run trims the credential id and passes it to
 * TwoFactorNetworkService.enrollViaSymantec, returning the service's result unchanged.
 */
package com.welnemex.android.multiauth.twofactor.usecase

import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.model.SymantecEnrollmentResult
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Enrolls a Symantec VIP credential, named by the id shown in the user's VIP app.
 */
class TwoFactorSymantecEnrollmentUseCase(
    private val twoFactorNetworkService: TwoFactorNetworkService,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<TwoFactorSymantecEnrollmentUseCase.Params, SymantecEnrollmentResult>(dispatcherProvider) {

    data class Params(val credentialId: String)

    /**
     * A pasted id with a trailing space or newline, such as "ABC123\n", reaches the server as
     * "ABC123".
     */
    override suspend fun run(params: Params): SymantecEnrollmentResult =
        twoFactorNetworkService.enrollViaSymantec(params.credentialId.trim())
}
