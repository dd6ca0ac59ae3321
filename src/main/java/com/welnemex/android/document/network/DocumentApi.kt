/*
 * Declares Retrofit calls that each return a Deferred raw response under the user's path. Settings
 * are read at three levels (institution, per account and all accounts) and written at the last
 * two. The disclosure is read, and the user's acceptance of it is read or posted.
 */
package com.welnemex.android.document.network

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

/** The e-documents settings and disclosure calls of a user. */
interface DocumentApi {
    /**
     * The userId path segment is filled from welnemexId, here and in every call below.
     */
    @GET("/users/{userId}/documents/settings/institution")
    fun getInstitutionDocumentSettings(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>

    /**
     * Returns settings account by account, which PerAccountDocumentSettingsResult can carry.
     */
    @GET("/users/{userId}/documents/settings/accounts")
    fun getPerAccountDocumentSettings(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>

    /**
     * Returns one setting shared by all accounts, with the ids it covers, which
     * AllAccountsDocumentSettingsResult can carry.
     */
    @GET("/users/{userId}/documents/settings/all-accounts")
    fun getAllAccountsDocumentSettings(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>

    /**
     * The body holds settings already mapped to network form by
     * UpdatePerAccountDocumentSettingsBody.
     */
    @PUT("/users/{userId}/documents/settings/accounts")
    fun updatePerAccountDocumentSettings(
        @Path("userId") welnemexId: String,
        @Body body: UpdatePerAccountDocumentSettingsBody,
    ): Deferred<WelnemexResponse>

    /**
     * Sends one setting for every account, wrapped by UpdateAllAccountsDocumentSettingsBody.
     */
    @PUT("/users/{userId}/documents/settings/all-accounts")
    fun updateAllAccountsDocumentSettings(
        @Path("userId") welnemexId: String,
        @Body body: UpdateAllAccountsDocumentSettingsBody,
    ): Deferred<WelnemexResponse>

    @GET("/users/{userId}/documents/disclosure")
    fun getDocumentDisclosure(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>

    /**
     * The matching result type allows a null acceptance.
     */
    @GET("/users/{userId}/documents/disclosure/acceptance")
    fun getUserDocumentDisclosureAcceptance(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>

    /**
     * The request body carries only the disclosure id.
     */
    @POST("/users/{userId}/documents/disclosure/acceptance")
    fun acceptDocumentDisclosure(
        @Path("userId") welnemexId: String,
        @Body request: UserDocumentDisclosureAcceptanceRequest,
    ): Deferred<WelnemexResponse>

    /**
     * The companion registers no custom JSON serializers or deserializers for this API.
     */
    companion object : NetworkConversionProvider {
        // Empty, so no types get custom serialization.
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
