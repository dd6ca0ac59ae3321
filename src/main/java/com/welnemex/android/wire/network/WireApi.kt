/*
 * Retrofit declarations of the same wire calls, each delivering the raw WelnemexResponse through
 * an Rx Single.
 */
package com.welnemex.android.wire.network

import com.welnemex.android.network.WelnemexResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface WireApi {

    @GET("/users/{userId}/wires")
    fun getWires(@Path("userId") userId: String): Single<WelnemexResponse>

    /**
     * The body carries the pin and the debit account name.
     */
    @POST("/users/{userId}/wires/{wireId}/transmit")
    fun transmitWire(
        @Path("userId") userId: String,
        @Path("wireId") wireId: String,
        @Body request: WireTransmissionRequest,
    ): Single<WelnemexResponse>
}
