/*
 * Checks a username with the server during sign-in and maps the HTTP status to a
 * ValidateUsernameDuringSignInResult. run wraps the name in UsernameBody, awaits
 * SignInApi.validateUsernameDuringLogin and branches on the code. Only codes it does not expect
 * reach DefaultApiErrorHandler.
 */
package com.welnemex.android.signin.usecase

import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.signin.network.SignInApi
import com.welnemex.android.user.network.UsernameBody
import com.welnemex.android.user.usecase.UsernameServiceError

class ValidateUsernameDuringSignInUseCase(
    private val api: SignInApi,
    private val handler: DefaultApiErrorHandler,
) {
    /**
     * Validate a [userName] during sign-in.
     */
    suspend fun run(userName: String): ValidateUsernameDuringSignInResult =
        api.validateUsernameDuringLogin(UsernameBody(userName))
            .await()
            .run {
                when (code) {
                    204 -> ValidateUsernameDuringSignInResult.Success
                    400 -> {
                        // The 400 body is parsed as UsernameInvalid. nonFatalOrThrow rethrows
                        // fatal throwables and turns other parse failures into Left, so an
                        // unreadable body gives GenericError. Only the type ViolatesRules returns
                        // the violated rules; any other type string also gives GenericError.
                        runCatching { body(UsernameServiceError.UsernameInvalid::class.java) }
                            .fold(
                                { it.right() }
                            ) { e -> e.nonFatalOrThrow().left() }
                            .fold(
                                ifLeft = { ValidateUsernameDuringSignInResult.GenericError },
                                ifRight = { error ->
                                    if (error.type == "ViolatesRules") {
                                        ValidateUsernameDuringSignInResult.UsernameInvalid(error.violatedRules)
                                    } else {
                                        ValidateUsernameDuringSignInResult.GenericError
                                    }
                                }
                            )
                    }

                    // 501 maps to ValidationFailed and does not call the error handler.
                    501 -> ValidateUsernameDuringSignInResult.ValidationFailed
                    else -> {
                        // Codes other than 204, 400 and 501 go to the handler first, then return
                        // GenericError.
                        handler.handleResponse(this)
                        ValidateUsernameDuringSignInResult.GenericError
                    }
                }
            }
}
