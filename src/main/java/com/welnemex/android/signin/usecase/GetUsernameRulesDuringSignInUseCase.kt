package com.welnemex.android.signin.usecase

import arrow.core.Either
import arrow.core.left
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.body
import com.welnemex.android.signin.network.SignInApi
import com.welnemex.android.user.GetUsernameRulesResponse

/**
 * The rules a new username must meet, read while a sign-in asks for a username change.
 */
class GetUsernameRulesDuringSignInUseCase(
    private val api: SignInApi,
    private val handler: DefaultApiErrorHandler,
) {
    suspend fun run(): Either<Unit, List<String>> {
        val response = api.getUsernameRulesDuringLogin().await()
        if (response.code != 200) {
            handler.handleResponse(response)
            return Unit.left()
        }
        return Either.catch { response.body<GetUsernameRulesResponse>().rules }.mapLeft { }
    }
}
