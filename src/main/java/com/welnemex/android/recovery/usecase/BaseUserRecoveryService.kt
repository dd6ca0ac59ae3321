/*
 * Wraps the account recovery API calls in Rx Singles that always end in a typed result instead of
 * an error. Each call goes through the TaskManager transformer, maps the HTTP status code to a
 * result type, and passes unexpected responses and thrown errors to the error handler. Any error
 * is then replaced by that call's failure or error result. Both user lookups and magic-link
 * verification share toUserLookupResult, so they map most status codes the same way. A successful
 * password reset passes the login payload to the sign-in success processor before reporting
 * success.
 */
package com.welnemex.android.recovery.usecase

import com.welnemex.android.device.model.DeviceId
import com.welnemex.android.device.model.DeviceInfo
import com.welnemex.android.device.network.mappers.toNetwork
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.network.body
import com.welnemex.android.network.WelnemexResponse
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.network.taskmanager.TaskManagerUtil
import com.welnemex.android.password.network.GetPasswordRulesApiResult
import com.welnemex.android.password.network.ValidatePasswordBody
import com.welnemex.android.password.usecase.GetPasswordRulesResult
import com.welnemex.android.password.usecase.ValidatePasswordResult
import com.welnemex.android.recovery.network.NetworkRecoveryMagicLinkSendRequest
import com.welnemex.android.recovery.network.NetworkRecoveryMagicLinkVerifyRequest
import com.welnemex.android.recovery.network.NetworkRecoveryUserLookupByUsernameRequest
import com.welnemex.android.recovery.network.ResetPasswordBody
import com.welnemex.android.recovery.network.UserLookupRecoveryApiResult
import com.welnemex.android.recovery.network.UserLookupRecoveryNetworkRequest
import com.welnemex.android.recovery.network.UserRecoveryApi
import com.welnemex.android.recovery.network.UserRecoveryVerificationForbiddenFailure
import com.welnemex.android.recovery.network.ValidateRecoveryPasswordErrorResult
import com.welnemex.android.recovery.network.toApiValue
import com.welnemex.android.signin.network.LoginResponse
import com.welnemex.android.signin.network.ServiceUnavailableError
import com.welnemex.android.signin.usecase.SignInSuccessProcessor

import io.reactivex.Single

/**
 * Holds no state of its own. Every method builds a fresh chain from the injected API, task
 * manager, error handler, sign-in processor and token store.
 */
