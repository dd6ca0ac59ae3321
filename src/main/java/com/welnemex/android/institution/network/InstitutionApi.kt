/*
 * Declares Retrofit endpoints for institution search, top institutions, nearby locations and
 * disconnecting an institution. Each returns a Deferred WelnemexResponse that a coroutine awaits.
 * The companion supplies the JSON converters for this API: none for requests and an
 * InstitutionLinkDeserializer for responses.
 */
package com.welnemex.android.institution.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface InstitutionApi {

    @GET("/institutions/search")
    fun searchInstitutions(@Query("query") query: String): Deferred<WelnemexResponse>

    @GET("/institutions/top")
    fun getTopInstitutions(): Deferred<WelnemexResponse>

    /**
     * The institution id goes in the path. Latitude, longitude and radius are sent as query
     * parameters.
     */
    @GET("/institutions/{institutionId}/locations")
    fun getInstitutionLocationResults(
        @Path("institutionId") institutionId: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("radius") radius: Int,
    ): Deferred<WelnemexResponse>

    /**
     * Disconnects an aggregated institution from the user.
     */
    @DELETE("/users/{userId}/institutions/{institutionId}")
    fun deleteInstitution(
        @Path("institutionId") institutionId: String,
        @Path("userId") welnemexId: String,
    ): Deferred<WelnemexResponse>

    /**
     * The companion implements NetworkConversionProvider, so InstitutionApi itself can be passed
     * wherever a provider is expected.
     */
    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = listOf(InstitutionLinkDeserializer())
    }
}
