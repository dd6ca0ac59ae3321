/*
 * Declares the Retrofit endpoints of account recovery: two ways to look up the user, sending and
 * verifying a magic link, and reading, validating and setting the new password. Every call returns
 * Single<WelnemexResponse>, so Retrofit gives back one response type for all of them rather than a
 * body type per call.
 */
package com.welnemex.android.recovery.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import com.welnemex.android.password.network.ValidatePasswordBody
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface UserRecoveryApi {
    /**
     * Each path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * part of the base URL.
     */
    @POST("/recovery/lookup")
    fun postUserLookup(@Body request: UserLookupRecoveryNetworkRequest): Single<WelnemexResponse>

    @POST("/recovery/lookup/username")
    fun postUserLookupByUsername(@Body request: NetworkRecoveryUserLookupByUsernameRequest): Single<WelnemexResponse>

    @POST("/recovery/magic-link")
    fun sendMagicLink(@Body request: NetworkRecoveryMagicLinkSendRequest): Single<WelnemexResponse>

    /**
     * Retrofit puts magicLinkId into {magicLinkId} and URL-encodes it by default.
     */
    @POST("/recovery/magic-link/{magicLinkId}/verify")
    fun verifyMagicLink(
        @Path("magicLinkId") magicLinkId: String,
        @Body body: NetworkRecoveryMagicLinkVerifyRequest,
    ): Single<WelnemexResponse>

    /**
     * The only GET call here, and it sends no body.
     */
    @GET("/recovery/password/rules")
    fun getRecoveryPasswordRules(): Single<WelnemexResponse>

    /**
     * Takes ValidatePasswordBody from the password package rather than a recovery body.
     */
    @PUT("/recovery/password/validate")
    fun validatePasswordDuringRecovery(@Body body: ValidatePasswordBody): Single<WelnemexResponse>

    @PUT("/recovery/password")
    fun updatePasswordDuringRecovery(@Body body: ResetPasswordBody): Single<WelnemexResponse>

    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
