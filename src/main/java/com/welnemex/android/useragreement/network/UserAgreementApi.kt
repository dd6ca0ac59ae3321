/*
 * Retrofit interface for recording the user's EULA acceptance; the call returns a Deferred that
 * coroutine callers await.
 */
package com.welnemex.android.useragreement.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.POST
import retrofit2.http.Path

interface UserAgreementApi {

    /** Records that the user accepted the EULA [eulaId]; 201 when stored. */
    @POST("/users/{userId}/eulas/{eulaId}/acceptance")
    fun updateEulaAcceptance(
        @Path("userId") welnemexId: String,
        @Path("eulaId") eulaId: String,
    ): Deferred<WelnemexResponse>

    /**
     * No custom JSON converters are registered, since the single call sends only path parameters
     * and returns the shared WelnemexResponse.
     */
    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
