/*
 * Declares the enrollment service and the results of each of its steps. Each call returns an
 * RxJava Single of a sealed result, so callers handle every outcome, failure included, as a value.
 * The companion builds the default implementation from the API, token storage, error handler, task
 * manager and sign-in processor.
 */
package com.welnemex.android.enrollment.usecase

import com.welnemex.android.enrollment.model.EnrollmentCredentials
import com.welnemex.android.enrollment.network.CredentialViolations
import com.welnemex.android.enrollment.network.UserEnrollmentApi
import com.welnemex.android.enrollment.network.UserLookupNetworkRequest
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.signin.network.LoginResponse
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import io.reactivex.Single

/**
 * New-user enrollment: look the person up, create credentials that meet the rules, enroll.
 */
interface UserEnrollmentService {
    fun userLookup(lookupRequest: UserLookupNetworkRequest): Single<UserLookupResult>

    fun getCredentialsRules(): Single<CredentialsRulesResult>

    fun validateCredentials(enrollmentCredentials: EnrollmentCredentials): Single<CredentialsValidationResult>

    fun enrollUser(enrollmentCredentials: EnrollmentCredentials): Single<EnrollmentResult>

    companion object {
        // Callers receive only the interface; the concrete class stays behind this factory.
        fun newInstance(
            api: UserEnrollmentApi,
            tokenLocalDataSource: TokenLocalDataSource,
            errorHandler: DefaultApiErrorHandler,
            taskManager: TaskManager,
            signInSuccessProcessor: SignInSuccessProcessor,
        ): UserEnrollmentService =
            BaseUserEnrollmentService(api, tokenLocalDataSource, errorHandler, taskManager, signInSuccessProcessor)
    }
}

/**
 * The 202 body of the user lookup.
 */
data class NetworkEnrollmentResponse(val challengeType: String?)

/**
 * Outcomes of the lookup. MismatchPhoneNumber, UnknownAge, AgeRestriction and AuthyError carry the
 * same data as the 403 body variants.
 */
sealed class UserLookupResult {
    object MustEnrollInTwoFA : UserLookupResult()
    object MustVerifyOOB : UserLookupResult()
    object MismatchPhoneNumber : UserLookupResult()
    object UnknownAge : UserLookupResult()
    data class AgeRestriction(val minimumAge: Int) : UserLookupResult()
    object NoUserFound : UserLookupResult()
    object UserAlreadyEnrolled : UserLookupResult()
    object TooManyAttempts : UserLookupResult()
    object MemoMode : UserLookupResult()
    data class AuthyError(val messages: List<String>) : UserLookupResult()
    object Failure : UserLookupResult()
}

/**
 * Success holds the same two rule lists as GetEnrollmentCredentialsRulesApiResult.
 */
sealed class CredentialsRulesResult {
    data class Success(val username: List<String>, val password: List<String>) : CredentialsRulesResult()
    object Unauthorized : CredentialsRulesResult()
    object Failure : CredentialsRulesResult()
}

/**
 * CredentialsInvalid holds per-field violations in the shape of the 400 body's ViolatedRules.
 * ValidationNotAvailableForUser is kept apart from Failure.
 */
sealed class CredentialsValidationResult {
    object CredentialsValid : CredentialsValidationResult()
    data class CredentialsInvalid(
        val username: CredentialViolations,
        val password: CredentialViolations,
    ) : CredentialsValidationResult()
    object Unauthorized : CredentialsValidationResult()
    object ValidationNotAvailableForUser : CredentialsValidationResult()
    object Failure : CredentialsValidationResult()
}

/**
 * Success carries a successful login response. Invalid credentials can be reported at this step
 * too, not only by validation.
 */
sealed class EnrollmentResult {
    data class Success(val loginResponse: LoginResponse.Successful) : EnrollmentResult()
    data class CredentialsInvalid(
        val username: CredentialViolations,
        val password: CredentialViolations,
    ) : EnrollmentResult()
    object Unauthorized : EnrollmentResult()
    object MemoMode : EnrollmentResult()
    object Failure : EnrollmentResult()
}
