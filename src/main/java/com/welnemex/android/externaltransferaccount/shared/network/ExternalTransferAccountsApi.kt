/*
 * Declares the Retrofit endpoints for a user's external transfer accounts and for routing number
 * lookup. Every call returns a Deferred WelnemexResponse, not a typed body. The caller awaits it,
 * branches on the status code and reads the body itself with response.body(Class), as the use
 * cases do. Pending and verified accounts have parallel routes for renaming, deleting and reading
 * the account number, each under the user's welnemexId. The companion supplies this API's
 * conversion setup with no extra serializers or deserializers.
 */
package com.welnemex.android.externaltransferaccount.shared.network

import com.welnemex.android.externaltransferaccount.pending.usecase.NetworkCreateExternalAccountRequest
import com.welnemex.android.externaltransferaccount.pending.usecase.NetworkMicroDepositVerificationRequest
import com.welnemex.android.externaltransferaccount.shared.usecase.NetworkExternalTransferAccountRenameRequest
import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The user's external (other-bank) transfer accounts: pending ones and verified ones. */
interface ExternalTransferAccountsApi {
    /** 200 with both lists. */
    @GET("/users/{userId}/externalTransferAccounts")
    fun getExternalTransferAccounts(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>

    /** 200 with the new pending account; 400 with the error's name; 403 may ask for high-risk auth. */
    @POST("/users/{userId}/pendingExternalTransferAccounts")
    fun createPendingExternalTransferAccount(
        @Path("userId") welnemexId: String,
        @Body request: NetworkCreateExternalAccountRequest,
    ): Deferred<WelnemexResponse>

    /** 200 with the pending account, its micro-deposits started; 400 with the account unchanged. */
    @POST("/users/{userId}/pendingExternalTransferAccounts/{accountId}/microDeposits")
    fun initiateMicroDeposits(
        @Path("userId") welnemexId: String,
        @Path("accountId") accountId: String,
    ): Deferred<WelnemexResponse>

    /** 200 with the verified account; 400 with the pending account when the amounts are wrong. */
    @POST("/users/{userId}/pendingExternalTransferAccounts/{accountId}/microDepositVerification")
    fun verifyMicroDeposits(
        @Path("userId") welnemexId: String,
        @Path("accountId") accountId: String,
        @Body request: NetworkMicroDepositVerificationRequest,
    ): Deferred<WelnemexResponse>

    /**
     * Renames a pending account with a NetworkExternalTransferAccountRenameRequest body; the
     * verified route below takes the same body.
     */
    @PUT("/users/{userId}/pendingExternalTransferAccounts/{accountId}/name")
    fun updatePendingExternalTransferAccountName(
        @Path("userId") welnemexId: String,
        @Path("accountId") accountId: String,
        @Body request: NetworkExternalTransferAccountRenameRequest,
    ): Deferred<WelnemexResponse>

    /**
     * The same rename for a verified account; only the path differs.
     */
    @PUT("/users/{userId}/externalTransferAccounts/{accountId}/name")
    fun updateExternalTransferAccountName(
        @Path("userId") welnemexId: String,
        @Path("accountId") accountId: String,
        @Body request: NetworkExternalTransferAccountRenameRequest,
    ): Deferred<WelnemexResponse>

    /** 204 once deleted. */
    @DELETE("/users/{userId}/pendingExternalTransferAccounts/{accountId}")
    fun deletePendingExternalTransferAccount(
        @Path("userId") welnemexId: String,
        @Path("accountId") accountId: String,
    ): Deferred<WelnemexResponse>

    /** 200 with the deleted transfers; 400 with those deleted when some could not be. */
    @DELETE("/users/{userId}/externalTransferAccounts/{accountId}")
    fun deleteExternalTransferAccount(
        @Path("userId") welnemexId: String,
        @Path("accountId") accountId: String,
    ): Deferred<WelnemexResponse>

    /**
     * The account models carry only maskedAccountNumber; this route and its verified twin below
     * ask for the accountNumber resource of one account.
     */
    @GET("/users/{userId}/pendingExternalTransferAccounts/{accountId}/accountNumber")
    fun getPendingExternalTransferAccountNumber(
        @Path("userId") welnemexId: String,
        @Path("accountId") accountId: String,
    ): Deferred<WelnemexResponse>

    @GET("/users/{userId}/externalTransferAccounts/{accountId}/accountNumber")
    fun getExternalTransferAccountNumber(
        @Path("userId") welnemexId: String,
        @Path("accountId") accountId: String,
    ): Deferred<WelnemexResponse>

    /** 200 with the name of the routing number's institution; 404 for an unknown number. */
    @GET("/routingNumbers/{routingNumber}")
    fun validateRoutingNumber(@Path("routingNumber") routingNumber: String): Deferred<WelnemexResponse>

    /**
     * The companion makes the interface itself this API's NetworkConversionProvider. Both lists
     * are empty, so it adds no JsonNode serializer or deserializer.
     */
    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
