/*
 * Enrolls a phone number through the network service and turns its PhoneEnrollmentResult into this
 * class's own Result. Each case maps to exactly one case with the same name, and Success keeps its
 * payload. Nothing is written to TwoFactorEnrollmentsRepository here. The returned enrollmentId is
 * what TwoFactorDeleteEnrollmentUseCase needs to remove the enrollment later.
 */
package com.welnemex.android.multiauth.twofactor.usecase

import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.model.EnrollmentId
import com.welnemex.android.multiauth.twofactor.model.PhoneEnrollmentResult
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Enrolls a phone number for two-factor codes. The enrollment is verified afterwards with a code
 * sent to the number.
 */
class TwoFactorEnrollPhoneAuthUseCase(
    private val twoFactorNetworkService: TwoFactorNetworkService,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<TwoFactorEnrollPhoneAuthUseCase.Params, TwoFactorEnrollPhoneAuthUseCase.Result>(dispatcherProvider) {

    /**
     * phone and countryCode are passed on unchanged, with no checks here; a bad number comes back
     * as InvalidPhoneNumber.
     */
    data class Params(val phone: String, val countryCode: String)

    sealed class Result {
        /**
         * phoneNumber comes from the network result, not from Params, and may be null.
         */
        data class Success(val enrollmentId: EnrollmentId, val phoneNumber: String?) : Result()
        object InvalidPhoneNumber : Result()
        object DuplicatePhoneNumber : Result()
        object UnableToEnroll : Result()
        object DoSError : Result()
        object GenericFailure : Result()
        object NeedsHighRisk : Result()
        object UnauthorizedUser : Result()
    }

    /**
     * There is no else branch, so each network case needs its own line here.
     */
    override suspend fun run(params: Params): Result =
        when (val result = twoFactorNetworkService.enrollViaPhone(params.phone, params.countryCode)) {
            is PhoneEnrollmentResult.Success -> Result.Success(result.enrollmentId, result.phoneNumber)
            PhoneEnrollmentResult.InvalidPhoneNumber -> Result.InvalidPhoneNumber
            PhoneEnrollmentResult.DuplicatePhoneNumber -> Result.DuplicatePhoneNumber
            PhoneEnrollmentResult.UnableToEnroll -> Result.UnableToEnroll
            PhoneEnrollmentResult.DoSError -> Result.DoSError
            PhoneEnrollmentResult.GenericFailure -> Result.GenericFailure
            PhoneEnrollmentResult.NeedsHighRisk -> Result.NeedsHighRisk
            PhoneEnrollmentResult.UnauthorizedUser -> Result.UnauthorizedUser
        }
}
