/*
 * Declares the Retrofit GET calls for a transaction's check-image list and for one image's bytes.
 * Each returns a Deferred WelnemexResponse that the caller awaits and decodes. The userId path
 * segment is filled from the welnemexId argument.
 */
package com.welnemex.android.transaction.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Path

interface TransactionApi {
    /** 200 with [NetworkTransactionCheckImages]; 404 when the transaction is unknown. */
    @GET("/users/{userId}/accounts/{accountId}/transactions/{transactionId}/checkImages")
    fun getTransactionCheckImageIds(
        @Path("userId") welnemexId: String,
        @Path("accountId") accountId: String,
        @Path("transactionId") transactionId: String,
    ): Deferred<WelnemexResponse>

    /** 200 with the image's bytes, possibly gzipped (Content-Encoding). */
    @GET("/users/{userId}/accounts/{accountId}/transactions/{transactionId}/images/{imageId}")
    fun getTransactionImage(
        @Path("userId") welnemexId: String,
        @Path("accountId") accountId: String,
        @Path("transactionId") transactionId: String,
        @Path("imageId") imageId: String,
    ): Deferred<WelnemexResponse>

    /**
     * Both converter lists are empty, so this API adds no serializers or deserializers of its own.
     */
    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
