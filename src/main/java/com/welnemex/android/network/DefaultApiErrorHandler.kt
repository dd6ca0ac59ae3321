/*
 * Turns failed network calls into events posted on the GripBus, for three kinds of input: the
 * WelnemexResponse wrapper, a Ktor HttpResponse and a raw Retrofit Response. Each handler takes
 * the same path. An SSL handshake or peer-verification failure posts SSLFailedEvent, and any other
 * transport error is only logged. For a 403, the body is parsed as ForbiddenResponseBody and its
 * reason picks an account event. A 401 with no such event posts UnauthorizedEvent. The handlers
 * share no state beyond the bus, and a response that maps to no event posts nothing.
 */
package com.welnemex.android.network

import arrow.core.Either
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.network.event.AccountDormantEvent
import com.welnemex.android.network.event.AccountLockedEvent
import com.welnemex.android.network.event.CredentialsOutOfSyncEvent
import com.welnemex.android.network.event.NeedHighRiskAuthEvent
import com.welnemex.android.network.event.PasswordExpiredEvent
import com.welnemex.android.network.event.SSLFailedEvent
import com.welnemex.android.network.event.UnauthorizedEvent
import com.welnemex.android.network.model.ForbiddenReason
import com.welnemex.android.network.model.ForbiddenResponseBody
import com.welnemex.android.network.model.reason
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.Logs
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import java.net.HttpURLConnection
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.ResponseBody
import retrofit2.Response
import unnamed.NetworkFailureHttpResponse
import unnamed.logDeserializationErrorIfAny

class DefaultApiErrorHandler(val bus: GripBus) {
    /**
     * Handles a thrown exception rather than a response. SSL failures become SSLFailedEvent
     * without being logged, and anything else is logged under the http tag and yields no event.
     */
    fun handleError(throwable: Throwable) {
        val event = when (throwable) {
            is SSLPeerUnverifiedException,
            is SSLHandshakeException -> SSLFailedEvent()
            else -> { Logs.logException("http", throwable); null }
        }
        event?.let(bus::postToMainThread)
    }

    fun handleResponse(welnemexResponse: WelnemexResponse) {
        // NetworkFailureWelnemexResponse carries code -1 and no body, so it is checked first and
        // never reaches the status-code mapping.
        if (welnemexResponse is NetworkFailureWelnemexResponse) {
            when (welnemexResponse.exception) {
                is SSLHandshakeException, is SSLPeerUnverifiedException -> {
                    bus.postToMainThread(SSLFailedEvent())
                }
                else -> {
                    Logs.logException("http", welnemexResponse.exception)
                }
            }
        } else {
            (when (welnemexResponse.code) {
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    // bodyOrFailure wraps parsing in Either.catch, so an empty or malformed 403
                    // body gives a null reason instead of throwing.
                    welnemexResponse.bodyOrFailure(ForbiddenResponseBody.serializer())
                        .orNull()?.reason
                }
                else -> {
                    null
                }
            }?.let { reason ->
                when (reason) {
                    // Reasons not listed here give null, and because the fallback below only
                    // matches 401, a 403 with such a reason posts nothing.
                    ForbiddenReason.Dormant -> AccountDormantEvent()
                    ForbiddenReason.Locked -> AccountLockedEvent()
                    ForbiddenReason.PasswordNeedsReset -> PasswordExpiredEvent()
                    ForbiddenReason.NeedHighRiskAuth -> NeedHighRiskAuthEvent()
                    ForbiddenReason.CredentialsOutOfSync -> CredentialsOutOfSyncEvent()
                    else -> null
                }
            } ?: when(welnemexResponse.code) {
                // Reached only when the 403 mapping gave no event. For example, code 401 skips the
                // first when as null and lands here as UnauthorizedEvent, while code 500 ends as
                // null and nothing is posted.
                HttpURLConnection.HTTP_UNAUTHORIZED -> UnauthorizedEvent()
                else -> null
            })?.let {
                bus.postToMainThread(it)
            }
        }
    }

    /**
     * Ktor counterpart of handleResponse; it suspends because reading the response text is a
     * suspending call.
     */
    suspend fun handleHttpResponse(welnemexResponse: HttpResponse) {
        if (welnemexResponse is NetworkFailureHttpResponse) {
            when (welnemexResponse.exception) {
                is SSLHandshakeException, is SSLPeerUnverifiedException -> {
                    bus.postToMainThread(SSLFailedEvent())
                }
                else -> {
                    Logs.logException("http", welnemexResponse.exception)
                }
            }
        } else {
            val event = when(welnemexResponse.status.value) {
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    val serializer = ForbiddenResponseBody.serializer()
                    val json = WelnemexJsonBuilder.sharedJson
                    // The body is parsed by hand with the shared Json. Either.catch keeps a bad
                    // body from throwing, and the failure is logged before it becomes a null
                    // reason.
                    val result = Either.catch {
                        json.decodeFromJsonElement(serializer, json.parseToJsonElement(welnemexResponse.readText()))
                    }
                    logDeserializationErrorIfAny(result)
                    result.orNull()?.reason
                }
                else -> {
                    null
                }
            }?.let { reason ->
                when (reason) {
                    ForbiddenReason.Dormant -> AccountDormantEvent()
                    ForbiddenReason.Locked -> AccountLockedEvent()
                    ForbiddenReason.PasswordNeedsReset -> PasswordExpiredEvent()
                    ForbiddenReason.NeedHighRiskAuth -> NeedHighRiskAuthEvent()
                    ForbiddenReason.CredentialsOutOfSync -> CredentialsOutOfSyncEvent()
                    else -> null
                }
            } ?: when(welnemexResponse.status.value) {
                HttpURLConnection.HTTP_UNAUTHORIZED -> UnauthorizedEvent()
                else -> null
            }
            event?.let {
                bus.postToMainThread(it)
            }
        }
    }

    /**
     * Unlike the other handlers, a 403 body that cannot be read or parsed is reported and
     * rethrown, so the caller receives the exception and nothing is posted.
     */
    fun handleRetrofitResponse(response: Response<ResponseBody>) {
        (when (response.code()) {
            HttpURLConnection.HTTP_FORBIDDEN -> {
                val json = WelnemexJsonBuilder.sharedJson
                val errorBody = runCatching {
                    // string() consumes the OkHttp body, so it cannot be read again after a 403
                    // passes through here.
                    val errorBodyString = if (response.isSuccessful) response.body()?.string()
                    else response.errorBody()?.string()
                    errorBodyString?.let {
                        json.decodeFromString(ForbiddenResponseBody.serializer(), it)
                    }
                }.getOrElse { throwable ->
                    Logs.reportException(throwable)
                    throw throwable
                }
                errorBody!!.reason
            }
            else -> {
                null
            }
        }?.let { reason ->
            when (reason) {
                ForbiddenReason.Dormant -> AccountDormantEvent()
                ForbiddenReason.Locked -> AccountLockedEvent()
                ForbiddenReason.PasswordNeedsReset -> PasswordExpiredEvent()
                ForbiddenReason.NeedHighRiskAuth -> NeedHighRiskAuthEvent()
                ForbiddenReason.CredentialsOutOfSync -> CredentialsOutOfSyncEvent()
                else -> null
            }
        } ?: when(response.code()) {
            // For a 401 the first when yields null, so this branch posts UnauthorizedEvent.
            HttpURLConnection.HTTP_UNAUTHORIZED -> UnauthorizedEvent()
            else -> null
        })?.let {
            bus.postToMainThread(it)
        }
    }
}
