package com.welnemex.android.depositaccount.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface DepositAccountApi {
    /** 200 with the user's remote deposit accounts and the ids of the accounts that may enroll. */
    @GET("/users/{userId}/rdcAccounts")
    fun getDepositAccounts(
        @Path("userId") welnemexId: String,
    ): Deferred<WelnemexResponse>

    /** Enrolls the given accounts; 200 with the same body as [getDepositAccounts]. */
    @POST("/users/{userId}/rdcAccounts")
    fun createRdcAccounts(
        @Path("userId") authorization: String,
        @Body request: NetworkCreateDepositAccountsRequest,
    ): Deferred<WelnemexResponse>

    /** Enrolls the accounts with these ids; 200 with the same body as [getDepositAccounts]. */
    @POST("/users/{userId}/rdcAccounts")
    fun createRdcAccounts(
        @Path("userId") authorization: String,
        @Body request: NetworkCreateDepositAccountsByAccountsRequest,
    ): Deferred<WelnemexResponse>

    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
