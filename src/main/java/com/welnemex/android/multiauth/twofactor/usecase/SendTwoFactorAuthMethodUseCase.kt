package com.welnemex.android.multiauth.twofactor.usecase

import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.SendAuthMethod
import com.welnemex.android.multiauth.twofactor.model.SendAuthMethodResult
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class SendTwoFactorAuthMethodUseCase(
    private val twoFactorNetworkService: TwoFactorNetworkService,
    dispatcherProvider: DispatcherProvider
) : SingleUseCase<SendTwoFactorAuthMethodUseCase.Params, SendTwoFactorAuthMethodUseCase.Result>(dispatcherProvider) {

    override suspend fun run(params: Params): Result {
        return when (val result = twoFactorNetworkService.sendViaAuthMethod(params.method, params.enrollmentId, params.deliveryMethod)) {
            SendAuthMethodResult.Success -> Result.Success
            SendAuthMethodResult.DosError -> Result.DosError
            SendAuthMethodResult.UnauthorizedUser -> Result.UnauthorizedUser
            is SendAuthMethodResult.MethodRejected -> Result.MethodRejected(result.withPhone)
            SendAuthMethodResult.GenericFailure -> Result.GenericFailure
        }
    }

    /**
     * enrollmentId and deliveryMethod may be null. A null is forwarded to sendViaAuthMethod as-is,
     * with no default applied here.
     */
    data class Params(
        val method: SendAuthMethod,
        val enrollmentId: String?,
        val deliveryMethod: DeliveryMethod?
    )

    sealed class Result {
        data class MethodRejected(val withPhone: String) : Result()
        object Success : Result()
        object DosError : Result()
        object UnauthorizedUser : Result()
        object GenericFailure : Result()
    }
}
