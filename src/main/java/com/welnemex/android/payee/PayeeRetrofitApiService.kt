/*
 * Each method sends its request through call. If the request itself threw, the method returns that
 * call's failure result early; otherwise it reads the status code. Success codes parse the body
 * into the domain model, catching parse errors on their own. Failure bodies are read with error,
 * which yields null instead of throwing.
 */
package com.welnemex.android.payee

import arrow.core.Either
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.WelnemexResponse
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.user.model.UserId
import com.welnemex.android.utils.failureReason
import kotlinx.coroutines.Deferred
import java.net.HttpURLConnection

/**
 * Payees over Retrofit. An answer that can't be had or read is reported to the error handler and
 * given as the generic failure of each call.
 */
class PayeeRetrofitApiService(
    private val api: PayeeApi,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : PayeeApiService {

    override suspend fun getPayees(welnemexId: UserId): GetPayeesResponse {
        // fold with a return in its left branch leaves the method when the request threw; the
        // right branch just unwraps the response.
        val response = call { api.getPayees(welnemexId.id) }.fold({ return GetPayeesResponse.GenericFailure(it.failureReason()) }) { it }
        return when (response.code) {
            // Any throw while reading or mapping, such as a malformed lastPaidDate, gives
            // GenericFailure without reaching the error handler.
            HttpURLConnection.HTTP_OK -> Either.catch { response.body(NetworkPayeesResponse::class.java).payees.map { it.toDomain() } }
                .fold({ GetPayeesResponse.GenericFailure(it.failureReason()) }) { GetPayeesResponse.Success(it) }
            // A 401 is both returned as Unauthorized and passed to the error handler; a 403 is
            // only returned.
            HttpURLConnection.HTTP_UNAUTHORIZED -> GetPayeesResponse.Unauthorized(response.failureReason())
                .also { defaultApiErrorHandler.handleResponse(response) }
            HttpURLConnection.HTTP_FORBIDDEN -> GetPayeesResponse.ForbiddenNoAbility(response.failureReason())
            else -> GetPayeesResponse.GenericFailure(response.failureReason()).also { defaultApiErrorHandler.handleResponse(response) }
        }
    }

    override suspend fun createPayee(userId: UserId, payee: NetworkPayeeRequest): CreatePayeeResponse {
        val response = call { api.createPayee(userId.id, payee) }.fold({ return CreatePayeeResponse.GenericError }) { it }
        return when (response.code) {
            // Create succeeds only on 201; a 200 here falls through to GenericError.
            HttpURLConnection.HTTP_CREATED -> Either.catch { response.body(NetworkPayee::class.java).toDomain() }
                .fold({ CreatePayeeResponse.GenericError }) { CreatePayeeResponse.Success(it) }
            // A 400 shows the server's message. If the body can't be read or has no message, the
            // message is empty.
            HttpURLConnection.HTTP_BAD_REQUEST -> CreatePayeeResponse.InvalidPayee(response.error()?.userFriendlyMessage.orEmpty())
            else -> CreatePayeeResponse.GenericError.also { defaultApiErrorHandler.handleResponse(response) }
        }
    }

    override suspend fun editPayee(userId: UserId, payeeId: PayeeId, payee: NetworkPayeeRequest): CreatePayeeResponse {
        val response = call { api.editPayee(userId.id, payeeId.id, payee) }.fold({ return CreatePayeeResponse.GenericError }) { it }
        return when (response.code) {
            // Edit succeeds only on 200 with the payee as stored; a 201 here would be a
            // GenericError.
            HttpURLConnection.HTTP_OK -> Either.catch { response.body(NetworkPayee::class.java).toDomain() }
                .fold({ CreatePayeeResponse.GenericError }) { CreatePayeeResponse.Success(it) }
            HttpURLConnection.HTTP_BAD_REQUEST -> CreatePayeeResponse.InvalidPayee(response.error()?.userFriendlyMessage.orEmpty())
            else -> CreatePayeeResponse.GenericError.also { defaultApiErrorHandler.handleResponse(response) }
        }
    }

    override suspend fun deletePayee(userId: UserId, payeeId: PayeeId, deletePendingPayments: Boolean): DeletePayeeResponse {
        val response = call { api.deletePayee(userId.id, payeeId.id, deletePendingPayments) }
            .fold({ return DeletePayeeResponse.GenericError }) { it }
        // 204 is the only success. Every other code, 409 included, goes on to the error body.
        if (response.code == HttpURLConnection.HTTP_NO_CONTENT) return DeletePayeeResponse.Success
        val error = response.error()
        val message = error?.userFriendlyMessage.orEmpty()
        // The case is picked from the body's type string alone. With no readable body or an
        // unknown type the result is GenericError, and that is the only case reported to the error
        // handler.
        return when (error?.type) {
            "NoAbility" -> DeletePayeeResponse.NoAbilityError(message)
            "SubscriberNotActive" -> DeletePayeeResponse.SubscriberNotActiveError(message)
            "SubscriberDoesNotExist" -> DeletePayeeResponse.SubscriberDoesNotExistError(message)
            "SubscriberLocked" -> DeletePayeeResponse.SubscriberLockedError(message)
            "NotFound" -> DeletePayeeResponse.NotFoundError(message)
            "PaymentsPending" -> DeletePayeeResponse.PaymentsPendingError
            "Internal" -> DeletePayeeResponse.InternalError(message)
            else -> DeletePayeeResponse.GenericError.also { defaultApiErrorHandler.handleResponse(response) }
        }
    }

    override suspend fun billPayFetch(userId: UserId): BillPayFetchResponse {
        val response = call { api.billPayFetch(userId.id) }.fold({ return BillPayFetchResponse.Failure(it.failureReason()) }) { it }
        return when (response.code) {
            // Both 204 and 200 count as success.
            HttpURLConnection.HTTP_NO_CONTENT, HttpURLConnection.HTTP_OK -> BillPayFetchResponse.Success
            else -> BillPayFetchResponse.Failure(response.failureReason()).also { defaultApiErrorHandler.handleResponse(response) }
        }
    }

    /**
     * Awaits the request inside Either.catch and hands any throwable to the error handler. mapLeft
     * is used only for that side effect; the original Either is returned.
     */
    private suspend fun call(request: () -> Deferred<WelnemexResponse>): Either<Throwable, WelnemexResponse> =
        Either.catch { request().await() }.also { result -> result.mapLeft { defaultApiErrorHandler.handleError(it) } }

    /**
     * Null when the body can't be parsed as a payee error, so callers fall back to an empty
     * message or a generic error.
     */
    private fun WelnemexResponse.error(): NetworkPayeeError? = Either.catch { body(NetworkPayeeError::class.java) }.orNull()
}
