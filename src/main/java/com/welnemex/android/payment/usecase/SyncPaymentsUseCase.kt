/*
 * Syncs the current user's payments incrementally and applies the changes to the local store. It
 * sends the stored ETag and the last updatedSince time with the request. A 200 response is parsed,
 * and its payments and inactivated ids are passed to paymentLocalDataSource. A 304 response
 * returns Success with no ids and leaves both local data and the timestamp unchanged. Any other
 * status goes to defaultApiErrorHandler and returns a Failure.
 */
package com.welnemex.android.payment.usecase

import arrow.core.Either
import arrow.core.getOrHandle
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.network.NetworkGetPaymentsResponse
import com.welnemex.android.payment.network.PaymentApi
import com.welnemex.android.payment.network.mappers.toDomain
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import com.welnemex.android.user.persistence.UpdatedSinceLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.failureReason
import java.time.Instant
import java.net.HttpURLConnection

class SyncPaymentsUseCase(
    private val api: PaymentApi,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
    private val paymentLocalDataSource: PaymentLocalDataSource,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val updatedSinceLocalDataSource: UpdatedSinceLocalDataSource,
    private val etagRepository: EtagRepository
) {
    sealed class Result {
        data class Success(val inactivatedPaymentIds: List<PaymentId>): Result()
        data class Failure(val failureReason: String): Result()
    }

    suspend fun run(): Result {
        val welnemexId = requireCurrentUserUseCase.run().welnemexId
        // The ETag key is the payments URL for this user, for example welnemexUrl followed by
        // users/<welnemexId>/payments.
        val etag = etagRepository.getEtag("${ApiServiceVariables.welnemexUrl}users/$welnemexId/payments")
        val updatedSince = updatedSinceLocalDataSource.getPaymentsUpdatedSince()
        // Captured before the request, so changes made while the request is in flight are asked
        // for again on the next sync.
        val nowInstant = Instant.now()
        val response = api.getPayments(
            welnemexId,
            updatedSince?.toEpochMilli() ?: 0,
            etag
        ).await()
        return when (response.code) {
            HttpURLConnection.HTTP_OK -> {
                Either.catch { response.body(NetworkGetPaymentsResponse.serializer()) }.getOrHandle {
                    // On a parse failure, run() returns before local data or updatedSince are
                    // touched.
                    return Result.Failure(it.failureReason())
                }
            }
            HttpURLConnection.HTTP_NOT_MODIFIED -> {
                // no payments updated or inactivated
                return Result.Success(emptyList())
            }
            else -> {
                defaultApiErrorHandler.handleResponse(response)
                return Result.Failure(response.failureReason())
            }
        }.let { (payments, inactivated) ->
            val inactivatedPaymentIds = inactivated.map { PaymentId(it) }
            // Updated payments and inactivated ids are applied in one call. The same id list is
            // returned to the caller.
            paymentLocalDataSource.updatePayments(payments.map { it.toDomain() }, inactivatedPaymentIds)
            // The timestamp is advanced only after updatePayments returns. If that call throws,
            // the next sync repeats the same window.
            updatedSinceLocalDataSource.updatePaymentsUpdatedSince(nowInstant)
            Result.Success(inactivatedPaymentIds)
        }
    }
}
