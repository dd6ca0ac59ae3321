/*
 * Retrofit endpoints for a user's high-risk authorization: a PUT submits a request body and a GET
 * checks the same path, each returning a Deferred to await in a coroutine.
 */
package com.welnemex.android.highrisk.network

import com.welnemex.android.network.WelnemexResponse
import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface HighRiskApi {

    @PUT("/users/{userId}/highrisk/authorize")
    fun highRiskAuthorizationRequest(
        @Path("userId") userId: String,
        @Body requestBody: NetworkHighRiskAuthorizationRequest
    ): Deferred<WelnemexResponse>

    @GET("/users/{userId}/highrisk/authorize")
    fun highRiskAuthorizationCheck(@Path("userId") userId: String): Deferred<WelnemexResponse>

    /**
     * Supplies no custom JSON node serializers or deserializers for this API; both lists are
     * empty.
     */
    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
