/*
 * Turns enrollment API responses into sealed result values for four steps: user lookup, credential
 * rules, credential validation and enrollment. Each method passes the API Single through the task
 * manager transformer and then switches on the HTTP status code, decoding the body into a typed
 * outcome where one is needed. Unexpected responses are reported with errorHandler.handleResponse
 * and become Failure. Errors raised upstream or inside the mapping are passed to
 * errorHandler.handleError and replaced with Failure, so callers get a result value instead of an
 * error signal. Lookup clears the stored JWT when subscribed, and enrollment passes a successful
 * login to signInSuccessProcessor before reporting Success.
 */
package com.welnemex.android.enrollment.usecase

import com.welnemex.android.enrollment.model.EnrollmentCredentials
import com.welnemex.android.enrollment.network.CredentialsValidationBadRequest
import com.welnemex.android.enrollment.network.GetEnrollmentCredentialsRulesApiResult
import com.welnemex.android.enrollment.network.UserEnrollmentApi
import com.welnemex.android.enrollment.network.UserLookupForbiddenFailure
import com.welnemex.android.enrollment.network.UserLookupNetworkRequest
import com.welnemex.android.network.body
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.network.taskmanager.TaskManagerUtil
import com.welnemex.android.signin.network.LoginResponse
import com.welnemex.android.signin.network.ServiceUnavailableError
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import io.reactivex.Single

