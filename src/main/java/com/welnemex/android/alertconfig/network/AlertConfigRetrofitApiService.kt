/*
 * Implements the alert-configuration service on top of a Retrofit API that returns raw response
 * bodies. The read calls go through call, which decodes the body with the shared JSON and yields
 * null on any failure; the public methods then map null to a Failure result. The two update calls
 * encode the email, push and SMS flags as a JSON request body and go through put, which yields
 * only Success or Error.Unknown. Both helpers send thrown errors and unsuccessful responses to the
 * default error handler, and they rethrow coroutine cancellation instead of reporting it.
 */
package com.welnemex.android.alertconfig.network

import com.welnemex.android.alertconfig.api.AlertConfigApi
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.KSerializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

class AlertConfigRetrofitApiService(
    private val alertConfigApi: AlertConfigApi,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : AlertConfigApiService {
    /**
     * A single JSON configuration is used both to encode request bodies and to decode response
     * bodies.
     */
    private val json = WelnemexJsonBuilder.sharedJson

    /**
     * On success the result carries only the alertTypes of the decoded body. A thrown error, an
     * unsuccessful response or an undecodable body all become Failure.
     */
    override suspend fun getAccountAlerts(userId: String, accountId: String): GetAccountAlertsResponse =
        call({ alertConfigApi.getAccountAlerts(userId, accountId) }, AlertTypesBody.serializer())
            ?.let { GetAccountAlertsResponse.Success(it.alertTypes) } ?: GetAccountAlertsResponse.Failure

    /**
     * Returns the same response type as the account-level call and decodes the same body type.
     */
    override suspend fun getUserAlerts(userId: String): GetAccountAlertsResponse =
        call({ alertConfigApi.getUserAlerts(userId) }, AlertTypesBody.serializer())
            ?.let { GetAccountAlertsResponse.Success(it.alertTypes) } ?: GetAccountAlertsResponse.Failure

    /**
     * The whole decoded definitions object is wrapped in Success.
     */
    override suspend fun getAlertDisplayDefinitions(userId: String): GetAlertDisplayDefinitionsResponse =
        call({ alertConfigApi.getAlertDisplayDefinitions(userId) }, AlertDisplayDefinitions.serializer())
            ?.let { GetAlertDisplayDefinitionsResponse.Success(it) } ?: GetAlertDisplayDefinitionsResponse.Failure

    /**
     * The three flags travel in the request body; the result says only whether the call succeeded.
     */
    override suspend fun updateAccountAlert(
        userId: String,
        accountId: String,
        alertId: String,
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        smsEnabled: Boolean,
    ): PutAccountAlertResponse = put {
        alertConfigApi.updateAccountAlert(userId, accountId, alertId, channels(emailEnabled, pushEnabled, smsEnabled))
    }

    override suspend fun updateUserAlert(
        userId: String,
        alertId: String,
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        smsEnabled: Boolean,
    ): PutAccountAlertResponse = put {
        alertConfigApi.updateUserAlert(userId, alertId, channels(emailEnabled, pushEnabled, smsEnabled))
    }

    /**
     * Builds AlertChannelsBody with the flags in the order email, push, sms, encodes it, and sends
     * it as application/json.
     */
    private fun channels(email: Boolean, push: Boolean, sms: Boolean) =
        json.encodeToString(AlertChannelsBody.serializer(), AlertChannelsBody(email, push, sms))
            .toRequestBody("application/json".toMediaType())

    /**
     * A request that throws goes to handleError, and a non-2xx response goes to
     * handleRetrofitResponse; both return Error.Unknown. The body of a successful response is
     * never read.
     */
    private suspend fun put(request: suspend () -> Response<ResponseBody>): PutAccountAlertResponse {
        val response = runCatching { request() }.getOrElse {
            // runCatching also catches CancellationException. Rethrowing it keeps a cancelled
            // coroutine cancelled instead of reporting it as a network error.
            if (it is CancellationException) throw it
            defaultApiErrorHandler.handleError(it)
            return PutAccountAlertResponse.Error.Unknown
        }
        // Retrofit's isSuccessful means an HTTP status from 200 to 299.
        if (response.isSuccessful) return PutAccountAlertResponse.Success
        defaultApiErrorHandler.handleRetrofitResponse(response)
        return PutAccountAlertResponse.Error.Unknown
    }

    /**
     * Returns null in three cases: the request throws, the response is not 2xx, or the body fails
     * to decode. Only the first two cases reach the error handler.
     */
    private suspend fun <T> call(request: suspend () -> Response<ResponseBody>, serializer: KSerializer<T>): T? {
        val response = runCatching { request() }.getOrElse {
            if (it is CancellationException) throw it
            defaultApiErrorHandler.handleError(it)
            return null
        }
        if (!response.isSuccessful) {
            defaultApiErrorHandler.handleRetrofitResponse(response)
            return null
        }
        // A missing body is decoded as an empty string. Any decoding exception becomes null
        // without going to the error handler.
        return runCatching { json.decodeFromString(serializer, response.body()?.string().orEmpty()) }.getOrNull()
    }
}
