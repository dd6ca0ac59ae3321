/*
 * Implements the ACH network service on a Ktor client. Each call builds a path under the
 * configured base URL, performs a GET and turns the outcome into an Either. Transport exceptions
 * other than cancellation become a NetworkFailureHttpResponse, so both network errors and non-200
 * statuses pass through the default error handler before a left is returned. Bodies of 200
 * responses are decoded with the shared JSON instance, and any decoding failure is logged.
 * Entitlement errors keep a failure reason, while paged calls collapse every failure into the
 * single Error value.
 */
package com.welnemex.android.ach

import arrow.core.Either
import arrow.core.left
import com.welnemex.android.ach.model.AchBatchHistoryEventId
import com.welnemex.android.ach.model.AchBatchId
import com.welnemex.android.ach.model.AchEntitlements
import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.ach.network.ActiveAchBatchPagingResult
import com.welnemex.android.ach.network.ActiveAchBatchRecipientsPagingResult
import com.welnemex.android.ach.network.HistoricalAchBatchPagingResult
import com.welnemex.android.ach.network.HistoricalAchBatchRecipientsPagingResult
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.user.model.UserId
import com.welnemex.android.utils.failureReason
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.KSerializer
import unnamed.NetworkFailureHttpResponse
import unnamed.logDeserializationErrorIfAny

/**
 * Paged lists take a 1-based offset and a page size as query parameters.
 */
internal class KtorAchNetworkService(
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : AchNetworkService {

    override suspend fun getAchEntitlements(userId: UserId): Either<AchNetworkService.SyncError, AchEntitlements> {
        val response = get("users/${userId.id}/ach/entitlements")
        if (response.status.value != 200) {
            defaultApiErrorHandler.handleHttpResponse(response)
            // A wrapped transport exception supplies the reason when there is one; otherwise the
            // reason comes from the response itself.
            val reason = (response as? NetworkFailureHttpResponse)?.exception?.failureReason() ?: response.failureReason()
            return AchNetworkService.SyncError(reason).left()
        }
        // A decoding failure also becomes a SyncError, with the reason taken from the thrown
        // exception.
        return decode(response, AchEntitlements.serializer()).mapLeft { AchNetworkService.SyncError(it.failureReason()) }
    }

    override suspend fun getActiveAchBatches(
        userId: UserId,
        offset: Long,
        limit: Long,
    ): Either<AchNetworkService.Error, ActiveAchBatchPagingResult> =
        getPage("users/${userId.id}/ach/batches/active", offset, limit, NetworkActiveAchBatchResponse.serializer())
            .map { it.toDomain() }

    override suspend fun getActiveAchBatchRecipients(
        userId: UserId,
        batchId: AchBatchId,
        offset: Long,
        limit: Long,
    ): Either<AchNetworkService.Error, ActiveAchBatchRecipientsPagingResult> =
        getPage(
            "users/${userId.id}/ach/batches/active/${batchId.id}/recipients",
            offset,
            limit,
            NetworkActiveAchBatchRecipientsResponse.serializer(),
        ).map { it.toDomain() }

    override suspend fun getHistoricalAchBatches(
        userId: UserId,
        offset: Long,
        limit: Long,
    ): Either<AchNetworkService.Error, HistoricalAchBatchPagingResult> =
        getPage("users/${userId.id}/ach/batches/history", offset, limit, NetworkHistoricalAchBatchResponse.serializer())
            .map { it.toDomain() }

    override suspend fun getHistoricalAchBatchRecipients(
        userId: UserId,
        historicalBatchId: AchBatchHistoryEventId,
        offset: Long,
        limit: Long,
    ): Either<AchNetworkService.Error, HistoricalAchBatchRecipientsPagingResult> =
        getPage(
            "users/${userId.id}/ach/batches/history/${historicalBatchId.id}/recipients",
            offset,
            limit,
            NetworkHistoricalAchBatchRecipientsResponse.serializer(),
        ).map { it.toDomain() }

    private suspend fun <T> getPage(
        path: String,
        offset: Long,
        limit: Long,
        serializer: KSerializer<T>,
    ): Either<AchNetworkService.Error, T> {
        // For example, offset 1 and limit 20 on the active batches path give
        // "users/<id>/ach/batches/active?offset=1&limit=20".
        val response = get("$path?offset=$offset&limit=$limit")
        if (response.status.value != 200) {
            defaultApiErrorHandler.handleHttpResponse(response)
            // The status is passed to the error handler, but the returned error carries no detail
            // about it.
            return AchNetworkService.Error.left()
        }
        // Decoding failures are reduced to the same Error value as HTTP failures.
        return decode(response, serializer).mapLeft { AchNetworkService.Error }
    }

    /**
     * Never throws for transport failures. The caller always receives a response and checks its
     * status.
     */
    private suspend fun get(path: String): HttpResponse =
        try {
            client.get(ApiServiceVariables.welnemexUrl + path)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being reported as a
            // network failure.
            throw e
        } catch (e: Exception) {
            NetworkFailureHttpResponse(e)
        }

    private suspend fun <T> decode(response: HttpResponse, serializer: KSerializer<T>): Either<Throwable, T> {
        val json = WelnemexJsonBuilder.sharedJson
        // The whole body is read as text and then decoded. Any exception caught here becomes a
        // left.
        val either = Either.catch { json.decodeFromString(serializer, response.readText()) }
        logDeserializationErrorIfAny(either)
        return either
    }
}
