/*
 * Defines the outcomes the recovery use cases report as sealed classes, so callers can branch on
 * them exhaustively. It also holds the magic-link channel enum and two magic-link failure markers.
 * UserLookupRecoveryResult repeats the named cases of the 202 and 403 network types in
 * RecoveryNetworkModels. It adds UserNotEnrolled, MultipleProfilesFound, TooManyAttempts, MemoMode
 * and Failure, and has no NotRecognizedByClient case.
 */
package com.welnemex.android.recovery.usecase

import com.welnemex.android.signin.network.LoginResponse

sealed class UserLookupRecoveryResult {
    object MustVerifyOOB : UserLookupRecoveryResult()
    object MustEnrollIn2FA : UserLookupRecoveryResult()
    data class SelectMagicLinkDeliveryChannel(
        val maskedEmail: String?,
        val maskedPhoneNumber: String?,
    ) : UserLookupRecoveryResult()
    object UserNotEnrolled : UserLookupRecoveryResult()
    object MultipleProfilesFound : UserLookupRecoveryResult()
    object TooManyAttempts : UserLookupRecoveryResult()
    object MemoMode : UserLookupRecoveryResult()
    object CashManagementUserNotEnrolledIn2FA : UserLookupRecoveryResult()
    object UserHasNoMobilePhoneOrEmail : UserLookupRecoveryResult()
    data class AuthyError(val messages: List<String>) : UserLookupRecoveryResult()
    object Failure : UserLookupRecoveryResult()
}

sealed class ResetPasswordResult {
    /**
     * Only the Successful subtype of LoginResponse is accepted, so another kind of login response
     * cannot be wrapped as Success.
     */
    data class Success(val loginResponse: LoginResponse.Successful) : ResetPasswordResult()
    /**
     * Has the same shape as ValidateRecoveryPasswordErrorResult.ViolatedRules: a list of rule
     * strings.
     */
    data class PasswordInvalid(val violatedPasswordRules: List<String>) : ResetPasswordResult()
    object MemoMode : ResetPasswordResult()
    object Unauthorized : ResetPasswordResult()
    object Error : ResetPasswordResult()
}

/**
 * Just two outcomes; a failed send carries no reason.
 */
sealed class UserRecoveryMagicLinkSendResult {
    object Success : UserRecoveryMagicLinkSendResult()
    object Failure : UserRecoveryMagicLinkSendResult()
}

/**
 * toApiValue in RecoveryNetworkModels maps each constant to its wire string with an exhaustive
 * when.
 */
enum class UserRecoveryMagicLinkChannelType {
    EMAIL,
    SMS,
}

/**
 * The magic link was not accepted (expired, used or not this device's).
 */
object VerifyMagicLinkVerificationFailure

/**
 * The magic link could not be checked.
 */
object VerifyMagicLinkGenericFailure
