/*
 * Calls the username endpoints for the current user: it validates a candidate name, fetches the
 * naming rules and changes the name. Each public method looks up the current user id, requests a
 * path built from Endpoints, then maps the HTTP status code to a result type. For selected error
 * statuses, the JSON body is decoded through the private decodeBody helper. Other statuses go to
 * DefaultApiErrorHandler and end as a generic error. Between calls, nothing is held except the
 * injected collaborators.
 */
package com.welnemex.android.user

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right

import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.network.model.ForbiddenReason
import com.welnemex.android.network.model.ForbiddenResponseBody
import com.welnemex.android.network.model.reason
import com.welnemex.android.user.network.ChangeUsernameResult
import com.welnemex.android.user.network.Failure
import com.welnemex.android.user.network.UsernameBody
import com.welnemex.android.user.network.UsernameNetworkService
import com.welnemex.android.user.network.ValidateUsernameResult
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.filter

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.HttpStatusCode

import kotlinx.serialization.KSerializer

import unnamed.NetworkFailureHttpResponse
import unnamed.logDeserializationErrorIfAny
import unnamed.isEmpty
import unnamed.safePut

class KtorUsernameNetworkService(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : UsernameNetworkService {

    /**
     * Relative paths, each keyed by user id; validate and change share the username base path.
     */
    object Endpoints {
        fun validateUsername(userId: String) = "users/$userId/username/validate"
        fun getUsernameRules(userId: String) = "users/$userId/username/rules"
        fun changeUsername(userId: String) = "users/$userId/username"
    }

    override suspend fun validateUsername(username: String): ValidateUsernameResult {
        // The id is fetched afresh on every call, so a change of signed-in user takes effect on
        // the next request.
        val userId = requireCurrentUserUseCase.run().welnemexId
        val response = client.safePut(
            path = Endpoints.validateUsername(userId),
            body = UsernameBody(username),
            serializer = UsernameBody.serializer(),
        )
        return when(response.status.value) {
            HttpStatusCode.NoContent.value -> ValidateUsernameResult.UsernameValid
            // A body that fails to decode lands on the left and yields Error. The filter keeps an
            // empty violatedRules list from being reported as UsernameInvalid with no rules.
            HttpStatusCode.BadRequest.value ->
                response.decodeBody(UsernameInvalidResponse.serializer())
                    .filter { it.violatedRules.isNotEmpty() }
                    .fold(
                        ifLeft = { ValidateUsernameResult.Error },
                        ifRight = { errorResponse ->
                            ValidateUsernameResult.UsernameInvalid(errorResponse.violatedRules)
                        }
                    )

            // 501 gets its own result, so callers can tell that validation is not offered rather
            // than failed.
            HttpStatusCode.NotImplemented.value -> ValidateUsernameResult.ValidationNotAvailable
            else -> {
                // Only statuses without a case here reach the shared handler; 204, 400 and 501
                // never do.
                defaultApiErrorHandler.handleHttpResponse(response)
                ValidateUsernameResult.Error
            }
        }
    }

    override suspend fun getUsernameRules(): Either<Failure, List<String>> {
        val userId = requireCurrentUserUseCase.run().welnemexId
        val path = Endpoints.getUsernameRules(userId)
        // Unlike safePut, which takes a path, this call joins the base URL and the path itself.
        val baseUrl = ApiServiceVariables.welnemexUrl
        // Request failures are turned into a failure response instead of being thrown
        val response: HttpResponse = try {
            client.get<HttpResponse>(baseUrl + path)
        } catch (e: Exception) {
            NetworkFailureHttpResponse(e)
        }
        // Only 200 counts as success. For example, a 204 or the status of a
        // NetworkFailureHttpResponse still goes to the handler and returns Failure.
        return if(response.status.value != HttpStatusCode.OK.value) {
            defaultApiErrorHandler.handleHttpResponse(response)
            Failure.left()
        } else {
            // The decode throwable is dropped here, since decodeBody has already passed it to
            // logging.
            response.decodeBody(GetUsernameRulesResponse.serializer())
                .map { it.rules }
                .mapLeft { Failure }
        }
    }

    override suspend fun changeUsername(newUsername: String): ChangeUsernameResult {
        val userId = requireCurrentUserUseCase.run().welnemexId
        val response = client.safePut(
            path = Endpoints.changeUsername(userId),
            body = UsernameBody(newUsername),
            serializer = UsernameBody.serializer(),
        )

        return when(response.status.value) {
            HttpStatusCode.NoContent.value -> ChangeUsernameResult.Success
            // A 403 maps to NeedsHighRiskAuth only when the decoded reason is NeedHighRiskAuth;
            // any other reason, or an undecodable body, gives Error.
            HttpStatusCode.Forbidden.value ->
                response.decodeBody(ForbiddenResponseBody.serializer())
                    .fold(
                        ifLeft = { ChangeUsernameResult.Error },
                        ifRight = { forbiddenResponseBody ->
                            when (forbiddenResponseBody.reason) {
                                ForbiddenReason.NeedHighRiskAuth -> ChangeUsernameResult.NeedsHighRiskAuth
                                else -> ChangeUsernameResult.Error
                            }
                        },
                    )
            HttpStatusCode.ServiceUnavailable.value ->
                if (response.isEmpty()) {
                    ChangeUsernameResult.Error
                } else {
                    response.decodeBody(ServiceUnavailableResponse.serializer())
                        .fold(
                            ifLeft = { ChangeUsernameResult.Error },
                            ifRight = { serviceUnavailableResponse ->
                                if (serviceUnavailableResponse.type == "memoMode") {
                                    ChangeUsernameResult.InMemoMode
                                } else {
                                    ChangeUsernameResult.Error
                                }
                            },
                        )
                }
            HttpStatusCode.BadRequest.value ->
                response.decodeBody(UsernameInvalidResponse.serializer())
                    .filter { it.violatedRules.isNotEmpty() }
                    .fold(
                        ifLeft = { ChangeUsernameResult.Error },
                        ifRight = { errorResponse ->
                            ChangeUsernameResult.UsernameInvalid(errorResponse.violatedRules)
                        }
                    )
            // A 401 is treated like a 403 carrying the high-risk reason, with no body inspection.
            HttpStatusCode.Unauthorized.value -> ChangeUsernameResult.NeedsHighRiskAuth
            else -> {
                defaultApiErrorHandler.handleHttpResponse(response)
                ChangeUsernameResult.Error
            }
        }
    }

    // Reads the body as text and decodes it with the shared Json; non-fatal errors end up on the left
    private suspend fun <T> HttpResponse.decodeBody(serializer: KSerializer<T>): Either<Throwable, T> {
        val json = WelnemexJsonBuilder.sharedJson
        val result = try {
            // Parsing and decoding both sit inside the try, so malformed JSON and a shape mismatch
            // alike become a Left.
            val element = json.parseToJsonElement(readText())
            json.decodeFromJsonElement(serializer, element).right()
        } catch (e: Throwable) {
            // nonFatalOrThrow rethrows fatal throwables such as VirtualMachineError instead of
            // wrapping them.
            e.nonFatalOrThrow().left()
        }
        // This runs on every result, successful or not, before it is returned.
        result.logDeserializationErrorIfAny()
        return result
    }
}
