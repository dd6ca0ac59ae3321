/*
 * Retrofit call that fetches a user's transfer-only accounts as a raw response, which the caller
 * must check and parse. Its conversion provider registers no serializers or deserializers.
 */
package com.welnemex.android.transfer.account.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Path

interface TransferAccountApi {
    /** 200 with the user's transfer-only accounts. */
    @GET("/users/{userId}/transferOnlyAccounts")
    fun getTransferOnlyAccounts(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>

    /**
     * The call sends no body, so the companion's provider lists are empty.
     */
    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
