/*
 * Retrofit declaration of the four enrollment calls. Each returns the raw WelnemexResponse as an
 * RxJava Single, which leaves decoding to the caller.
 */
package com.welnemex.android.enrollment.network

import com.welnemex.android.enrollment.model.EnrollmentCredentials
import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface UserEnrollmentApi {
    @POST("/enrollment/lookup")
    fun postUserLookup(@Body request: UserLookupNetworkRequest): Single<WelnemexResponse>

    @GET("/enrollment/credentials/rules")
    fun getEnrollmentCredentialsRules(): Single<WelnemexResponse>

    /**
     * Validation uses PUT and enrollment uses POST, both with the same credentials body.
     */
    @PUT("/enrollment/credentials/validate")
    fun validateEnrollmentCredentials(@Body credentials: EnrollmentCredentials): Single<WelnemexResponse>

    @POST("/enrollment")
    fun enroll(@Body credentials: EnrollmentCredentials): Single<WelnemexResponse>

    /**
     * Registers no extra serializers or deserializers for this API.
     */
    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
