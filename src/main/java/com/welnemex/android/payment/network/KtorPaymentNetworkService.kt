/*
 * Creates, updates and deletes payments and fetches a payee's delivery options over Ktor, mapping
 * each answer to a use-case result type. Every method follows the same path: check its single
 * success code and decode the body, else read a 4xx error body and match its type against the
 * companion constants, else hand the response to the shared error handler and return Error. The
 * delivery-options get wraps a transport failure in NetworkFailureHttpResponse itself, so that
 * failure flows down the same path.
 */
package com.welnemex.android.payment.network

import arrow.core.Either
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.model.PaymentUpdates
import com.welnemex.android.payment.network.mappers.toDomain
import com.welnemex.android.payment.network.mappers.toNetwork
import com.welnemex.android.payment.usecase.CreatePaymentResult
import com.welnemex.android.payment.usecase.DeletePaymentResult
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsResult
import com.welnemex.android.payment.usecase.UpdatePaymentResult
import com.welnemex.android.user.model.UserId
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.KSerializer
import unnamed.NetworkFailureHttpResponse
import unnamed.logDeserializationErrorIfAny
import unnamed.safeDelete
import unnamed.safePost
import unnamed.safePut

/**
 * Bill-pay payments over Ktor. A refused request (4xx with an error body) maps to the result its
 * error type names; anything else that is not the expected success is passed to the error handler
 * and gives Error.
 */
