package com.welnemex.android.ensenta.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * The Ensenta endpoints, called with full URLs; bodies are JSON written and read by
 * EnsentaRetrofitApiService. [clientTime] is the device's time as an ISO instant.
 */
interface EnsentaApi {
    @GET
    suspend fun get(@Url url: String, @Header(CLIENT_TIME) clientTime: String): Response<ResponseBody>

    @POST
    suspend fun post(@Url url: String, @Header(CLIENT_TIME) clientTime: String, @Body body: RequestBody): Response<ResponseBody>

    @PUT
    suspend fun put(@Url url: String, @Header(CLIENT_TIME) clientTime: String, @Body body: RequestBody): Response<ResponseBody>

    @DELETE
    suspend fun delete(@Url url: String, @Header(CLIENT_TIME) clientTime: String): Response<ResponseBody>

    companion object {
        const val CLIENT_TIME = "X-Client-Time"
    }
}
