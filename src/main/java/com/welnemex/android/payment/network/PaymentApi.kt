package com.welnemex.android.payment.network

import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentApi {
    /** Payments changed since [updatedSince] (epoch millis) and the ids made inactive; 304 when the etag still holds. */
    @GET("/users/{userId}/payments")
    fun getPayments(
        @Path("userId") welnemexId: String,
        @Query("updatedSince") updatedSince: Long,
        @Header("If-None-Match") etag: String?,
    ): Deferred<WelnemexResponse>

    @GET("/users/{userId}/payments/configuration")
    fun getPaymentsConfiguration(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>

    /** 200 with whether the user is enrolled in bill pay; 404 when bill pay does not know the user. */
    @GET("/users/{userId}/billpay/configuration")
    fun getBillPayConfiguration(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>

    /** 204 once the user is enrolled. */
    @POST("/users/{userId}/billpay/enrollment")
    fun enrollInBillPay(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>
}
