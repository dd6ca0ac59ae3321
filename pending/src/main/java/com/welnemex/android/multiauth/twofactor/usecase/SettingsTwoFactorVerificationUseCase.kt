package com.welnemex.android.multiauth.twofactor.usecase

import arrow.core.Either
import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.VerifyAuthMethod
import com.welnemex.android.multiauth.twofactor.model.VerifyAuthMethodResult
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Verifies a two-factor answer from the settings flow. A successful sign-in is handed to the
 * [SignInSuccessProcessor] before the username is returned.
 */
class SettingsTwoFactorVerificationUseCase(
  private val networkService: TwoFactorNetworkService,
  val signInSuccessProcessor: SignInSuccessProcessor,
  dispatchers: DispatcherProvider,
) : SingleUseCase<SettingsTwoFactorVerificationUseCase.Params, SettingsTwoFactorVerificationUseCase.Result>(
  dispatchers
) {

  data class Params(
    val verifyAuthMethod: VerifyAuthMethod,
    val answer: String,
    val rememberDevice: Boolean?,
    val setAsDefaultAuthMethod: Boolean,
    val defaultDeliveryMethod: DeliveryMethod?,
    val nuDetectPayload: String?,
  )

  sealed class Result {
    /**
     * username is null only after new-user enrollment, or when the recovery result's username is
     * itself null.
     */
    data class Success(val username: String?) : Result()
    object GenericFailure : Result()
    object DoSError : Result()
    object IncorrectCode: Result()
    object NeedsHighRiskAuth: Result()
    object UnauthorizedUser: Result()
  }

  override suspend fun run(params: Params): Result {
    val verifyAuthMethodResult = networkService.verifyViaAuthMethod(
      verifyAuthMethod = params.verifyAuthMethod,
      answer = params.answer,
      rememberDevice = params.rememberDevice,
      setAsDefaultAuthMethod = params.setAsDefaultAuthMethod,
      defaultDeliveryMethod = params.defaultDeliveryMethod,
      nuDetectPayload = params.nuDetectPayload,
    )
    when (verifyAuthMethodResult) {
      is VerifyAuthMethodResult.SuccessfulRecovery -> {
        // A recovery returns its username directly and never goes through the sign-in processor.
        return Result.Success(username = verifyAuthMethodResult.username)
      }
      is VerifyAuthMethodResult.SuccessfulSignIn -> {
        // The sign-in is processed before any username is returned. A Left result is not mapped to
        // a Result; error() throws IllegalStateException instead, because the settings flow runs
        // for the user who is already signed in.
        when (signInSuccessProcessor.processSuccess(verifyAuthMethodResult.successfulSignIn)) {
          is Either.Right -> Unit // NOOP
          is Either.Left -> error(
            "Existing user should not be detected from the settings flow, as this " +
              "would be the active user."
          )
        }
        return Result.Success(
          username = verifyAuthMethodResult.successfulSignIn.user.username
        )
      }
      // New-user enrollment carries no username, so Success holds null here.
      VerifyAuthMethodResult.SuccessfulNewUserEnrollment -> return Result.Success(username = null)
      VerifyAuthMethodResult.DoSError -> return Result.DoSError
      // MustEnrollIn2FA has no Result of its own, so callers see it as GenericFailure.
      VerifyAuthMethodResult.GenericFailure,
      VerifyAuthMethodResult.MustEnrollIn2FA -> return Result.GenericFailure
      VerifyAuthMethodResult.IncorrectCode -> return Result.IncorrectCode
      VerifyAuthMethodResult.NeedsHighRiskAuth -> return Result.NeedsHighRiskAuth
      VerifyAuthMethodResult.UnauthorizedUser -> return Result.UnauthorizedUser
    }
  }
}
