package com.welnemex.android.signin.usecase

import arrow.core.getOrElse
import com.welnemex.android.network.body
import com.welnemex.android.network.model.ForbiddenReason
import com.welnemex.android.network.model.ForbiddenResponseBody
import com.welnemex.android.network.model.reason
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.network.taskmanager.TaskManagerUtil
import com.welnemex.android.password.network.GetPasswordRulesApiResult
import com.welnemex.android.password.network.UpdatePasswordBody
import com.welnemex.android.password.network.UpdatePasswordErrorResult
import com.welnemex.android.password.network.ValidatePasswordBody
import com.welnemex.android.password.network.ValidatePasswordErrorResult
import com.welnemex.android.password.usecase.GetPasswordRulesResult
import com.welnemex.android.password.usecase.ValidatePasswordResult
import com.welnemex.android.signin.model.LoginOption
import com.welnemex.android.signin.network.AnswerQuestionsRequest
import com.welnemex.android.signin.network.LoginNetworkRequest
import com.welnemex.android.signin.network.LoginResponse
import com.welnemex.android.signin.network.ServiceUnavailableError
import com.welnemex.android.signin.network.SignInApi
import com.welnemex.android.signin.network.toNetworkChannelSelection
import com.welnemex.android.signin.persistence.ExistingSignedInUserDetector
import io.reactivex.Single

/**
 * Implements SignInService by turning each SignInApi response's status code and body into the
 * result type for that step. Every call goes through the TaskManager transformer before its
 * response is mapped.
 */
