/*
 * Fetches a user's wires and transmits one over Ktor, turning every reply into a result. Both
 * calls follow one path. First the request is sent. Any reply whose status is not exactly 200 goes
 * to the shared error handler and the call stops there. Otherwise the body goes through decode,
 * which logs a decoding failure and returns it as Left. getWires maps the decoded list into domain
 * wires, and transmitWire splits the decoded reply by its successful flag.
 */
package com.welnemex.android.wire.network

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import arrow.core.toOption
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.user.model.UserId
import com.welnemex.android.wire.model.WireId
import com.welnemex.android.wire.network.mappers.toDomain
import com.welnemex.android.wire.usecase.GetWiresResult
import com.welnemex.android.wire.usecase.SuccessfulWireTransmission
import com.welnemex.android.wire.usecase.WireTransmissionError
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.KSerializer
import unnamed.NetworkFailureHttpResponse
import unnamed.logDeserializationErrorIfAny
import unnamed.safePost

/**
 * Network, status and decoding failures come back as result values instead of exceptions.
 */
class KtorWireNetworkService(
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : WireNetworkService {

    override suspend fun getWires(userId: UserId): GetWiresResult {
        val response: HttpResponse =
            try {
                client.get(ApiServiceVariables.welnemexUrl + "users/${userId.id}/wires")
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine still stops instead of becoming an
                // error result.
                throw e
            } catch (e: Exception) {
                // Any other failure becomes a response object holding the exception, so it meets
                // the same status check below.
                NetworkFailureHttpResponse(e)
            }
        // Only 200 counts here; a 204 and a 500 both give Error.
        if (response.status.value != 200) {
            defaultApiErrorHandler.handleHttpResponse(response)
            return GetWiresResult.Error
        }
        return decode(response, NetworkWires.serializer()).fold(
            ifLeft = { GetWiresResult.Error },
            ifRight = { result -> GetWiresResult.Success(result.wires.map { it.toDomain() }) },
        )
    }

    /**
     * A 200 reply can still report successful = false; its message is kept in Unsuccessful.
     */
    override suspend fun transmitWire(
        userId: UserId,
        wireId: WireId,
        pin: String,
        debitAccountName: String,
    ): Either<WireTransmissionError, SuccessfulWireTransmission> {
        val response = client.safePost(
            "users/${userId.id}/wires/${wireId.id}/transmit",
            WireTransmissionRequest(pin, debitAccountName),
            WireTransmissionRequest.serializer(),
        )
        if (response.status.value != 200) {
            defaultApiErrorHandler.handleHttpResponse(response)
            return WireTransmissionError.Generic.left()
        }
        // A body that fails to decode gives Generic, the same as a failed status.
        return decode(response, WireTransmissionResult.serializer()).fold(
            ifLeft = { WireTransmissionError.Generic.left() },
            ifRight = {
                if (it.successful) {
                    // toOption turns a null confirmation number into None.
                    SuccessfulWireTransmission(it.message, it.confirmationNumber.toOption()).right()
                } else {
                    WireTransmissionError.Unsuccessful(it.message).left()
                }
            },
        )
    }

    /**
     * Reads the whole body as text and decodes it with the shared Json. A thrown parse error is
     * caught as Left, logged, and returned unchanged.
     */
    private suspend fun <T> decode(response: HttpResponse, serializer: KSerializer<T>): Either<Throwable, T> {
        val either = Either.catch { WelnemexJsonBuilder.sharedJson.decodeFromString(serializer, response.readText()) }
        logDeserializationErrorIfAny(either)
        return either
    }
}
