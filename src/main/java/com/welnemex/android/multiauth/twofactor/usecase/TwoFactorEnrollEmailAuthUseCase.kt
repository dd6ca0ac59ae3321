package com.welnemex.android.multiauth.twofactor.usecase

import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.model.EmailEnrollmentResult
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Enrolls an email address for two-factor codes; the caller verifies it with the code sent there.
 */
class TwoFactorEnrollEmailAuthUseCase(
    private val twoFactorNetworkService: TwoFactorNetworkService,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<TwoFactorEnrollEmailAuthUseCase.Params, EmailEnrollmentResult>(dispatcherProvider) {

    data class Params(val email: String)

    override suspend fun run(params: Params): EmailEnrollmentResult =
        twoFactorNetworkService.enrollViaEmail(params.email)
}
