/*
 * Runs each password request through call. call awaits the Deferred and maps the response by
 * status code inside one catch, so a failed request and an unreadable body both end as the
 * method's Error result. Most unexpected codes are also passed to the error handler; codes that
 * have their own result are not.
 */
package com.welnemex.android.password.network

import arrow.core.Either
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.WelnemexResponse
import com.welnemex.android.network.body
import com.welnemex.android.network.model.ForbiddenReason
import com.welnemex.android.network.model.ForbiddenResponseBody
import com.welnemex.android.network.model.reason
import com.welnemex.android.password.usecase.GetPasswordRulesResult
import com.welnemex.android.password.usecase.UpdatePasswordResult
import com.welnemex.android.password.usecase.ValidatePasswordResult
import com.welnemex.android.signin.network.ServiceUnavailableError

class RetrofitPasswordNetworkService(
    private val api: PasswordApi,
    private val errorHandler: DefaultApiErrorHandler,
) : PasswordNetworkService {

    /**
     * 200 reads the rules from the body. 401 is returned as Unauthorized without reporting to the
     * error handler.
     */
    override suspend fun getPasswordRules(): GetPasswordRulesResult = call({ api.getPasswordRules() }) {
        when (it.code) {
            200 -> GetPasswordRulesResult.Success(it.body<GetPasswordRulesApiResult>().rules)
            401 -> GetPasswordRulesResult.Unauthorized
            else -> GetPasswordRulesResult.Error.also { _ -> errorHandler.handleResponse(it) }
        }
    } ?: GetPasswordRulesResult.Error

    override suspend fun validatePassword(password: String): ValidatePasswordResult =
        call({ api.validatePassword(ValidatePasswordBody(password)) }) {
            when (it.code) {
                204 -> ValidatePasswordResult.PasswordValid
                // A 400 carries the rules the password breaks, and 501 maps to
                // ValidationNotAvailableForUser. Neither is reported to the handler.
                400 -> ValidatePasswordResult.PasswordInvalid(it.body<ValidatePasswordErrorResult>().violatedRules)
                401 -> ValidatePasswordResult.Unauthorized
                501 -> ValidatePasswordResult.ValidationNotAvailableForUser
                else -> ValidatePasswordResult.Error.also { _ -> errorHandler.handleResponse(it) }
            }
        } ?: ValidatePasswordResult.Error

    override suspend fun updatePassword(body: UpdatePasswordBody): UpdatePasswordResult =
        call({ api.updatePassword(body) }) {
            when (it.code) {
                204 -> UpdatePasswordResult.Success
                // A 400 can flag a wrong old password, broken rules, or both. Absent rules become
                // an empty list, so oldPasswordInvalid true with null rules is read as
                // PasswordInvalid(true, []).
                400 -> it.body<UpdatePasswordErrorResult>().let { error ->
                    UpdatePasswordResult.PasswordInvalid(error.oldPasswordInvalid, error.violatedRules ?: emptyList())
                }
                // Both a 401 and a 403 whose reason is NeedHighRiskAuth ask for high-risk sign-in
                // again. Any other 403 is an Error and goes to the handler.
                401 -> UpdatePasswordResult.NeedsHighRiskAuth
                403 -> if (it.body<ForbiddenResponseBody>().reason == ForbiddenReason.NeedHighRiskAuth) {
                    UpdatePasswordResult.NeedsHighRiskAuth
                } else {
                    UpdatePasswordResult.Error.also { _ -> errorHandler.handleResponse(it) }
                }
                // A 503 whose type is exactly "memoMode" gives MemoMode. Any other 503 is Error
                // and is not reported to the handler.
                503 -> if (it.body<ServiceUnavailableError>().type == "memoMode") {
                    UpdatePasswordResult.MemoMode
                } else {
                    UpdatePasswordResult.Error
                }
                else -> UpdatePasswordResult.Error.also { _ -> errorHandler.handleResponse(it) }
            }
        } ?: UpdatePasswordResult.Error

    /**
     * Null when the request or reading its body failed; the error handler has seen it then.
     */
    private suspend fun <T> call(request: () -> kotlinx.coroutines.Deferred<WelnemexResponse>, map: (WelnemexResponse) -> T): T? =
        Either.catch { map(request().await()) }
            .fold({ errorHandler.handleError(it); null }, { it })
}
