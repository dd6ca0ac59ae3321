/*
 * Implements each Ensenta call by building a URL under users/{welnemexId}/ensenta/, sending the
 * time provider's current value as a header, and mapping the Retrofit response to a sealed result.
 * Request and response bodies go through the shared JSON instance, and any exception from a
 * request other than coroutine cancellation becomes a null response. Every method tests 401 first,
 * then any status of its own, then a successful body; a missing response, an undecodable body, a
 * status error without a readable server message, or any other status all end in Unknown. Private
 * converters at the end turn response models into domain types.
 */
package com.welnemex.android.ensenta.network

import com.welnemex.android.ensenta.api.EnsentaApi
import com.welnemex.android.ensenta.api.NetworkBatch
import com.welnemex.android.ensenta.api.NetworkBatchStatus
import com.welnemex.android.ensenta.api.NetworkDepositHistory
import com.welnemex.android.ensenta.api.NetworkEnsentaAccounts
import com.welnemex.android.ensenta.api.NetworkEnsentaDeposit
import com.welnemex.android.ensenta.api.NetworkItemResult
import com.welnemex.android.ensenta.api.NetworkPostedItem
import com.welnemex.android.ensenta.api.NetworkServerMessage
import com.welnemex.android.ensenta.api.PostBatchItemRequestBody
import com.welnemex.android.ensenta.api.PostBatchRequestBody
import com.welnemex.android.ensenta.api.SubmitBatchRequestBody
import com.welnemex.android.ensenta.api.UpdateBatchItemRequestBody
import com.welnemex.android.ensenta.model.Batch
import com.welnemex.android.ensenta.model.BatchItem
import com.welnemex.android.ensenta.model.BatchItemProcessingResult
import com.welnemex.android.ensenta.model.Deposit
import com.welnemex.android.ensenta.model.DepositId
import com.welnemex.android.ensenta.model.DepositItem
import com.welnemex.android.ensenta.model.DepositItemId
import com.welnemex.android.ensenta.model.DepositStatus
import com.welnemex.android.ensenta.model.EnsentaAccount
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import java.math.BigDecimal
import java.time.Instant
import java.util.Base64
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * [EnsentaApiService] over [EnsentaApi] at [baseUrl] (ending in "/"). 401 means the Ensenta session
 * has expired; 403 on the accounts means the user is blocked and 422 on a submit that a limit is
 * exceeded, each with the server's message.
 */
