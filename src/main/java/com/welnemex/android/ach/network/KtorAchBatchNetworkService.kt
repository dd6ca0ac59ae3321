package com.welnemex.android.ach.network

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import arrow.core.toOption

import com.welnemex.android.ach.model.BatchInitiationRequest
import com.welnemex.android.ach.network.mappers.toDomain
import com.welnemex.android.ach.network.mappers.toNetwork
import com.welnemex.android.ach.usecase.BatchInitiationError
import com.welnemex.android.ach.usecase.GetAchBatchResult
import com.welnemex.android.ach.usecase.GetAchBatchesResult
import com.welnemex.android.ach.usecase.SuccessfulBatchInitiation
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.user.model.UserId

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText

import org.joda.time.LocalDate

import unnamed.NetworkFailureHttpResponse
import unnamed.logDeserializationErrorIfAny
import unnamed.safePost

internal class KtorAchBatchNetworkService(
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : AchBatchNetworkService {
    override suspend fun getAchBatches(userId: UserId): GetAchBatchesResult {
        val endpoint = Endpoints.getAchBatches(userId)
        val welnemexUrl = ApiServiceVariables.welnemexUrl
        // A failed request is turned into a failure response instead of being thrown
        val response: HttpResponse =
            try {
                client.get<HttpResponse>(welnemexUrl + endpoint)
            } catch (e: Exception) {
                NetworkFailureHttpResponse(e)
            }
        // Only exactly 200 counts as success, so a 201 or 204 also goes to the error handler and
        // yields Error. The wrapped network failure from the catch above reaches this same check.
        if (response.status.value != 200) {
            defaultApiErrorHandler.handleHttpResponse(response)
            return GetAchBatchesResult.Error
        }
        val serializer = NetworkAchBatches.serializer()
        val json = WelnemexJsonBuilder.sharedJson
        val either =
            Either.catch {
                // The text is parsed into a JsonElement and then decoded, so both malformed text
                // and a body that does not match NetworkAchBatches end up in the Left.
                json.decodeFromJsonElement(serializer, json.parseToJsonElement(response.readText()))
            }
        logDeserializationErrorIfAny(either)
        return either
            .fold(
                ifLeft = { GetAchBatchesResult.Error },
                ifRight = { result ->
                    GetAchBatchesResult.Success(
                        result.batches.map { it.toDomain() },
                        result.effectiveDates.sorted().map { LocalDate.parse(it) },
                    )
                },
            )
    }

    override suspend fun getAchBatch(
        userId: UserId,
        batchId: String,
    ): GetAchBatchResult {
        val endpoint = Endpoints.getAchBatch(userId, batchId)
        val welnemexUrl = ApiServiceVariables.welnemexUrl
        // A failed request is turned into a failure response instead of being thrown
        val response: HttpResponse =
            try {
                client.get<HttpResponse>(welnemexUrl + endpoint)
            } catch (e: Exception) {
                NetworkFailureHttpResponse(e)
            }
        // As in the list call, any non-200 status ends with GetAchBatchResult.Error after the
        // handler has seen the response.
        if (response.status.value != 200) {
            defaultApiErrorHandler.handleHttpResponse(response)
            return GetAchBatchResult.Error
        }
        val serializer = NetworkAchBatchDetail.serializer()
        val json = WelnemexJsonBuilder.sharedJson
        val either =
            Either.catch {
                json.decodeFromJsonElement(serializer, json.parseToJsonElement(response.readText()))
            }
        logDeserializationErrorIfAny(either)
        return either
            .fold(
                ifLeft = { GetAchBatchResult.Error },
                ifRight = { GetAchBatchResult.Success(it.toDomain()) },
            )
    }

    /**
     * Unlike the two reads, failures come back as a typed Either. Status and decode problems give
     * Generic, and Unsuccessful is returned when the server replies but rejects the initiation.
     */
    override suspend fun initiateAchBatch(
        userId: UserId,
        batchId: String,
        request: BatchInitiationRequest,
    ): Either<BatchInitiationError, SuccessfulBatchInitiation> {
        // The domain request is mapped with toNetwork, and safePost is given
        // NetworkBatchInitiationRequest's serializer for it. This call has no local try/catch
        // around it.
        val response =
            client.safePost(
                Endpoints.initiateAchBatch(userId, batchId),
                request.toNetwork(),
                NetworkBatchInitiationRequest.serializer(),
            )
        if (response.status.value != 200) {
            defaultApiErrorHandler.handleHttpResponse(response)
            return BatchInitiationError.Generic.left()
        }
        val serializer = NetworkBatchInitiationResponse.serializer()
        val json = WelnemexJsonBuilder.sharedJson
        val either =
            Either.catch {
                json.decodeFromJsonElement(serializer, json.parseToJsonElement(response.readText()))
            }
        logDeserializationErrorIfAny(either)
        return either
            .fold(
                ifLeft = { BatchInitiationError.Generic.left() },
                ifRight = {
                    if (it.successful) {
                        // A null confirmation number becomes None through toOption, so a
                        // successful reply without one still counts as a success.
                        SuccessfulBatchInitiation(it.message, it.confirmationNumber.toOption()).right()
                    } else {
                        // The server's message is carried in the error, so the reason for the
                        // refusal reaches the caller.
                        BatchInitiationError.Unsuccessful(it.message).left()
                    }
                },
            )
    }

    /**
     * Paths are relative and are joined to ApiServiceVariables.welnemexUrl, so they carry no leading
     * slash.
     */
    private object Endpoints {
        fun getAchBatches(userId: UserId) = "users/${userId.id}/ach/batches"

        fun getAchBatch(
            userId: UserId,
            batchId: String,
        ) = "users/${userId.id}/ach/batches/$batchId"

        /**
         * batchId is inserted as given, so a batch id of b1 yields
         * users/…/ach/batches/b1/initiate. Characters that would need URL escaping are not encoded
         * here.
         */
        fun initiateAchBatch(
            userId: UserId,
            batchId: String,
        ) = "users/${userId.id}/ach/batches/$batchId/initiate"
    }
}
