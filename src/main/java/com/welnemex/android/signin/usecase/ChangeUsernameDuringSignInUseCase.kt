/*
 * Posts the new username and maps the response to a Result. A 200 decodes a
 * LoginResponse.Successful and asks ExistingSignedInUserDetector whether another local user
 * already holds this user. Only if none does is a SuccessfulSignInResult handed to
 * SignInSuccessProcessor. A 400 carries the violated rules, and any other code goes to
 * DefaultApiErrorHandler.
 */
package com.welnemex.android.signin.usecase

import arrow.core.Either
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.body
import com.welnemex.android.signin.model.SuccessfulSignInResult
import com.welnemex.android.signin.network.LoginResponse
import com.welnemex.android.signin.network.SignInApi
import com.welnemex.android.signin.persistence.ExistingSignedInUserDetector
import com.welnemex.android.user.network.UsernameBody
import com.welnemex.android.user.usecase.UsernameServiceError
import java.util.UUID

/**
 * Sets the new username a sign-in asked for. A 200 completes the sign-in like any other step.
 */
class ChangeUsernameDuringSignInUseCase(
    private val api: SignInApi,
    private val handler: DefaultApiErrorHandler,
    private val existingSignedInUserDetector: ExistingSignedInUserDetector,
    private val signInSuccessProcessor: SignInSuccessProcessor,
) {
    sealed class Result {
        object Success : Result()
        data class ExistingUserFound(val localUserId: UUID) : Result()
        data class UsernameInvalid(val violatedRules: List<String>) : Result()
        object GenericError : Result()
    }

    /**
     * Must run in a coroutine; await suspends until the Deferred completes.
     */
    suspend fun run(newUsername: String): Result {
        val response = api.changeUsernameDuringLogin(UsernameBody(newUsername)).await()
        return when (response.code) {
            200 -> {
                // A decoding failure, or a 200 body that is a challenge rather than Successful,
                // makes the cast throw, and that returns GenericError from run.
                val success = Either.catch { response.body<LoginResponse>() as LoginResponse.Successful }
                    .fold({ return Result.GenericError }, { it })
                // None leads to processing; Some(id) skips processing and reports
                // ExistingUserFound(id).
                existingSignedInUserDetector.findExistingSignedInUserWithUserId(success.user)
                    .fold(
                        {
                            // The processor can still report an existing user as Left
                            // ExistingUserDetected, which maps to ExistingUserFound; Right means
                            // Success.
                            signInSuccessProcessor.processSuccess(
                                SuccessfulSignInResult(
                                    success.user,
                                    success.timeBasedPasscodeConfiguration,
                                    success.primaryInstitutionId,
                                    response.jwt(),
                                    success.taskId,
                                )
                            ).fold({ Result.ExistingUserFound(it.localId) }, { Result.Success })
                        },
                        { Result.ExistingUserFound(it) },
                    )
            }
            // An unreadable 400 body gives GenericError instead of UsernameInvalid.
            400 -> Either.catch { response.body<UsernameServiceError.UsernameInvalid>() }
                .fold({ Result.GenericError }, { Result.UsernameInvalid(it.violatedRules) })
            else -> {
                handler.handleResponse(response)
                Result.GenericError
            }
        }
    }
}
