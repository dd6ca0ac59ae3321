/*
 * Enrolls with Authy through the network service and maps its AuthyEnrollmentResult onto this
 * class's Result, one case to one, keeping names and payloads. Success carries the complete
 * TwoFactorAuthyEnrollment, while phone enrollment returns only an id and a number. Nothing is
 * stored in TwoFactorEnrollmentsRepository by this call.
 */
package com.welnemex.android.multiauth.twofactor.usecase

import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.model.AuthyEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Enrolls the user with Authy, which needs both an email (the username) and a phone number.
 */
class TwoFactorEnrollmentAuthyUseCase(
    private val twoFactorNetworkService: TwoFactorNetworkService,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<TwoFactorEnrollmentAuthyUseCase.Params, TwoFactorEnrollmentAuthyUseCase.Result>(dispatcherProvider) {

    /**
     * Any DeliveryMethod is accepted, including NOT_RECOGNIZED_BY_CLIENT, and passed on as is.
     */
    data class Params(
        val username: String,
        val phone: String,
        val countryCode: String,
        val deliveryMethod: DeliveryMethod,
    )

    /**
     * Mirrors AuthyEnrollmentResult case for case, including the HighRiskAuthError name and the
     * nullable AuthyError message.
     */
    sealed class Result {
        data class Success(val enrollment: TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment) : Result()
        data class AuthyError(val message: String?) : Result()
        object UnableToEnroll : Result()
        object DoSError : Result()
        object GenericFailure : Result()
        object HighRiskAuthError : Result()
        object UnauthorizedUser : Result()
    }

    /**
     * Arguments go in username, phone, countryCode, deliveryMethod order. The enrollment and any
     * error message are copied through without change.
     */
    override suspend fun run(params: Params): Result =
        when (val result = twoFactorNetworkService.enrollViaAuthy(params.username, params.phone, params.countryCode, params.deliveryMethod)) {
            is AuthyEnrollmentResult.Success -> Result.Success(result.enrollment)
            is AuthyEnrollmentResult.AuthyError -> Result.AuthyError(result.message)
            AuthyEnrollmentResult.UnableToEnroll -> Result.UnableToEnroll
            AuthyEnrollmentResult.DoSError -> Result.DoSError
            AuthyEnrollmentResult.GenericFailure -> Result.GenericFailure
            AuthyEnrollmentResult.HighRiskAuthError -> Result.HighRiskAuthError
            AuthyEnrollmentResult.UnauthorizedUser -> Result.UnauthorizedUser
        }
}
