/*
 * Asks the server about a routing number and sorts its reply, by status code, into Valid with the
 * institution name, Invalid, or Failure.
 */
package com.welnemex.android.externaltransferaccount.pending.usecase

import arrow.core.Either
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_OK

/** Looks a routing number up on the server: the institution it belongs to, or that it is unknown. */
class RoutingNumberValidationUseCase(
    private val api: ExternalTransferAccountsApi,
    private val apiErrorHandler: DefaultApiErrorHandler,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<String, RoutingNumberValidationUseCase.Result>(dispatcherProvider) {

    sealed class Result {
        data class Valid(val institutionName: String) : Result()
        object Invalid : Result()
        object Failure : Result()
    }

    /**
     * A 200 whose body cannot be read as NetworkRoutingNumberValidationResult gives Failure, since
     * Either.catch turns the exception into a Left. A 404 gives Invalid without calling the error
     * handler. Any other code, for example 500, goes to apiErrorHandler first and then gives
     * Failure.
     */
    override suspend fun run(params: String): Result {
        val response = api.validateRoutingNumber(params).await()
        return when (response.code) {
            HTTP_OK -> Either.catch { response.body(NetworkRoutingNumberValidationResult::class.java) }
                .fold({ Result.Failure }, { Result.Valid(it.institutionName) })
            HTTP_NOT_FOUND -> Result.Invalid
            else -> {
                apiErrorHandler.handleResponse(response)
                Result.Failure
            }
        }
    }
}