internal class BaseUserRecoveryService(
    val api: UserRecoveryApi,
    val errorHandler: DefaultApiErrorHandler,
    val taskManager: TaskManager,
    val signInSuccessProcessor: SignInSuccessProcessor,
    val tokenLocalDataSource: TokenLocalDataSource,
) : UserRecoveryService {

    /**
     * deleteJwt runs when the Single is subscribed, not when it is built, so each resubscription
     * clears the stored token again. doOnError comes before onErrorReturn, so network errors, and
     * exceptions thrown while parsing the body in map, are reported first and then become Failure.
     */
    override fun userLookup(lookupRequest: UserLookupRecoveryNetworkRequest): Single<UserLookupRecoveryResult> = api
        .postUserLookup(lookupRequest)
        .doOnSubscribe { tokenLocalDataSource.deleteJwt() }
        .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
        .map { response -> toUserLookupResult(response) }
        .doOnError(errorHandler::handleError)
        .onErrorReturn { UserLookupRecoveryResult.Failure }

    /**
     * Uses the same pipeline as userLookup and differs only in the request type and endpoint, so
     * the two lookups return identical results for identical responses.
     */
    override fun userLookupByUsername(lookupRequest: NetworkRecoveryUserLookupByUsernameRequest): Single<UserLookupRecoveryResult> = api
        .postUserLookupByUsername(lookupRequest)
        .doOnSubscribe { tokenLocalDataSource.deleteJwt() }
        .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
        .map { response -> toUserLookupResult(response) }
        .doOnError(errorHandler::handleError)
        .onErrorReturn { UserLookupRecoveryResult.Failure }

    /**
     * Only the failure() path calls handleResponse. Mapped outcomes such as 404 to
     * UserNotEnrolled, 409 to MultipleProfilesFound and 429 to TooManyAttempts are returned
     * without being reported.
     */
    private fun toUserLookupResult(response: WelnemexResponse): UserLookupRecoveryResult {
        // Local helper so that each unexpected case reports the raw response exactly once before
        // Failure is returned.
        fun failure(): UserLookupRecoveryResult {
            errorHandler.handleResponse(response)
            return UserLookupRecoveryResult.Failure
        }
        return when (response.code) {
            // A 202 carries the next step in its body. A body decoded as NotRecognizedByClient
            // becomes Failure without a handleResponse call.
            202 -> when (val result = response.body<UserLookupRecoveryApiResult>()) {
                is UserLookupRecoveryApiResult.MustVerifyOOB -> UserLookupRecoveryResult.MustVerifyOOB
                is UserLookupRecoveryApiResult.MustEnrollIn2FA -> UserLookupRecoveryResult.MustEnrollIn2FA
                is UserLookupRecoveryApiResult.SelectMagicLinkDeliveryChannel -> UserLookupRecoveryResult.SelectMagicLinkDeliveryChannel(
                    result.maskedEmail,
                    result.maskedPhoneNumber,
                )
                is UserLookupRecoveryApiResult.NotRecognizedByClient -> UserLookupRecoveryResult.Failure
            }
            400 -> failure()
            404 -> UserLookupRecoveryResult.UserNotEnrolled
            409 -> UserLookupRecoveryResult.MultipleProfilesFound
            429 -> UserLookupRecoveryResult.TooManyAttempts
            // Only a 503 body whose type is exactly "memoMode" yields MemoMode. Any other 503 type
            // gives Failure silently, because it skips failure().
            503 -> {
                val failureBody = response.body<ServiceUnavailableError>()
                if (failureBody.type == "memoMode") {
                    UserLookupRecoveryResult.MemoMode
                } else {
                    UserLookupRecoveryResult.Failure
                }
            }
            // The 403 body names the forbidden reason. The two known singletons and AuthyError,
            // which carries its messages, get their own results. Any other reason falls to
            // failure() and is reported.
            403 -> {
                when (val failureReason = response.body<UserRecoveryVerificationForbiddenFailure>()) {
                    UserRecoveryVerificationForbiddenFailure.CashManagementUserNotEnrolledIn2FA -> UserLookupRecoveryResult.CashManagementUserNotEnrolledIn2FA
                    UserRecoveryVerificationForbiddenFailure.UserHasNoMobilePhoneOrEmail -> UserLookupRecoveryResult.UserHasNoMobilePhoneOrEmail
                    is UserRecoveryVerificationForbiddenFailure.AuthyError -> UserLookupRecoveryResult.AuthyError(failureReason.messages)
                    else -> failure()
                }
            }
            else -> {
                failure()
            }
        }
    }

    /**
     * Only a 204 counts as sent. Any other status code gives Failure without a handleResponse
     * call, so only thrown errors reach the error handler.
     */
    override fun sendMagicLink(
        channel: UserRecoveryMagicLinkChannelType,
        deviceId: DeviceId,
        deviceInfo: DeviceInfo,
    ): Single<UserRecoveryMagicLinkSendResult> = api
        .sendMagicLink(
            NetworkRecoveryMagicLinkSendRequest(
                method = channel.toApiValue(),
                deviceId = deviceId.id,
                deviceInfo = deviceInfo.toNetwork(),
            ),
        )
        .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
        .map { response ->
            if (response.code == 204) {
                UserRecoveryMagicLinkSendResult.Success
            } else {
                UserRecoveryMagicLinkSendResult.Failure
            }
        }
        .doOnError(errorHandler::handleError)
        .onErrorReturn { UserRecoveryMagicLinkSendResult.Failure }

    override fun verifyMagicLink(
        magicLinkId: String,
        institutionId: InstitutionId,
        deviceId: DeviceId,
        deviceInfo: DeviceInfo,
    ): Single<UserRecoveryMagicLinkVerifyResult> = api
        .verifyMagicLink(
            magicLinkId = magicLinkId,
            body = NetworkRecoveryMagicLinkVerifyRequest(
                institutionId = institutionId.id,
                deviceId = deviceId.id,
                deviceInfo = deviceInfo.toNetwork(),
            ),
        )
        .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
        .map<UserRecoveryMagicLinkVerifyResult> {
            // 401 and 404/500 are matched before delegation. A 404 therefore means a generic
            // verify failure here, not UserNotEnrolled as in the lookups. All other codes, for
            // example a 202 asking for OOB verification, are mapped by toUserLookupResult and
            // wrapped as a verify result.
            when (it.code) {
                401 -> VerifyMagicLinkVerificationFailure.asUserRecoveryMagicLinkVerifyResult()
                404, 500 -> VerifyMagicLinkGenericFailure.asUserRecoveryMagicLinkVerifyResult()
                else -> toUserLookupResult(it).asUserRecoveryMagicLinkVerifyResult()
            }
        }
        .doOnError(errorHandler::handleError)
        .onErrorReturn {
            // Network or parsing errors always become the generic failure, never the verification
            // failure that 401 produces.
            VerifyMagicLinkGenericFailure.asUserRecoveryMagicLinkVerifyResult()
        }

    /**
     * Rules are read from the body only on 200. A 401 becomes Unauthorized without being reported.
     * Every other code is passed to handleResponse and becomes Error.
     */
    override fun getPasswordRules(): Single<GetPasswordRulesResult> = api.getRecoveryPasswordRules()
        .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
        .map {
            when (it.code) {
                200 -> GetPasswordRulesResult.Success(it.body<GetPasswordRulesApiResult>().rules)
                401 -> GetPasswordRulesResult.Unauthorized
                else -> {
                    errorHandler.handleResponse(it)
                    GetPasswordRulesResult.Error
                }
            }
        }
        .doOnError(errorHandler::handleError)
        .onErrorReturn { GetPasswordRulesResult.Error }

    /**
     * The password is sent for server-side checking only. Nothing is stored on success.
     */
    override fun validatePassword(password: String): Single<ValidatePasswordResult> {
        return api.validatePasswordDuringRecovery(ValidatePasswordBody(password))
            .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
            .map {
                // Declared inside map so it can reach the current response `it`. It reports the
                // response and gives Error.
                fun default(): ValidatePasswordResult {
                    errorHandler.handleResponse(it)
                    return ValidatePasswordResult.Error
                }
                when (it.code) {
                    204 -> ValidatePasswordResult.PasswordValid
                    // A 400 counts as PasswordInvalid only when the body decodes to ViolatedRules,
                    // which carries the broken rules. Any other 400 body is reported and becomes
                    // Error.
                    400 -> {
                        val res = it.body<ValidateRecoveryPasswordErrorResult>()
                        when (res) {
                            is ValidateRecoveryPasswordErrorResult.ViolatedRules -> ValidatePasswordResult.PasswordInvalid(res.violatedRules)
                            else -> default()
                        }
                    }
                    // 501 is kept apart from Error, so callers can tell that validation is not
                    // offered for this user rather than failed.
                    501 -> ValidatePasswordResult.ValidationNotAvailableForUser
                    401 -> ValidatePasswordResult.Unauthorized
                    else -> default()
                }
            }
            .doOnError(errorHandler::handleError)
            .onErrorReturn { ValidatePasswordResult.Error }
    }

    /**
     * Status handling mirrors validatePassword. The difference is that a 200 is treated as a
     * completed login.
     */
    override fun resetPassword(resetPasswordRequest: ResetPasswordBody): Single<ResetPasswordResult> = api
        .updatePasswordDuringRecovery(resetPasswordRequest)
        .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
        .map {
            fun default(): ResetPasswordResult {
                errorHandler.handleResponse(it)
                return ResetPasswordResult.Error
            }
            when (it.code) {
                200 -> {
                    // A 200 body that decodes to any other LoginResponse type makes this cast
                    // throw. The throw passes through doOnError and ends as Error.
                    val successfulLoginResponse = it.body<LoginResponse>() as LoginResponse.Successful
                    // The JWT comes from the response itself, not the body. In the fold, the first
                    // lambda maps a processing failure to Error and the second returns Success
                    // carrying the decoded login response.
                    return@map signInSuccessProcessor
                        .processSuccess(
                            user = successfulLoginResponse.user,
                            timeBasedPasscodeConfiguration = successfulLoginResponse.timeBasedPasscodeConfiguration,
                            primaryInstitutionId = successfulLoginResponse.primaryInstitutionId,
                            jwt = it.jwt(),
                            taskId = successfulLoginResponse.taskId,
                        )
                        .fold(
                            { ResetPasswordResult.Error },
                            { ResetPasswordResult.Success(successfulLoginResponse) },
                        )
                }
                // Same memoMode check as the lookup. Other 503 bodies give Error without calling
                // handleResponse.
                503 -> {
                    val failureBody = it.body<ServiceUnavailableError>()
                    if (failureBody.type == "memoMode") {
                        return@map ResetPasswordResult.MemoMode
                    } else {
                        ResetPasswordResult.Error
                    }
                }
                // Only a ViolatedRules body gives PasswordInvalid. Any other 400 body goes through
                // default() and is reported.
                400 -> {
                    val res = it.body<ValidateRecoveryPasswordErrorResult>()
                    when (res) {
                        is ValidateRecoveryPasswordErrorResult.ViolatedRules -> ResetPasswordResult.PasswordInvalid(res.violatedRules)
                        else -> default()
                    }
                }
                // 401 is returned unreported, the same as in the rules and validation calls.
                401 -> ResetPasswordResult.Unauthorized
                else -> default()
            }
        }
        .doOnError(errorHandler::handleError)
        .onErrorReturn { ResetPasswordResult.Error }
}
