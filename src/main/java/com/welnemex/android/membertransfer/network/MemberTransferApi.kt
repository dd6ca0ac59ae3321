/*
 * Declares the Retrofit endpoints for member-to-member transfers, both keyed by the user's id in
 * the path. The first lists the accounts a transfer may come from, and the second creates one
 * transfer. Each call returns a Deferred that callers await for a WelnemexResponse.
 */
package com.welnemex.android.membertransfer.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MemberTransferApi {
    /** 200 with the accounts a member transfer may be sent from. */
    @GET("/users/{userId}/memberToMemberTransferAccounts")
    fun getMemberTransferAccounts(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>

    /** 204 once made; 400 with the reason it was refused. */
    @POST("/users/{userId}/memberToMemberTransfers")
    fun createMemberTransfer(
        @Path("userId") welnemexId: String,
        @Body memberTransfer: NetworkMemberTransfer,
    ): Deferred<WelnemexResponse>

    /**
     * The companion supplies this API's lists of JSON node converters. Both are empty, so these
     * endpoints add no converters of their own.
     */
    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
