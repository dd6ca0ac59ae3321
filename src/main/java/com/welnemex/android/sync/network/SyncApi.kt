/*
 * Retrofit declarations for the server calls a sync makes. Each call returns a Deferred of the raw
 * WelnemexResponse, so callers await it and check the code themselves, as AppUpdateCheck does. The
 * companion supplies the JSON converters for these responses. In the user-scoped paths, the userId
 * placeholder is bound to the parameter named welnemexId.
 */
package com.welnemex.android.sync.network

import com.welnemex.android.institution.network.InstitutionLinkDeserializer
import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The server calls of a sync. Calls taking an etag send it as If-None-Match, so an unchanged
 * resource comes back as 304 with no body.
 */
interface SyncApi {
    /** Starts the server's side of a sync; the answer carries the task to follow. */
    @POST("/users/{userId}/sync")
    fun startSync(
        @Path("userId") userId: String,
        @Query("billPaySync") billPaySync: Boolean,
    ): Deferred<WelnemexResponse>

    /**
     * Passing a null etag sends no If-None-Match header, since Retrofit omits null header values,
     * so the full list comes back.
     */
    @GET("/users/{userId}/accounts")
    fun getAccounts(
        @Path("userId") welnemexId: String,
        @Header("If-None-Match") etag: String?,
    ): Deferred<WelnemexResponse>

    /**
     * Unlike the listing calls around it, this one takes no etag.
     */
    @GET("/users/{userId}/accounts/entitlements")
    fun getAccountEntitlements(@Path("userId") welnemexId: String): Deferred<WelnemexResponse>

    @GET("/users/{userId}/deposits")
    fun getDeposits(
        @Path("userId") welnemexId: String,
        @Header("If-None-Match") etag: String?,
    ): Deferred<WelnemexResponse>

    /**
     * Same name as the call below but scoped to the user, with the user id added to the path.
     */
    @GET("/users/{userId}/institutions/{institutionId}")
    fun getPrimaryInstitution(
        @Path("userId") welnemexId: String,
        @Path("institutionId") institutionId: String,
        @Header("If-None-Match") etag: String?,
    ): Deferred<WelnemexResponse>

    /** The institution as anyone may see it, before a user has signed in. */
    @GET("/institutions/{institutionId}")
    fun getPrimaryInstitution(
        @Path("institutionId") institutionId: String,
        @Header("If-None-Match") etag: String?,
    ): Deferred<WelnemexResponse>

    @GET("/users/{userId}/transfers/accounts")
    fun getTransferAccounts(
        @Path("userId") welnemexId: String,
        @Header("If-None-Match") etag: String?,
    ): Deferred<WelnemexResponse>

    @GET("/users/{userId}/transfers")
    fun getTransfers(
        @Path("userId") welnemexId: String,
        @Header("If-None-Match") etag: String?,
    ): Deferred<WelnemexResponse>

    /**
     * The only call here with neither a user nor an institution in its path.
     */
    @GET("/conversations/abilities")
    fun getConversationsAbilities(): Deferred<WelnemexResponse>

    /**
     * version is the running app's version name; AppUpdateCheck decodes the answer as an
     * AppVersionStatusResponse.
     */
    @GET("/institutions/{institutionId}/apps/android/versions/{version}")
    fun getAppVersionStatus(
        @Path("institutionId") institutionId: String,
        @Path("version") version: String,
    ): Deferred<WelnemexResponse>

    /**
     * No call here takes a body, so there are no serializers; the single deserializer reads
     * institution links.
     */
    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = listOf(InstitutionLinkDeserializer())
    }
}
