/*
 * Retrofit calls of an aggregation transfer task, each returning a Deferred WelnemexResponse.
 * initiateTransfer opens the task, and the four PUTs then address it by user id and the task id it
 * returned. The companion adds no JSON node serializers or deserializers for this API.
 */
package com.welnemex.android.aggtransfer.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * An account-to-account (aggregation) transfer is a server task: it is started, then each step
 * answers the task's last event. Every step answers 204.
 */
interface AggTransferApi {
    /** 200 with the id of the transfer's task. */
    @POST("/users/{userId}/aggregationTransfers")
    fun initiateTransfer(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>

    /**
     * TransferClass.toNetwork produces the body text, giving "Internal" for INTERNAL and
     * "External" for EXTERNAL.
     */
    @PUT("/users/{userId}/aggregationTransfers/{taskId}/transferClass")
    fun selectTransferClass(
        @Path("userId") userId: String,
        @Path("taskId") taskId: String,
        @Body body: SelectTransferClass,
    ): Deferred<WelnemexResponse>

    @PUT("/users/{userId}/aggregationTransfers/{taskId}/fromAccount")
    fun selectFromAccount(
        @Path("userId") welnemexUserId: String,
        @Path("taskId") taskId: String,
        @Body body: SelectFromTransferAccount,
    ): Deferred<WelnemexResponse>

    /**
     * Sends the amount as text with an optional transfer type; InteractiveTransferType.toNetwork
     * yields "Standard" or "NextDay".
     */
    @PUT("/users/{userId}/aggregationTransfers/{taskId}/toAccount")
    fun selectToAccount(
        @Path("userId") welnemexUserId: String,
        @Path("taskId") taskId: String,
        @Body body: SelectToTransferInformation,
    ): Deferred<WelnemexResponse>

    @PUT("/users/{userId}/aggregationTransfers/{taskId}/confirmation")
    fun confirmTransfer(
        @Path("userId") welnemexId: String,
        @Path("taskId") taskId: String,
        @Body body: ConfirmAccountToAccountTransfer,
    ): Deferred<WelnemexResponse>

    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
