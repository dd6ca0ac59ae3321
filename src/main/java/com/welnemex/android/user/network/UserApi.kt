/*
 * Declares the Retrofit calls that read and change a user's record, fetch its encrypted id, report
 * activity, and read and replace the user's mobile preferences. Each call answers with the shared
 * response wrapper type. All but updateUser hand that wrapper back as a coroutine Deferred;
 * updateUser returns an RxJava Single. The two reads take an optional entity tag, which is sent as
 * If-None-Match so the server can answer that nothing changed.
 */
package com.welnemex.android.user.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import io.reactivex.Single
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface UserApi {

    /**
     * Retrofit leaves out a header whose value is null, so passing no etag asks for the full
     * record.
     */
    @GET("/users/{userId}")
    fun getUser(
        @Path("userId") welnemexId: String,
        @Header("If-None-Match") etag: String?,
    ): Deferred<WelnemexResponse>

    @GET("/users/{userId}/encrypted-id")
    fun getEncryptedUserId(@Path("userId") userId: String): Deferred<WelnemexResponse>

    @PUT("/users/{userId}")
    fun updateUser(
        @Path("userId") welnemexId: String,
        @Body body: UpdateUserBody,
    ): Single<WelnemexResponse>

    @PATCH("/users/{userId}")
    fun patchUser(
        @Path("userId") welnemexId: String,
        @Body body: PatchUserBody,
    ): Deferred<WelnemexResponse>

    @POST("/users/activity")
    fun postUserActivity(@Body request: UserActivityRequest): Deferred<WelnemexResponse>

    @GET("/users/{userId}/preferences/mobile")
    fun getUserPreferences(
        @Path("userId") welnemexId: String,
        @Header("If-None-Match") etag: String?,
    ): Deferred<WelnemexResponse>

    @PUT("/users/{userId}/preferences/mobile")
    fun updateUserPreferences(
        @Path("userId") welnemexId: String,
        @Body preferences: NetworkUserPreferences,
    ): Deferred<WelnemexResponse>

    /**
     * As a conversion provider, this API adds no serializers or deserializers of its own.
     */
    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
