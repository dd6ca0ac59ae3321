package com.welnemex.android.multiauth.twofactor.usecase

import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.model.ExternalAuthAppEnrollmentResult
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Enrolls an authenticator app under a nickname; the result holds the secret to set the app up with.
 */
class TwoFactorEnrollmentExternalAppUseCase(
    private val twoFactorNetworkService: TwoFactorNetworkService,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<TwoFactorEnrollmentExternalAppUseCase.Params, ExternalAuthAppEnrollmentResult>(dispatcherProvider) {

    data class Params(val nickname: String)

    override suspend fun run(params: Params): ExternalAuthAppEnrollmentResult =
        twoFactorNetworkService.enrollViaExternalAuthApp(params.nickname.trim())
}