class EnsentaRetrofitApiService(
    private val ensentaApi: EnsentaApi,
    private val baseUrl: String,
) : EnsentaApiService {
    private val json = WelnemexJsonBuilder.sharedJson

    /**
     * baseUrl is joined without a separator, so a base ending in "/api/" with id 42 and path
     * "deposits" gives "…/api/users/42/ensenta/deposits".
     */
    private fun url(welnemexId: String, path: String) = "${baseUrl}users/$welnemexId/ensenta/$path"

    private fun EnsentaTimeProvider.header() = now().toString()

    private fun <T> body(serializer: SerializationStrategy<T>, value: T): RequestBody =
        json.encodeToString(serializer, value).toRequestBody("application/json".toMediaType())

    /**
     * A null body or malformed JSON gives null instead of throwing; string() consumes the body, so
     * each response is decoded at most once.
     */
    private fun <T> Response<ResponseBody>.decode(deserializer: DeserializationStrategy<T>): T? =
        runCatching { json.decodeFromString(deserializer, body()!!.string()) }.getOrNull()

    /**
     * Null when the error body is missing or has no parseable message, which sends the
     * status-specific errors back to Unknown.
     */
    private fun Response<ResponseBody>.serverMessage(): String? =
        runCatching { json.decodeFromString(NetworkServerMessage.serializer(), errorBody()!!.string()).message }.getOrNull()

    /**
     * Network and other exceptions become null, but CancellationException is rethrown so
     * cancelling the caller's coroutine stops it instead of reporting Unknown.
     */
    private suspend fun call(request: suspend () -> Response<ResponseBody>): Response<ResponseBody>? =
        runCatching { request() }.onFailure { if (it is CancellationException) throw it }.getOrNull()

    override suspend fun getDepositHistory(welnemexId: String, timeProvider: EnsentaTimeProvider): GetDepositHistoryResponse {
        val response = call { ensentaApi.get(url(welnemexId, "deposits"), timeProvider.header()) }
        // The when yields null for an undecodable success body or any unhandled status, and the
        // elvis below turns that null into Unknown.
        return when {
            response?.code() == 401 -> GetDepositHistoryResponse.Error.EnsentaSessionExpired
            response?.isSuccessful == true -> response.decode(NetworkDepositHistory.serializer())
                ?.let { history -> GetDepositHistoryResponse.Success(history.deposits.map { it.toDomain() }) }
            else -> null
        } ?: GetDepositHistoryResponse.Error.Unknown
    }

    override suspend fun getAccounts(welnemexId: String, timeProvider: EnsentaTimeProvider): GetAccountsResponse {
        val response = call { ensentaApi.get(url(welnemexId, "accounts"), timeProvider.header()) }
        return when {
            response?.code() == 401 -> GetAccountsResponse.Error.EnsentaSessionExpired
            // A 403 without a readable server message becomes Unknown rather than UserBlocked.
            response?.code() == 403 -> response.serverMessage()?.let { GetAccountsResponse.Error.UserBlocked(it) }
            response?.isSuccessful == true -> response.decode(NetworkEnsentaAccounts.serializer())?.let { accounts ->
                GetAccountsResponse.Success(
                    accounts.accounts.map { EnsentaAccount(it.accountIndex, it.accountId, it.accountType, it.maskedAccountNumber, it.name) },
                    accounts.endorsementMessage,
                    accounts.limitMessages,
                )
            }
            else -> null
        } ?: GetAccountsResponse.Error.Unknown
    }

    override suspend fun postBatch(welnemexId: String, timeProvider: EnsentaTimeProvider, note: String?, accountIndex: Int): PostBatchResponse {
        val request = body(PostBatchRequestBody.serializer(), PostBatchRequestBody(note, accountIndex))
        val response = call { ensentaApi.post(url(welnemexId, "batches"), timeProvider.header(), request) }
        return when {
            response?.code() == 401 -> PostBatchResponse.Error.EnsentaSessionExpired
            // Only the batch id is kept from the response.
            response?.isSuccessful == true -> response.decode(NetworkBatch.serializer())?.let { PostBatchResponse.Success(Batch(it.batchId)) }
            else -> null
        } ?: PostBatchResponse.Error.Unknown
    }

    override suspend fun postBatchItem(welnemexId: String, batch: Batch, batchItem: BatchItem, timeProvider: EnsentaTimeProvider): PostBatchItemResponse {
        val request = body(
            PostBatchItemRequestBody.serializer(),
            PostBatchItemRequestBody(batchItem.itemId, batchItem.amount.toPlainString(), batchItem.front?.base64(), batchItem.back?.base64()),
        )
        val response = call { ensentaApi.post(url(welnemexId, "batches/${batch.id}/items"), timeProvider.header(), request) }
        return when {
            response?.code() == 401 -> PostBatchItemResponse.Error.EnsentaSessionExpired
            response?.isSuccessful == true -> response.decode(NetworkPostedItem.serializer())?.let { posted ->
                posted.result?.let { PostBatchItemResponse.SuccessfulSubmissionAndProcessing(it.toDomain()) }
                    ?: PostBatchItemResponse.SuccessfulSubmission
            }
            else -> null
        } ?: PostBatchItemResponse.Error.Unknown
    }

    override suspend fun updateBatchItem(
        welnemexId: String,
        batch: Batch,
        itemNumber: Int,
        amount: BigDecimal,
        checkFront: ByteArray?,
        checkBack: ByteArray?,
        timeProvider: EnsentaTimeProvider,
    ): UpdateBatchItemResponse {
        val request = body(
            UpdateBatchItemRequestBody.serializer(),
            UpdateBatchItemRequestBody(amount.toPlainString(), checkFront?.base64(), checkBack?.base64()),
        )
        val response = call { ensentaApi.put(url(welnemexId, "batches/${batch.id}/items/$itemNumber"), timeProvider.header(), request) }
        return when {
            response?.code() == 401 -> UpdateBatchItemResponse.Error.EnsentaSessionExpired
            response?.isSuccessful == true -> response.decode(NetworkItemResult.serializer())?.let { UpdateBatchItemResponse.Success(it.toDomain()) }
            else -> null
        } ?: UpdateBatchItemResponse.Error.Unknown
    }

    override suspend fun deleteBatchItem(welnemexId: String, batchId: String, itemNumber: Int, timeProvider: EnsentaTimeProvider): DeleteBatchItemResponse {
        val response = call { ensentaApi.delete(url(welnemexId, "batches/$batchId/items/$itemNumber"), timeProvider.header()) }
        return when {
            response?.code() == 401 -> DeleteBatchItemResponse.Error.EnsentaSessionExpired
            // No body is decoded, so any 2xx is Success and every non-401 failure, or no response
            // at all, is Unknown.
            response?.isSuccessful == true -> DeleteBatchItemResponse.Success
            else -> DeleteBatchItemResponse.Error.Unknown
        }
    }

    override suspend fun getBatchStatus(welnemexId: String, batchId: String, timeProvider: EnsentaTimeProvider): GetBatchStatusResponse {
        val response = call { ensentaApi.get(url(welnemexId, "batches/$batchId"), timeProvider.header()) }
        return when {
            response?.code() == 401 -> GetBatchStatusResponse.Error.EnsentaSessionExpired
            response?.isSuccessful == true -> response.decode(NetworkBatchStatus.serializer())
                ?.let { GetBatchStatusResponse.Success(it.processedItemNumbers) }
            else -> null
        } ?: GetBatchStatusResponse.Error.Unknown
    }

    override suspend fun getBatchItem(welnemexId: String, batchId: String, itemNumber: Int, timeProvider: EnsentaTimeProvider): GetBatchItemResponse {
        val response = call { ensentaApi.get(url(welnemexId, "batches/$batchId/items/$itemNumber"), timeProvider.header()) }
        return when {
            response?.code() == 401 -> GetBatchItemResponse.Error.EnsentaSessionExpired
            response?.isSuccessful == true -> response.decode(NetworkItemResult.serializer())?.let { GetBatchItemResponse.Success(it.toDomain()) }
            else -> null
        } ?: GetBatchItemResponse.Error.Unknown
    }

    override suspend fun submitBatch(welnemexId: String, batch: Batch, itemNumbersList: List<Int>, timeProvider: EnsentaTimeProvider): SubmitBatchResponse {
        val request = body(SubmitBatchRequestBody.serializer(), SubmitBatchRequestBody(itemNumbersList))
        val response = call { ensentaApi.post(url(welnemexId, "batches/${batch.id}/submit"), timeProvider.header(), request) }
        return when {
            response?.code() == 401 -> SubmitBatchResponse.Error.EnsentaSessionExpired
            // 422 becomes LimitExceeded only when the error body holds a message; otherwise the
            // result is Unknown.
            response?.code() == 422 -> response.serverMessage()?.let { SubmitBatchResponse.Error.LimitExceeded(it) }
            response?.isSuccessful == true -> response.decode(NetworkEnsentaDeposit.serializer())?.let { SubmitBatchResponse.Success(it.toDomain()) }
            else -> null
        } ?: SubmitBatchResponse.Error.Unknown
    }

    /**
     * Standard Base64 alphabet with padding, not the URL-safe variant.
     */
    private fun ByteArray.base64(): String = Base64.getEncoder().encodeToString(this)

    private fun NetworkItemResult.toDomain() =
        BatchItemProcessingResult(accepted, recognizedAmount?.let(::BigDecimal), message)

    private fun NetworkEnsentaDeposit.toDomain(): Deposit {
        // The same DepositId goes into the deposit and into every DepositItemId, paired there with
        // the item number.
        val depositId = DepositId(id)
        return Deposit(
            id = depositId,
            maskedAccountNumber = maskedAccountNumber,
            receiptNumber = receiptNumber,
            status = DepositStatus.valueOf(status.uppercase()),
            submittedAmount = BigDecimal(submittedAmount),
            adjustmentAmount = BigDecimal(adjustmentAmount),
            currentAmount = BigDecimal(currentAmount),
            numberOfChecks = numberOfChecks,
            createdAtDateTime = Instant.parse(createdAt),
            lastStatusDateTime = Instant.parse(lastStatusAt),
            note = note,
            depositItems = items.map {
                DepositItem(DepositItemId(depositId, it.itemNumber), BigDecimal(it.amount), DepositStatus.valueOf(it.status.uppercase()))
            },
        )
    }
}