class BaseUserEnrollmentService(
    val api: UserEnrollmentApi,
    val tokenLocalDataSource: TokenLocalDataSource,
    val errorHandler: DefaultApiErrorHandler,
    val taskManager: TaskManager,
    val signInSuccessProcessor: SignInSuccessProcessor,
) : UserEnrollmentService {

    override fun userLookup(
        lookupRequest: UserLookupNetworkRequest,
    ): Single<UserLookupResult> {
        // The doOnSubscribe hook runs on every subscription, so the stored JWT is deleted each
        // time the lookup starts, including when the Single is resubscribed.
        return api.postUserLookup(lookupRequest)
            .doOnSubscribe { tokenLocalDataSource.deleteJwt() }
            .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
            .map<UserLookupResult> {
                // Because this is a lambda, handleResponse runs only on the branches that actually
                // invoke default(). Mapped statuses such as 404 or 409 are returned without being
                // reported.
                val default = {
                    errorHandler.handleResponse(it)
                    UserLookupResult.Failure
                }
                when (it.code) {
                    // A 202 carries a challenge. The challengeType string picks the next step,
                    // either setting up a phone for 2FA or verifying an out-of-band code, and any
                    // other challenge type falls back to default().
                    202 -> when (
                        it.body<NetworkEnrollmentResponse>().challengeType
                    ) {
                        "MUST_SETUP_PHONE_FOR_2FA" -> UserLookupResult.MustEnrollInTwoFA
                        "MUST_VERIFY_OOB_CODE" -> UserLookupResult.MustVerifyOOB
                        else -> default()
                    }
                    400 -> default()
                    // A 403 body is decoded into a forbidden-failure variant. Example:
                    // AgeRestriction with minimumAge 18 becomes
                    // UserLookupResult.AgeRestriction(minimumAge = 18). Any variant not listed
                    // here goes to default().
                    403 -> when (val failureReason = it.body<UserLookupForbiddenFailure>()) {
                        UserLookupForbiddenFailure.PhoneNumberDoesNotMatchCore ->
                            UserLookupResult.MismatchPhoneNumber

                        UserLookupForbiddenFailure.UnknownAge -> UserLookupResult.UnknownAge
                        is UserLookupForbiddenFailure.AgeRestriction ->
                            UserLookupResult.AgeRestriction(
                                minimumAge = failureReason.minimumAge,
                            )
                        is UserLookupForbiddenFailure.AuthyError -> UserLookupResult.AuthyError(failureReason.messages)

                        else -> default()
                    }
                    404 -> UserLookupResult.NoUserFound
                    409 -> UserLookupResult.UserAlreadyEnrolled
                    429 -> UserLookupResult.TooManyAttempts
                    // A 503 whose type is "memoMode" becomes MemoMode. Any other 503 returns
                    // Failure directly, without the handleResponse call that default() would make.
                    503 -> when (it.body<ServiceUnavailableError>().type) {
                        "memoMode" -> UserLookupResult.MemoMode
                        else -> UserLookupResult.Failure
                    }
                    else -> default()
                }
            }
            .doOnError(errorHandler::handleError)
            .onErrorReturn { UserLookupResult.Failure }
    }

    override fun getCredentialsRules(): Single<CredentialsRulesResult> {
        return api.getEnrollmentCredentialsRules()
            .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
            .map<CredentialsRulesResult> {
                // Only 200 decodes the rules body, and its username and password rules are copied
                // into Success. A 401 returns Unauthorized without reporting, and every other code
                // is reported and becomes Failure.
                when (it.code) {
                    200 -> it.body<GetEnrollmentCredentialsRulesApiResult>().let { response ->
                        CredentialsRulesResult.Success(response.username, response.password)
                    }
                    401 -> CredentialsRulesResult.Unauthorized
                    else -> {
                        errorHandler.handleResponse(it)
                        CredentialsRulesResult.Failure
                    }
                }
            }
            .doOnError(errorHandler::handleError)
            .onErrorReturn { CredentialsRulesResult.Failure }
    }

    override fun validateCredentials(
        enrollmentCredentials: EnrollmentCredentials,
    ): Single<CredentialsValidationResult> {
        return api.validateEnrollmentCredentials(enrollmentCredentials)
            .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
            .map<CredentialsValidationResult> {
                val default = {
                    errorHandler.handleResponse(it)
                    CredentialsValidationResult.Failure
                }
                // A 204 has no body and means the credentials passed. A 400 becomes
                // CredentialsInvalid only when the body decodes to ViolatedRules, which carries
                // the username and password violations. A 501 marks users for whom validation is
                // unavailable.
                when (it.code) {
                    204 -> CredentialsValidationResult.CredentialsValid
                    400 -> when (val result = it.body<CredentialsValidationBadRequest>()) {
                        is CredentialsValidationBadRequest.ViolatedRules ->
                            CredentialsValidationResult.CredentialsInvalid(
                                username = result.username,
                                password = result.password,
                            )

                        else -> default()
                    }
                    401 -> CredentialsValidationResult.Unauthorized
                    501 -> CredentialsValidationResult.ValidationNotAvailableForUser
                    else -> default()
                }
            }
            .doOnError(errorHandler::handleError)
            .onErrorReturn { CredentialsValidationResult.Failure }
    }

    override fun enrollUser(
        enrollmentCredentials: EnrollmentCredentials,
    ): Single<EnrollmentResult> {
        return api.enroll(enrollmentCredentials)
            .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
            .map<EnrollmentResult> {
                val default = {
                    errorHandler.handleResponse(it)
                    EnrollmentResult.Failure
                }
                when (it.code) {
                    // The body is cast to LoginResponse.Successful. A different variant makes the
                    // cast throw, and that exception reaches doOnError and onErrorReturn, so the
                    // result is Failure.
                    200 -> it.body<LoginResponse>().let { result ->
                        val success = result as LoginResponse.Successful
                        // The JWT comes from the response itself through it.jwt(). The fold result
                        // decides the outcome: the left side is reported through default() and
                        // yields Failure, while the right side yields Success wrapping the login
                        // data.
                        signInSuccessProcessor.processSuccess(
                            user = success.user,
                            timeBasedPasscodeConfiguration = success.timeBasedPasscodeConfiguration,
                            primaryInstitutionId = success.primaryInstitutionId,
                            jwt = it.jwt(),
                            taskId = success.taskId,
                        ).fold(
                            ifLeft = { default() },
                            ifRight = { EnrollmentResult.Success(success) },
                        )
                    }
                    // This uses the same 400 handling as validateCredentials, so enrollment can
                    // still reject credentials that have rule violations.
                    400 -> when (val result = it.body<CredentialsValidationBadRequest>()) {
                        is CredentialsValidationBadRequest.ViolatedRules ->
                            EnrollmentResult.CredentialsInvalid(
                                username = result.username,
                                password = result.password,
                            )

                        else -> default()
                    }
                    401 -> EnrollmentResult.Unauthorized
                    // This matches the lookup handling: "memoMode" becomes MemoMode, and any other
                    // 503 type becomes Failure without being reported.
                    503 -> when (it.body<ServiceUnavailableError>().type) {
                        "memoMode" -> EnrollmentResult.MemoMode
                        else -> EnrollmentResult.Failure
                    }
                    else -> default()
                }
            }
            .doOnError(errorHandler::handleError)
            .onErrorReturn { EnrollmentResult.Failure }
    }
}