class KtorPaymentNetworkService(
    private val httpClient: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : PaymentNetworkService {

    /**
     * Example: a 4xx whose body has type InvalidAmount and no message gives InvalidAmount with an
     * empty string.
     */
    override suspend fun createPayment(userId: UserId, updates: PaymentUpdates): CreatePaymentResult {
        val response = httpClient.safePost("users/${userId.id}/payments", updates.toNetwork(), NetworkPaymentRequest.serializer())
        // Only 201 counts as created; if its body fails to decode the result is Error and the
        // handler is not called.
        if (response.status.value == 201) {
            return response.decode(NetworkPayment.serializer()).fold({ CreatePaymentResult.Error }) {
                CreatePaymentResult.Success(it.toDomain())
            }
        }
        // No parseable 4xx error body, for example a 500 or a 400 with a non-JSON body, ends here
        // with Error once the handler has seen the response.
        val error = response.error() ?: return CreatePaymentResult.Error.also { handle(response) }
        // A missing message becomes an empty string, so the typed results never carry null.
        val message = error.userFriendlyMessage.orEmpty()
        // Types are matched as exact, case-sensitive strings; an unknown type falls to Error and
        // the handler.
        return when (error.type) {
            // MustUpdateAddress and DuplicatePayment carry no message, and DuplicatePayment is
            // mapped only here in create.
            MUST_UPDATE_ADDRESS -> CreatePaymentResult.MustUpdateAddress
            DUPLICATE_PAYMENT -> CreatePaymentResult.DuplicatePayment
            INVALID_SCHEDULE -> CreatePaymentResult.InvalidSchedule(message)
            INVALID_AMOUNT -> CreatePaymentResult.InvalidAmount(message)
            SUBSCRIBER_LOCKED -> CreatePaymentResult.SubscriberLocked(message)
            BILL_PAY_ERROR -> CreatePaymentResult.BillPayError(message)
            else -> CreatePaymentResult.Error.also { handle(response) }
        }
    }

    /**
     * Update expects 200 instead of 201 and maps no DuplicatePayment, so that type falls to Error
     * and the handler.
     */
    override suspend fun updatePayment(userId: UserId, paymentId: PaymentId, updates: PaymentUpdates): UpdatePaymentResult {
        val response = httpClient.safePut(
            "users/${userId.id}/payments/${paymentId.id}",
            updates.toNetwork(),
            NetworkPaymentRequest.serializer(),
        )
        if (response.status.value == 200) {
            return response.decode(NetworkPayment.serializer()).fold({ UpdatePaymentResult.Error }) {
                UpdatePaymentResult.Success(it.toDomain())
            }
        }
        val error = response.error() ?: return UpdatePaymentResult.Error.also { handle(response) }
        val message = error.userFriendlyMessage.orEmpty()
        return when (error.type) {
            MUST_UPDATE_ADDRESS -> UpdatePaymentResult.MustUpdateAddress
            INVALID_SCHEDULE -> UpdatePaymentResult.InvalidSchedule(message)
            INVALID_AMOUNT -> UpdatePaymentResult.InvalidAmount(message)
            SUBSCRIBER_LOCKED -> UpdatePaymentResult.SubscriberLocked(message)
            BILL_PAY_ERROR -> UpdatePaymentResult.BillPayError(message)
            else -> UpdatePaymentResult.Error.also { handle(response) }
        }
    }

    /**
     * Delete expects 204 with no body to decode; only SubscriberLocked and BillPayError become
     * typed refusals.
     */
    override suspend fun deletePayment(userId: UserId, paymentId: PaymentId): DeletePaymentResult {
        val response = httpClient.safeDelete("users/${userId.id}/payments/${paymentId.id}")
        if (response.status.value == 204) return DeletePaymentResult.Success
        val error = response.error() ?: return DeletePaymentResult.Error.also { handle(response) }
        return when (error.type) {
            SUBSCRIBER_LOCKED -> DeletePaymentResult.SubscriberLocked(error.userFriendlyMessage.orEmpty())
            BILL_PAY_ERROR -> DeletePaymentResult.BillPayError(error.userFriendlyMessage.orEmpty())
            else -> DeletePaymentResult.Error.also { handle(response) }
        }
    }

    override suspend fun getAvailableDeliveryOptions(userId: UserId, payeeId: PayeeId): GetAvailableDeliveryOptionsResult {
        // This call builds the full URL from welnemexUrl and catches failures itself instead of
        // going through a safe helper.
        val response = try {
            httpClient.get<HttpResponse>(ApiServiceVariables.welnemexUrl + "users/${userId.id}/payees/${payeeId.id}/delivery-options")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Other exceptions become a NetworkFailureHttpResponse, for which error() always
            // returns null, so the response ends up with the handler.
            NetworkFailureHttpResponse(e)
        }
        if (response.status.value == 200) {
            return response.decode(NetworkAvailableDeliveryOptions.serializer()).fold({ GetAvailableDeliveryOptionsResult.Error }) {
                GetAvailableDeliveryOptionsResult.Success(it.toDomain())
            }
        }
        // Only BillPayError is typed here; a null error and every other type go to the handler.
        val error = response.error()
        return if (error?.type == BILL_PAY_ERROR) {
            GetAvailableDeliveryOptionsResult.BillPayError(error.userFriendlyMessage.orEmpty())
        } else {
            handle(response)
            GetAvailableDeliveryOptionsResult.Error
        }
    }

    /**
     * Every fallback to Error passes through here, except a success code whose body fails to
     * decode.
     */
    private suspend fun handle(response: HttpResponse) = defaultApiErrorHandler.handleHttpResponse(response)

    /** The error body of a 4xx answer, or null for any other answer or a body that is not one. */
    private suspend fun HttpResponse.error(): NetworkPaymentError? =
        if (this !is NetworkFailureHttpResponse && status.value in 400..499) decode(NetworkPaymentError.serializer()).orNull() else null

    /**
     * Reads the whole body as text and decodes it with the shared Json instance; the Either, Left
     * on any failure, is passed to logDeserializationErrorIfAny before being returned.
     */
    private suspend fun <T> HttpResponse.decode(serializer: KSerializer<T>): Either<Throwable, T> {
        val json = WelnemexJsonBuilder.sharedJson
        return Either.catch { json.decodeFromString(serializer, readText()) }.also { logDeserializationErrorIfAny(it) }
    }

    /**
     * The error type strings the server sends; each must match exactly for its refusal to be
     * recognised.
     */
    private companion object {
        const val MUST_UPDATE_ADDRESS = "MustUpdateAddress"
        const val DUPLICATE_PAYMENT = "DuplicatePayment"
        const val INVALID_SCHEDULE = "InvalidSchedule"
        const val INVALID_AMOUNT = "InvalidAmount"
        const val SUBSCRIBER_LOCKED = "SubscriberLocked"
        const val BILL_PAY_ERROR = "BillPayError"
    }
}
