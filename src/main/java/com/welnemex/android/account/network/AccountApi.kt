package com.welnemex.android.account.network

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

interface AccountApi {
    /** Starts the server task that signs in to the institution and creates its accounts; 201 with the task id. */
    @POST("/users/{userId}/accounts")
    fun createAccount(
        @Path("userId") welnemexId: String,
        @Body request: CreateAccountRequest,
    ): Deferred<WelnemexResponse>

    /** 200 with the unmasked number; 404 when the institution does not give it. */
    @GET("/users/{userId}/accounts/{accountId}/number")
    fun getAccountNumber(
        @Path("userId") welnemexId: String,
        @Path("accountId") accountId: String,
    ): Deferred<WelnemexResponse>

    /** 200 with the reward requirements; 404 when the account has no rewards. */
    @GET("/users/{userId}/accounts/{accountId}/rewards")
    fun getAccountRewards(
        @Path("userId") welnemexId: String,
        @Path("accountId") accountId: String,
    ): Deferred<WelnemexResponse>

    /** 204 once stored. */
    @PUT("/users/{userId}/accounts/{accountId}")
    fun updateAccount(
        @Path("userId") welnemexId: String,
        @Path("accountId") accountId: String,
        @Body request: UpdateAccountRequest,
    ): Deferred<WelnemexResponse>

    /** Stores the sort index of each listed account; 204 once stored. */
    @PUT("/users/{userId}/accounts")
    fun updateAccountsV2(
        @Path("userId") welnemexId: String,
        @Body accounts: List<UpdateAccountsRequest.Account>,
    ): Deferred<WelnemexResponse>

    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
