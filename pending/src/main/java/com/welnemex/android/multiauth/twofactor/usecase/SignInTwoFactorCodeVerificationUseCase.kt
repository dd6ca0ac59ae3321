package com.welnemex.android.multiauth.twofactor.usecase

import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.VerifyAuthMethod
import com.welnemex.android.multiauth.twofactor.model.VerifyAuthMethodResult
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import java.util.UUID

class SignInTwoFactorCodeVerificationUseCase(
    private val networkService: TwoFactorNetworkService,
    val signInSuccessProcessor: SignInSuccessProcessor,
    dispatchers: DispatcherProvider
) : SingleUseCase<SignInTwoFactorCodeVerificationUseCase.Params, SignInTwoFactorCodeVerificationUseCase.Result>(dispatchers) {

    data class Params(
        val method: VerifyAuthMethod,
        val code: String,
        val rememberDevice: Boolean?,
        val deleteExistingMethod: Boolean,
        val deliveryMethod: DeliveryMethod?,
        val pinsAndToken: String?
    )

    sealed class Result {
        /** After a new user enrollment, there is no username */
        data class Success(val username: String?): Result()
        data class ExistingUserFound(val localUserId: UUID): Result()
        object GenericFailure: Result()
        object DoSError: Result()
        object IncorrectCode: Result()
        object NeedsHighRiskAuth: Result()
        object MustEnrollIn2FA: Result()
        object UnauthorizedUser: Result()
    }

    override suspend fun run(params: Params): Result = with(params) {
        // Nullable rememberDevice, deliveryMethod and pinsAndToken are passed on
        // unchanged.
        val result = networkService.verifyViaAuthMethod(method, code, rememberDevice, deleteExistingMethod, deliveryMethod, pinsAndToken)
        // This when has no else branch, so every new VerifyAuthMethodResult case must be mapped
        // here before it compiles.
        return when (result) {
            is VerifyAuthMethodResult.SuccessfulSignIn -> {
                // processSuccess returns an Either. Left means the sign-in matched a user already
                // stored locally, so the caller gets that user's localId instead of Success. Right
                // yields the username from the sign-in payload.
                signInSuccessProcessor.processSuccess(result.successfulSignIn).fold(
                    ifLeft = { Result.ExistingUserFound(it.localId) },
                    ifRight = { Result.Success(result.successfulSignIn.user.username) }
                )
            }
            is VerifyAuthMethodResult.SuccessfulRecovery -> Result.Success(result.username)
            VerifyAuthMethodResult.SuccessfulNewUserEnrollment ->
                Result.Success(null)
            // Each failure maps one-to-one to the Result object of the same name.
            VerifyAuthMethodResult.GenericFailure -> Result.GenericFailure
            VerifyAuthMethodResult.DoSError -> Result.DoSError
            VerifyAuthMethodResult.IncorrectCode -> Result.IncorrectCode
            VerifyAuthMethodResult.NeedsHighRiskAuth -> Result.NeedsHighRiskAuth
            VerifyAuthMethodResult.MustEnrollIn2FA -> Result.MustEnrollIn2FA
            VerifyAuthMethodResult.UnauthorizedUser -> Result.UnauthorizedUser
        }
    }
}
