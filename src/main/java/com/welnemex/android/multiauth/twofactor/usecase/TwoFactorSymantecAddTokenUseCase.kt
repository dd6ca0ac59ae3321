/*
 * Sends one add-token request: run trims the credential id and passes it to
 * TwoFactorNetworkService.addSymantecToken, returning the service's result unchanged.
 */
package com.welnemex.android.multiauth.twofactor.usecase

import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.model.SymantecAddTokenResult
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Adds another Symantec VIP token to a user already enrolled with Symantec.
 */
class TwoFactorSymantecAddTokenUseCase(
    private val twoFactorNetworkService: TwoFactorNetworkService,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<TwoFactorSymantecAddTokenUseCase.Params, SymantecAddTokenResult>(dispatcherProvider) {

    data class Params(val credentialId: String)

    /**
     * Trimming drops surrounding whitespace, so " ABC123 " is sent as "ABC123", and an id of only
     * spaces is sent empty.
     */
    override suspend fun run(params: Params): SymantecAddTokenResult =
        twoFactorNetworkService.addSymantecToken(params.credentialId.trim())
}
