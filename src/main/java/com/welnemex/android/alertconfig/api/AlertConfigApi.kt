/*
 * Retrofit declarations of the alert configuration endpoints: reads of a user's or an account's
 * alert types and of the display definitions, and puts of one alert type's settings. Every call
 * returns the raw Response<ResponseBody>, so callers check the status and decode the body
 * themselves.
 */
package com.welnemex.android.alertconfig.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface AlertConfigApi {
    @GET("/v1/users/{userId}/accounts/{accountId}/alert-types")
    suspend fun getAccountAlerts(
        @Path("userId") userId: String,
        @Path("accountId") accountId: String,
    ): Response<ResponseBody>

    @GET("/v1/users/{userId}/alert-types")
    suspend fun getUserAlerts(@Path("userId") userId: String): Response<ResponseBody>

    @GET("/v1/users/{userId}/alert-display-definitions")
    suspend fun getAlertDisplayDefinitions(@Path("userId") userId: String): Response<ResponseBody>

    /**
     * The body goes out unchanged; the path names the user, account and alert type it applies to.
     */
    @PUT("/v1/users/{userId}/accounts/{accountId}/alert-types/{alertTypeId}")
    suspend fun updateAccountAlert(
        @Path("userId") userId: String,
        @Path("accountId") accountId: String,
        @Path("alertTypeId") alertTypeId: String,
        @Body body: RequestBody,
    ): Response<ResponseBody>

    @PUT("/v1/users/{userId}/alert-types/{alertTypeId}")
    suspend fun updateUserAlert(
        @Path("userId") userId: String,
        @Path("alertTypeId") alertTypeId: String,
        @Body body: RequestBody,
    ): Response<ResponseBody>
}
