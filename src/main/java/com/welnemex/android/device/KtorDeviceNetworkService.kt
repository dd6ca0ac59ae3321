/*
 * Lists a user's device registrations and deletes either the current device or one registration by
 * id, using an HTTP client and a shared API error handler. Each call maps the response status to
 * an Either, so callers get a value on the expected codes and a domain error otherwise. Every
 * failure path first passes the response to the error handler, then picks the error type.
 */
package com.welnemex.android.device

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import com.welnemex.android.device.model.DeleteDeviceError
import com.welnemex.android.device.model.DeviceRegistration
import com.welnemex.android.device.model.DeviceRegistrationId
import com.welnemex.android.device.model.GetDevicesError
import com.welnemex.android.device.network.DeviceNetworkService
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.user.model.UserId
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import unnamed.NetworkFailureHttpResponse
import unnamed.logDeserializationErrorIfAny
import unnamed.safeDelete

internal class KtorDeviceNetworkService(
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : DeviceNetworkService {

    override suspend fun getDevices(userId: UserId): Either<GetDevicesError, List<DeviceRegistration>> {
        // The path is appended to welnemexUrl with no separator, so welnemexUrl must end in "/". A user
        // id of 42 gives "users/42/devices/v2".
        val path = "users/" + userId.id + "/devices/v2"
        val welnemexUrl = ApiServiceVariables.welnemexUrl
        // A failed request is turned into a response instead of being thrown
        val response: HttpResponse = try {
            client.get<HttpResponse>(welnemexUrl + path)
        } catch (e: Exception) {
            NetworkFailureHttpResponse(e)
        }
        // Any status other than 200 counts as failure, including other 2xx codes and the
        // network-failure response. The handler runs before the early return, so its side effects
        // happen on every failed fetch.
        if (response.status.value != 200) {
            defaultApiErrorHandler.handleHttpResponse(response)
            return GetDevicesError.GenericFailure.left()
        }
        val serializer = GetDevicesSuccessResponse.serializer()
        val json = WelnemexJsonBuilder.sharedJson
        // Both parsing and decoding sit inside the try, so malformed JSON and a body that does not
        // match the response shape both end up as Left. Fatal throwables are rethrown rather than
        // wrapped.
        val decoded: Either<Throwable, GetDevicesSuccessResponse> = try {
            val element = json.parseToJsonElement(response.readText())
            json.decodeFromJsonElement(serializer, element).right()
        } catch (e: Throwable) {
            e.nonFatalOrThrow().left()
        }
        // The error is logged here because the Throwable is dropped when Left becomes
        // GenericFailure.
        logDeserializationErrorIfAny(decoded)
        return when (decoded) {
            is Either.Right -> Either.Right(decoded.value.registrations.map {
                it.toDomain()
            })
            is Either.Left -> Either.Left(GetDevicesError.GenericFailure)
        }
    }

    override suspend fun deleteCurrentDevice(userId: UserId): Either<DeleteDeviceError, Unit> {
        // No welnemexUrl is prepended here, unlike in getDevices.
        val urlString = "users/" + userId.id + "/devices/v2/single"
        val response = safeDelete(client, urlString)
        // A 401 is treated the same as a 204, so an unauthorized reply still returns success and
        // skips the error handler.
        return if (response.status.value == 204 || response.status.value == 401) {
            Unit.right()
        } else {
            defaultApiErrorHandler.handleHttpResponse(response)
            // The network-failure response is told apart from a server reply, so callers receive
            // NetworkError instead of GenericFailure.
            if (response is NetworkFailureHttpResponse) {
                DeleteDeviceError.NetworkError.left()
            } else {
                DeleteDeviceError.GenericFailure.left()
            }
        }
    }

    override suspend fun deleteDevice(
        userId: UserId,
        jwtDeviceRegistrationId: DeviceRegistrationId
    ): Either<DeleteDeviceError, Unit> {
        val urlString = "users/" + userId.id + "/devices/v2/" + jwtDeviceRegistrationId.id
        val response = safeDelete(client, urlString)
        // Only 204 counts as success here; a 401 goes to the error handler, unlike in
        // deleteCurrentDevice.
        return if (response.status.value == 204) {
            Unit.right()
        } else {
            defaultApiErrorHandler.handleHttpResponse(response)
            if (response is NetworkFailureHttpResponse) {
                DeleteDeviceError.NetworkError.left()
            } else {
                DeleteDeviceError.GenericFailure.left()
            }
        }
    }

}
