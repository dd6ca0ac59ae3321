package com.welnemex.android.payee

import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PayeeApi {
    @GET("/users/{userId}/payees")
    fun getPayees(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>

    /** 201 with the new payee. */
    @POST("/users/{userId}/payees")
    fun createPayee(@Path("userId") welnemexId: String, @Body payee: NetworkPayeeRequest): Deferred<WelnemexResponse>

    /** 200 with the payee as stored. */
    @PUT("/users/{userId}/payees/{payeeId}")
    fun editPayee(
        @Path("userId") welnemexId: String,
        @Path("payeeId") payeeId: String,
        @Body payee: NetworkPayeeRequest,
    ): Deferred<WelnemexResponse>

    /** 204 once deleted; 409 while payments are pending and [deletePendingPayments] is false. */
    @DELETE("/users/{userId}/payees/{payeeId}")
    fun deletePayee(
        @Path("userId") welnemexId: String,
        @Path("payeeId") payeeId: String,
        @Query("deletePendingPayments") deletePendingPayments: Boolean,
    ): Deferred<WelnemexResponse>

    /** Asks bill pay to refresh the user's payees and payments on the server; 204. */
    @POST("/users/{userId}/billpay/fetch")
    fun billPayFetch(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>
}
