package com.welnemex.android.dashboard.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface DashboardApi {
    /** 200 with the cards the institution offers and the user's configuration. */
    @GET("/users/{userId}/dashboard")
    fun getDashboardConfiguration(
        @Path("userId") welnemexId: String,
    ): Deferred<WelnemexResponse>

    /** Stores the user's configuration; 204 once stored. */
    @PUT("/users/{userId}/dashboard/configuration")
    fun updateDashboardConfiguration(
        @Path("userId") welnemexId: String,
        @Body configuration: NetworkDashboardConfiguration,
    ): Deferred<WelnemexResponse>

    /** 200 with the ad to show, 204 when there is none. */
    @GET("/marketing/dashboardAd")
    fun getDashboardAd(): Deferred<WelnemexResponse>

    /** Records a click on the ad shown under this identifier; 204 once recorded. */
    @POST("/marketing/clickthroughs/{token}")
    fun postMarketingClickthrough(
        @Path("token") token: String,
    ): Deferred<WelnemexResponse>

    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
