package com.welnemex.android.alert

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alert.model.AccountAlert
import com.welnemex.android.alert.model.Alert
import com.welnemex.android.alert.model.AlertChannelType
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.model.AlertTypeId
import com.welnemex.android.alert.model.AllAccountAlerts
import com.welnemex.android.alert.model.CreateAccountAlertFailure
import com.welnemex.android.alert.model.DeleteAccountAlertFailure
import com.welnemex.android.alert.model.DeleteAlertFailure
import com.welnemex.android.alert.model.GetAlertsFailure
import com.welnemex.android.alert.model.GetAllAlertsForAccountFailure
import com.welnemex.android.alert.model.UpdateAccountAlertFailure
import com.welnemex.android.alert.model.UpdateAlertAsReadFailure
import com.welnemex.android.alert.network.AlertNetworkService
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.user.model.UserId
import com.welnemex.android.utils.failureReason
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import unnamed.NetworkFailureHttpResponse
import unnamed.failureReason
import unnamed.logDeserializationErrorIfAny
import unnamed.safeDelete
import unnamed.safePost
import unnamed.safePut

/**
 * Holds no mutable state of its own, so the injected client and error handler are the only shared
 * dependencies between calls.
 */
class KtorAlertNetworkService(
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : AlertNetworkService {
    /**
     * Has three outcomes: 200 gives the decoded list, 304 gives NotModified, and anything else
     * gives GenericError with a reason taken from the response. A body that fails to decode also
     * becomes GenericError, with the reason taken from the thrown failure.
     */
    override suspend fun getAlerts(
        userId: UserId
    ): Either<GetAlertsFailure, List<Alert>> {
        val url = "users/${userId.id}/alert/inbox"
        val welnemexUrl = ApiServiceVariables.welnemexUrl
        // Any failure while performing the request is turned into a failure response.
        val response: HttpResponse = try {
            client.get<HttpResponse>(welnemexUrl + url)
        } catch (e: Exception) {
            NetworkFailureHttpResponse(e)
        }

        return when (response.status.value) {
            200 -> {
                val serializer = GetAlertsResponse.serializer()
                val json = WelnemexJsonBuilder.sharedJson
                // Either.catch covers both stages, so malformed JSON thrown by parseToJsonElement
                // and a shape mismatch thrown by decodeFromJsonElement both end up as a Left
                // instead of escaping the coroutine.
                val decoded = Either.catch {
                    json.decodeFromJsonElement(serializer, json.parseToJsonElement(response.readText()))
                }
                // Logging comes before mapLeft, so the original throwable is recorded before it is
                // replaced by the domain failure.
                logDeserializationErrorIfAny(decoded)
                decoded
                    .mapLeft { failure -> GetAlertsFailure.GenericError(failureReason(failure)) }
                    .map { networkAlerts -> networkAlerts.alerts.map { it.toDomain() } }
            }
            // 304 is reported as a Left that is kept apart from GenericError, is not passed to the
            // error handler and carries no failure reason.
            304 -> {
                GetAlertsFailure.NotModified.left()
            }
            else -> {
                // The handler is called only for its side effects; whatever it does, this branch
                // still returns GenericError.
                defaultApiErrorHandler.handleHttpResponse(response)
                GetAlertsFailure.GenericError(
                    failureReason = failureReason(response)
                ).left()
            }
        }
    }

    /**
     * Succeeds only with a 200 body holding both the configured and the available lists, which are
     * mapped separately into one AllAccountAlerts.
     */
    override suspend fun getAllAlertsForAccount(
        userId: UserId,
        accountId: AccountId
    ): Either<GetAllAlertsForAccountFailure, AllAccountAlerts> {
        val url =
            "v0/alerts/user/${userId.id}/account/${accountId.id}/configurable"
        val welnemexUrl = ApiServiceVariables.welnemexUrl
        // Any failure while performing the request is turned into a failure response.
        val response: HttpResponse = try {
            client.get<HttpResponse>(welnemexUrl + url)
        } catch (e: Exception) {
            NetworkFailureHttpResponse(e)
        }

        // Every status other than 200, including other 2xx codes such as 204, takes the failure
        // path before the body is read.
        if (response.status.value != 200) {
            defaultApiErrorHandler.handleHttpResponse(response)
            return GetAllAlertsForAccountFailure.GenericError.left()
        }

        val serializer = GetAllAlertsForAccountResponse.serializer()
        val json = WelnemexJsonBuilder.sharedJson
        val decoded = Either.catch {
            json.decodeFromJsonElement(serializer, json.parseToJsonElement(response.readText()))
        }
        logDeserializationErrorIfAny(decoded)

        return decoded
            .mapLeft {
                // The decoding failure is dropped here because this GenericError carries no
                // reason, unlike the one returned by getAlerts.
                GetAllAlertsForAccountFailure.GenericError
            }
            .map { configurableAlerts ->
                AllAccountAlerts(
                    configured = configurableAlerts.configured.map(
                        NetworkAccountAlert::toDomain
                    ),
                    available = configurableAlerts.available.map(
                        NetworkAvailableAlert::toDomain
                    )
                )
            }
    }

    override suspend fun createAccountAlert(
        userId: UserId,
        accountId: AccountId,
        alertTypeId: AlertTypeId,
        selectedChannels: Set<AlertChannelType>,
        value: String,
    ): Either<CreateAccountAlertFailure, AccountAlert> {
        val url =
            "v0/alerts/user/${userId.id}/account/${accountId.id}/alert"

        // Only the relative path is passed here, unlike the GET calls, which prepend
        // ApiServiceVariables.welnemexUrl themselves.
        val response = client.safePost(
            serviceUrl = url,
            bodyPayload = CreateAccountAlertRequest(
                alertTypeId = alertTypeId.id,
                selectedChannels = selectedChannels.map(
                    AlertChannelType::toNetwork
                ).toSet(),
                value = value,
            ),
            serializer = CreateAccountAlertRequest.serializer(),
        )

        // Only 201 counts as success, so a 200 reply, even one with a valid body, is returned as
        // GenericError.
        if (response.status.value != 201) {
            defaultApiErrorHandler.handleHttpResponse(response)
            return CreateAccountAlertFailure.GenericError.left()
        }

        val serializer = NetworkAccountAlert.serializer()
        val json = WelnemexJsonBuilder.sharedJson
        val decoded = Either.catch {
            json.decodeFromJsonElement(serializer, json.parseToJsonElement(response.readText()))
        }
        logDeserializationErrorIfAny(decoded)

        return decoded
            .mapLeft {
                CreateAccountAlertFailure.GenericError
            }
            .map(NetworkAccountAlert::toDomain)
    }

    override suspend fun updateAccountAlert(
        userId: UserId,
        accountId: AccountId,
        alertId: AlertId,
        selectedChannels: Set<AlertChannelType>,
        value: String,
    ): Either<UpdateAccountAlertFailure, AccountAlert> {
        val url =
            "v0/alerts/user/${userId.id}/account/${accountId.id}/alert/${alertId.id}"

        // The channels are converted one by one and then rebuilt as a set, so any domain channels
        // that convert to the same network value appear only once in the request.
        val networkAlertChannels = selectedChannels.map(
            AlertChannelType::toNetwork
        ).toSet()
        val payload = UpdateAccountAlertRequest(
            selectedChannels = networkAlertChannels,
            value = value,
        )
        val response = client.safePut(
            serviceUrl = url,
            bodyPayload = payload,
            serializer = UpdateAccountAlertRequest.serializer(),
        )

        // Update also requires 201 rather than 200, matching createAccountAlert; any other status
        // skips decoding.
        if (response.status.value != 201) {
            defaultApiErrorHandler.handleHttpResponse(response)
            return UpdateAccountAlertFailure.GenericError.left()
        }

        val serializer = NetworkAccountAlert.serializer()
        val json = WelnemexJsonBuilder.sharedJson
        val decoded = Either.catch {
            json.decodeFromJsonElement(serializer, json.parseToJsonElement(response.readText()))
        }
        logDeserializationErrorIfAny(decoded)

        return decoded
            .mapLeft {
                UpdateAccountAlertFailure.GenericError
            }
            .map { alert ->
                alert.toDomain()
            }
    }

    /**
     * Success is exactly 204 and no body is read; every other status, including 200, is passed to
     * the error handler and returned as GenericError.
     */
    override suspend fun deleteAccountAlert(
        userId: UserId,
        accountId: AccountId,
        alertId: AlertId,
    ): Either<DeleteAccountAlertFailure, Unit> {
        val url =
            "v0/alerts/user/${userId.id}/account/${accountId.id}/alert/${alertId.id}"

        val response = client.safeDelete(url)

        return when (response.status.value) {
            204 -> Unit.right()
            else -> {
                defaultApiErrorHandler.handleHttpResponse(response)
                DeleteAccountAlertFailure.GenericError.left()
            }
        }
    }

    override suspend fun updateAlertAsRead(
        userId: UserId,
        alertId: AlertId
    ): Either<UpdateAlertAsReadFailure, Unit> {
        val url = "users/${userId.id}/alert/inbox/${alertId.id}/read"

        // An empty string is sent as the body and no serializer is given, so safePost runs with
        // whatever its default for that parameter is.
        val response = client.safePost(
            serviceUrl = url,
            bodyPayload = "",
        )
        return when (response.status.value) {
            204 -> Unit.right()
            // A missing alert is reported as its own failure and is not passed to the error
            // handler, so callers can tell it apart from other errors.
            404 -> UpdateAlertAsReadFailure.AlertDoesNotExist.left()
            else -> {
                defaultApiErrorHandler.handleHttpResponse(response)
                UpdateAlertAsReadFailure.GenericError.left()
            }
        }
    }

    /**
     * Follows the same status mapping as updateAlertAsRead: 204 means success, 404 means
     * AlertDoesNotExist, and only the remaining statuses reach the error handler.
     */
    override suspend fun deleteAlert(
        userId: UserId,
        alertId: AlertId
    ): Either<DeleteAlertFailure, Unit> {
        val url = "users/${userId.id}/alert/inbox/${alertId.id}"

        val response = client.safeDelete(url)

        return when (response.status.value) {
            204 -> Unit.right()
            404 -> DeleteAlertFailure.AlertDoesNotExist.left()
            else -> {
                defaultApiErrorHandler.handleHttpResponse(response)
                DeleteAlertFailure.GenericError.left()
            }
        }
    }

}
