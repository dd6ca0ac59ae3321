/*
 * Retrofit endpoints for the signed-in user's password: fetch the rules, check a candidate, and
 * change it. Each returns the raw response, which the caller reads by status code.
 */
package com.welnemex.android.password.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Password calls of the signed-in user (the user comes from the token).
 */
interface PasswordApi {
    @GET("/password/rules")
    fun getPasswordRules(): Deferred<WelnemexResponse>

    @PUT("/password/validate")
    fun validatePassword(@Body body: ValidatePasswordBody): Deferred<WelnemexResponse>

    @PUT("/password")
    fun updatePassword(@Body body: UpdatePasswordBody): Deferred<WelnemexResponse>

    /**
     * Supplies empty serializer and deserializer lists, so this API adds no custom JSON conversion
     * of its own.
     */
    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
