/*
 * Result types for two-factor calls, each a closed set that callers can match exhaustively.
 * Outcomes with a payload are data classes. Outcomes without one are singleton objects, matched by
 * value without is. Plain enums serve the calls whose outcomes carry no data. The high-risk case
 * is named differently across the types, so matching code must use each type's own name.
 */
package com.welnemex.android.multiauth.twofactor.model

import com.welnemex.android.signin.model.SuccessfulSignInResult

/**
 * NoEnrolledInfo carries no TwoFactorEnrollments at all, which sets it apart from a Success whose
 * list happens to be empty.
 */
sealed class GetTwoFactorEnrollmentsResult {
    data class Success(val enrollments: TwoFactorEnrollments) : GetTwoFactorEnrollmentsResult()
    object DoSError : GetTwoFactorEnrollmentsResult()
    object NoEnrolledInfo : GetTwoFactorEnrollmentsResult()
    object GenericFailure : GetTwoFactorEnrollmentsResult()
    object UnauthorizedUser : GetTwoFactorEnrollmentsResult()
}

sealed class VerifyAuthMethodResult {
    data class SuccessfulSignIn(val successfulSignIn: SuccessfulSignInResult) : VerifyAuthMethodResult()
    /**
     * The username may be null, so code handling a recovery must cope with its absence.
     */
    data class SuccessfulRecovery(val username: String?) : VerifyAuthMethodResult()
    object SuccessfulNewUserEnrollment : VerifyAuthMethodResult()
    object DoSError : VerifyAuthMethodResult()
    object GenericFailure : VerifyAuthMethodResult()
    object MustEnrollIn2FA : VerifyAuthMethodResult()
    object IncorrectCode : VerifyAuthMethodResult()
    /**
     * Called NeedsHighRiskAuth here, NEEDS_HIGH_RISK_AUTH in the enums, NeedsHighRisk in the
     * Symantec and authenticator-app results, and HighRiskAuthError for Authy.
     */
    object NeedsHighRiskAuth : VerifyAuthMethodResult()
    object UnauthorizedUser : VerifyAuthMethodResult()
}

enum class UpdateDefaultEnrollmentResult {
    SUCCESS,
    NEEDS_HIGH_RISK_AUTH,
    UNAUTHORIZED_USER,
    GENERIC_FAILURE,
}

/**
 * Has the same four values as UpdateDefaultEnrollmentResult and DeleteSymantecTokenResult, but it
 * is a separate type. TwoFactorDeleteEnrollmentUseCase treats only SUCCESS as a change to the
 * stored list.
 */
enum class DeleteAuthMethodResult {
    SUCCESS,
    NEEDS_HIGH_RISK_AUTH,
    UNAUTHORIZED_USER,
    GENERIC_FAILURE,
}

sealed class AuthyEnrollmentResult {
    /**
     * Success holds a complete TwoFactorAuthyEnrollment, the type that
     * TwoFactorEnrollmentsRepository.addEnrolledMethod accepts.
     */
    data class Success(val enrollment: TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment) : AuthyEnrollmentResult()
    data class AuthyError(val message: String?) : AuthyEnrollmentResult()
    object UnableToEnroll : AuthyEnrollmentResult()
    object DoSError : AuthyEnrollmentResult()
    object GenericFailure : AuthyEnrollmentResult()
    object HighRiskAuthError : AuthyEnrollmentResult()
    object UnauthorizedUser : AuthyEnrollmentResult()
}

sealed class SymantecEnrollmentResult {
    /**
     * Enrollment success returns the whole Symantec enrollment, with its credentialId and
     * enrolledOn.
     */
    data class Success(val enrollment: TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment) : SymantecEnrollmentResult()
    object InvalidCredential : SymantecEnrollmentResult()
    object DoSError : SymantecEnrollmentResult()
    object GenericFailure : SymantecEnrollmentResult()
    object NeedsHighRisk : SymantecEnrollmentResult()
    object UnauthorizedUser : SymantecEnrollmentResult()
}

sealed class SymantecAddTokenResult {
    /**
     * Adding a token returns only the SymantecCredentialId, not a full enrollment.
     */
    data class Success(val credentialId: SymantecCredentialId) : SymantecAddTokenResult()
    object InvalidCredential : SymantecAddTokenResult()
    object DoSError : SymantecAddTokenResult()
    object GenericFailure : SymantecAddTokenResult()
    object NeedsHighRisk : SymantecAddTokenResult()
    object UnauthorizedUser : SymantecAddTokenResult()
}

/**
 * Enrolling an authenticator app gives the secret the app must be set up with, before its first
 * code is verified.
 */
sealed class ExternalAuthAppEnrollmentResult {
    /**
     * All three fields are non-null on success; the enrollmentId is what
     * TwoFactorDeleteEnrollmentUseCase later takes to remove it.
     */
    data class Success(val enrollmentId: EnrollmentId, val secret: String, val nickname: String) : ExternalAuthAppEnrollmentResult()
    object DoSError : ExternalAuthAppEnrollmentResult()
    object GenericFailure : ExternalAuthAppEnrollmentResult()
    object NeedsHighRisk : ExternalAuthAppEnrollmentResult()
    object UnauthorizedUser : ExternalAuthAppEnrollmentResult()
}