class BaseSignInService(
    val api: SignInApi,
    val tokenLocalDataSource: TokenLocalDataSource,
    val existingSignedInUserDetector: ExistingSignedInUserDetector,
    val taskManager: TaskManager,
    val signInSuccessProcessor: SignInSuccessProcessor
) : SignInService {

    /**
     * Turns the sign-in response into a SignInResult. A network failure, a transformer failure, a
     * body that cannot be parsed or cast, or an exception thrown in map is replaced by
     * GenericError in onErrorReturn, so subscribers always get a value and never onError.
     */
    override fun signIn(credentials: LoginNetworkRequest): Single<SignInResult> {
        // deleteJwt runs in doOnSubscribe, so the stored JWT is cleared on every subscription,
        // including a retry, before any response is mapped.
        return api.signIn(credentials)
            .doOnSubscribe { tokenLocalDataSource.deleteJwt() }
            .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
            .map {
                when (it.code) {
                    200 -> {
                        // If a 200 body is not Successful, this cast throws ClassCastException,
                        // and onErrorReturn then gives GenericError.
                        val success = it.body<LoginResponse>() as LoginResponse.Successful

                        // If a user with this user id is already signed in, ExistingUserFound is
                        // returned and processSuccess is skipped, so nothing from this response
                        // reaches signInSuccessProcessor.
                        existingSignedInUserDetector.findExistingSignedInUserWithUserId(success.user)
                            .map<SignInResult> {
                                SignInResult.ExistingUserFound(it)
                            }
                            .getOrElse {
                                processSuccess(success, it.jwt())
                                SignInResult.Success
                            }
                    }
                    202 -> {
                        when (val challenge = it.body<LoginResponse>()) {
                            is LoginResponse.MustAnswerQuestions -> SignInResult.MustAnswerQuestions(
                                challenge.questions
                            )
                            is LoginResponse.MustSetUp2fa -> SignInResult.MustSetup2fa
                            is LoginResponse.MustVerifyOob -> SignInResult.MustVerifyOob
                            is LoginResponse.MustChooseOobChannel -> SignInResult.MustChooseOobChannel(
                                challenge.options
                            )
                            is LoginResponse.MustChangePassword -> SignInResult.MustChangePassword
                            is LoginResponse.MustChangeUsername -> SignInResult.MustChangeUsername
                            else -> SignInResult.GenericError
                        }
                    }
                    401 -> SignInResult.BadCredentials
                    403 -> {
                        when (it.body<ForbiddenResponseBody>().reason) {
                            ForbiddenReason.Dormant -> SignInResult.AccountDormant
                            ForbiddenReason.Locked -> SignInResult.AccountLocked
                            // A 403 with IncorrectCredentials is reported the same way as a 401.
                            ForbiddenReason.IncorrectCredentials -> SignInResult.BadCredentials
                            ForbiddenReason.CashManagementUsersNotAllowed -> SignInResult.CashManagementUsersNotAllowed
                            ForbiddenReason.RecoverableServerError -> SignInResult.RecoverableServerError
                            ForbiddenReason.TimedOut -> SignInResult.TimedOut
                            ForbiddenReason.UnrecoverableServerError -> SignInResult.UnrecoverableServerError
                            // NotRecognizedByClient is listed on its own but ends the same as the
                            // else branch.
                            ForbiddenReason.NotRecognizedByClient -> SignInResult.GenericError
                            else -> SignInResult.GenericError
                        }
                    }
                    // Every 503 is UnrecoverableServerError here and its body is never read,
                    // unlike changePassword, which checks the body for memo mode.
                    503 -> SignInResult.UnrecoverableServerError
                    else -> SignInResult.GenericError
                }
            }
            .onErrorReturn { SignInResult.GenericError }
    }

    /**
     * Follows the same pattern as signIn but leaves the stored JWT alone. A 400 becomes
     * NoQuestionsSetup and a 401 becomes WrongAnswers.
     */
    override fun answerQuestions(request: AnswerQuestionsRequest): Single<AnswerQuestionsResult> {
        return api.answerQuestions(request)
            .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
            .map {
                when (it.code) {
                    200 -> {
                        val success = it.body<LoginResponse>() as LoginResponse.Successful

                        existingSignedInUserDetector.findExistingSignedInUserWithUserId(success.user)
                            .map<AnswerQuestionsResult> {
                                AnswerQuestionsResult.ExistingUserFound(it)
                            }
                            .getOrElse {
                                processSuccess(success, it.jwt())
                                AnswerQuestionsResult.Success
                            }
                    }
                    202 -> {
                        when (val challenge = it.body<LoginResponse>()) {
                            is LoginResponse.MustAnswerQuestions -> AnswerQuestionsResult.MustAnswerQuestions(challenge.questions)
                            is LoginResponse.MustSetUp2fa -> AnswerQuestionsResult.MustSetup2fa
                            is LoginResponse.MustVerifyOob -> AnswerQuestionsResult.MustVerifyOob
                            is LoginResponse.MustChooseOobChannel -> AnswerQuestionsResult.MustChooseOobChannel(
                                challenge.options
                            )
                            is LoginResponse.MustChangePassword -> AnswerQuestionsResult.MustChangePassword
                            is LoginResponse.MustChangeUsername -> AnswerQuestionsResult.MustChangeUsername
                            else -> AnswerQuestionsResult.GenericError
                        }
                    }
                    400 -> AnswerQuestionsResult.NoQuestionsSetup
                    401 -> AnswerQuestionsResult.WrongAnswers
                    403 -> {
                        when (it.body<ForbiddenResponseBody>().reason) {
                            // For this step Dormant and Locked become a single result, while
                            // signIn and changePassword report them separately.
                            ForbiddenReason.Dormant,
                            ForbiddenReason.Locked -> AnswerQuestionsResult.AccountDormantOrLocked
                            ForbiddenReason.RecoverableServerError -> AnswerQuestionsResult.RecoverableServerError
                            ForbiddenReason.TimedOut -> AnswerQuestionsResult.TimedOut
                            ForbiddenReason.UnrecoverableServerError -> AnswerQuestionsResult.UnrecoverableServerError
                            else -> AnswerQuestionsResult.GenericError
                        }
                    }
                    else -> AnswerQuestionsResult.GenericError
                }
            }
            .onErrorReturn { AnswerQuestionsResult.GenericError }
    }

    override fun selectSignInOption(option: LoginOption): Single<SelectLoginOptionResult> =
        api.selectSignInOption(option.toNetworkChannelSelection())
            .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
            .map {
                // Only 202 and 403 are mapped. Every other status, 200 included, gives
                // GenericError.
                when (it.code) {
                    202 -> {
                        when (val challenge = it.body<LoginResponse>()) {
                            is LoginResponse.MustAnswerQuestions -> SelectLoginOptionResult.MustAnswerQuestions(challenge.questions)
                            is LoginResponse.MustSetUp2fa -> SelectLoginOptionResult.MustSetup2fa
                            is LoginResponse.MustVerifyOob -> SelectLoginOptionResult.MustVerifyOob
                            is LoginResponse.MustChooseOobChannel -> SelectLoginOptionResult.MustChooseOobChannel(challenge.options)
                            is LoginResponse.MustChangePassword -> SelectLoginOptionResult.MustChangePassword
                            is LoginResponse.MustChangeUsername -> SelectLoginOptionResult.MustChangeUsername
                            is LoginResponse.NotRecognizedByClient -> SelectLoginOptionResult.GenericError
                            else -> SelectLoginOptionResult.GenericError
                        }
                    }
                    403 -> {
                        it.body<ForbiddenResponseBody>()
                            .let {
                                when (it.reason) {
                                    ForbiddenReason.Locked,
                                    ForbiddenReason.Dormant -> SelectLoginOptionResult.AccountDormantOrLocked
                                    ForbiddenReason.RecoverableServerError -> SelectLoginOptionResult.RecoverableServerError
                                    ForbiddenReason.TimedOut -> SelectLoginOptionResult.TimedOut
                                    ForbiddenReason.UnrecoverableServerError -> SelectLoginOptionResult.UnrecoverableServerError
                                    ForbiddenReason.NotRecognizedByClient -> SelectLoginOptionResult.GenericError
                                    else -> {
                                        // This exception never reaches subscribers: onErrorReturn
                                        // turns it into GenericError, so an unlisted reason ends
                                        // the same as NotRecognizedByClient.
                                        throw IllegalStateException("Unexpected error code for /login/oob/channel:  ${it.reason}")
                                    }
                                }
                            }
                    }
                    else -> SelectLoginOptionResult.GenericError
                }
            }
            .onErrorReturn {
                SelectLoginOptionResult.GenericError
            }

    /**
     * Success and 202 challenges are handled as in signIn. A 400 carries rule violations, and a
     * 503 may signal memo mode. An unlisted 403 reason throws here, and onErrorReturn turns that
     * into GenericError.
     */
    override fun changePassword(updatePassword: UpdatePasswordBody): Single<ChangePasswordResult> =
        api.changePasswordDuringLogin(updatePassword)
            .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
            .map {
                when (it.code) {
                    200 -> {
                        val success = it.body<LoginResponse>() as LoginResponse.Successful

                        existingSignedInUserDetector.findExistingSignedInUserWithUserId(success.user)
                            .map<ChangePasswordResult> { uuid ->
                                ChangePasswordResult.ExistingUserFound(uuid)
                            }
                            .getOrElse {
                                processSuccess(success, it.jwt())
                                ChangePasswordResult.Success
                            }
                    }
                    202 -> {
                        when (val challenge = it.body<LoginResponse>()) {
                            is LoginResponse.MustAnswerQuestions -> ChangePasswordResult.MustAnswerQuestions(
                                challenge.questions
                            )
                            is LoginResponse.MustSetUp2fa -> ChangePasswordResult.MustSetup2fa
                            is LoginResponse.MustVerifyOob -> ChangePasswordResult.MustVerifyOob
                            is LoginResponse.MustChooseOobChannel -> ChangePasswordResult.MustChooseOobChannel(
                                challenge.options
                            )
                            is LoginResponse.MustChangePassword -> ChangePasswordResult.MustChangePassword
                            is LoginResponse.MustChangeUsername -> ChangePasswordResult.MustChangeUsername
                            else -> ChangePasswordResult.GenericError
                        }
                    }
                    400 -> {
                        it.body<UpdatePasswordErrorResult>()
                            .let {
                                // A null violatedRules becomes an empty list, so PasswordInvalid
                                // always receives a list.
                                ChangePasswordResult.PasswordInvalid(
                                    it.oldPasswordInvalid,
                                    it.violatedRules ?: emptyList()
                                )
                            }
                    }
                    403 -> {
                        it.body<ForbiddenResponseBody>()
                            .let {
                                when (it.reason) {
                                    ForbiddenReason.Dormant -> ChangePasswordResult.AccountDormant
                                    ForbiddenReason.Locked -> ChangePasswordResult.AccountLocked
                                    ForbiddenReason.RecoverableServerError -> ChangePasswordResult.RecoverableServerError
                                    ForbiddenReason.TimedOut -> ChangePasswordResult.TimedOut
                                    ForbiddenReason.UnrecoverableServerError -> ChangePasswordResult.UnrecoverableServerError
                                    // This step has no dedicated result for IncorrectCredentials,
                                    // so it falls back to a generic error.
                                    ForbiddenReason.IncorrectCredentials -> ChangePasswordResult.GenericError
                                    ForbiddenReason.NotRecognizedByClient -> ChangePasswordResult.GenericError
                                    else -> throw IllegalStateException("Unexpected error code for /password:  ${it.reason}")
                                }
                            }
                    }
                    503 -> {
                        // Only a body type of exactly "memoMode" gives MemoMode. Any other type
                        // gives GenericError.
                        when (it.body<ServiceUnavailableError>().type) {
                            "memoMode" -> ChangePasswordResult.MemoMode
                            else -> ChangePasswordResult.GenericError
                        }
                    }
                    else -> ChangePasswordResult.GenericError
                }
            }
            .onErrorReturn { ChangePasswordResult.GenericError }

    override fun validatePassword(password: String): Single<ValidatePasswordResult> =
        api.validatePasswordDuringLogin(ValidatePasswordBody(password))
            .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
            .map {
                when (it.code) {
                    // A 204 has no body, so the status alone decides that the password is valid.
                    204 -> ValidatePasswordResult.PasswordValid
                    400 -> {
                        val result = it.body<ValidatePasswordErrorResult>()
                        ValidatePasswordResult.PasswordInvalid(result.violatedRules)
                    }
                    // A 501 is reported as ValidationNotAvailableForUser rather than as Error.
                    501 -> ValidatePasswordResult.ValidationNotAvailableForUser
                    else -> ValidatePasswordResult.Error
                }
            }
            .onErrorReturn { ValidatePasswordResult.Error }

    /**
     * Only a 200 with a body that parses gives Success. Any other status, or any failure, gives
     * Error.
     */
    override fun getPasswordRules(): Single<GetPasswordRulesResult> =
        api.getPasswordRulesDuringLogin()
            .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
            .map {
                when (it.code) {
                    200 -> {
                        val body = it.body<GetPasswordRulesApiResult>()
                        GetPasswordRulesResult.Success(body.rules)
                    }
                    else -> GetPasswordRulesResult.Error
                }
            }
            .onErrorReturn { GetPasswordRulesResult.Error }

    /**
     * Passes the fields of a Successful response, plus the JWT, to signInSuccessProcessor. The
     * argument order differs from the field order: primaryInstitutionId comes before jwt, and
     * taskId is last.
     */
    private fun processSuccess(success: LoginResponse.Successful, jwt: String?) {
        val user = success.user
        val timeBasedPasscodeConfiguration = success.timeBasedPasscodeConfiguration
        val taskId = success.taskId
        val primaryInstitutionId = success.primaryInstitutionId
        signInSuccessProcessor.processSuccess(
            user,
            timeBasedPasscodeConfiguration,
            primaryInstitutionId,
            jwt,
            taskId
        )
    }
}
