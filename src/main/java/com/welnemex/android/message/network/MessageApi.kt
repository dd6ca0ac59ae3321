/*
 * Declares the Retrofit calls that sync bank messages with the server, each under the user's id in
 * the path. One fetches the user's messages, one sends a single message's read state as a
 * ChangeMessageVo, and one deletes a single message. Each returns a Deferred that callers await
 * for a WelnemexResponse.
 */
package com.welnemex.android.message.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface MessageApi {
    /** 200 with [NetworkGetMessagesResponse], or 304 when nothing changed. */
    @GET("/users/{userId}/messages")
    fun getMessages(
        @Path("userId") welnemexId: String,
    ): Deferred<WelnemexResponse>

    /** 204 once the read state is stored; 404 when the message is gone. */
    @PUT("/users/{userId}/messages/{messageId}")
    fun updateMessage(
        @Path("userId") welnemexId: String,
        @Path("messageId") messageWelnemexId: String,
        @Body message: ChangeMessageVo,
    ): Deferred<WelnemexResponse>

    /** 204 once deleted; 404 when the message is gone. */
    @DELETE("/users/{userId}/messages/{messageId}")
    fun deleteMessage(
        @Path("userId") welnemexId: String,
        @Path("messageId") messageWelnemexId: String,
    ): Deferred<WelnemexResponse>

    /**
     * The companion supplies the network layer's conversion lists. Both are empty, so responses go
     * through no message-specific JSON node converters.
     */
    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
