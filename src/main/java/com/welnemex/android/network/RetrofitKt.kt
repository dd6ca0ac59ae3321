/*
 * Builds the Retrofit that the API interfaces are created from. BodyConverterFactory writes each
 * request body as UTF-8 JSON, using kotlinx.serialization when the declared type has a serializer
 * and Gson otherwise. WelnemexCallAdapterFactory accepts only methods returning Deferred or Single
 * of exactly WelnemexResponse. It asks Retrofit for the raw ResponseBody and runs the call itself,
 * so every status, success or error, becomes a WelnemexResponse carrying the body bytes and both
 * converters.
 */
package com.welnemex.android.network

import com.google.gson.Gson
import com.welnemex.android.utils.DispatcherProvider
import io.reactivex.Single
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializerOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * A Retrofit whose APIs return `Deferred<WelnemexResponse>` (run on the IO dispatcher) or
 * `Single<WelnemexResponse>`. A request that gets no response gives a
 * [NetworkFailureWelnemexResponse] instead of an exception. Request bodies are written with [json]
 * when their class is serializable, otherwise with [gson].
 */
fun retrofit(
    baseUrl: String,
    gson: Gson,
    json: Json,
    okHttpClient: OkHttpClient,
    dispatchers: DispatcherProvider,
): Retrofit = Retrofit.Builder()
    .baseUrl(baseUrl)
    .client(okHttpClient)
    .addConverterFactory(BodyConverterFactory(gson, json))
    .addCallAdapterFactory(WelnemexCallAdapterFactory(gson, json, dispatchers))
    .build()

/**
 * Every request body is sent with this content type, whichever serializer wrote it.
 */
private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

private class BodyConverterFactory(private val gson: Gson, private val json: Json) : Converter.Factory() {
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody> {
        // Resolved once per method parameter, not per request; null means Gson writes the body
        // using the declared parameter type.
        val serializer = json.serializersModule.serializerOrNull(type)
        return Converter<Any, RequestBody> { value ->
            val text = if (serializer != null) json.encodeToString(serializer, value) else gson.toJson(value, type)
            text.toRequestBody(JSON_MEDIA_TYPE)
        }
    }
}

private class WelnemexCallAdapterFactory(
    private val gson: Gson,
    private val json: Json,
    private val dispatchers: DispatcherProvider,
) : CallAdapter.Factory() {
    /**
     * Returning null lets Retrofit try its other adapter factories, such as the built-in one for
     * Call.
     */
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val raw = getRawType(returnType)
        if (raw != Deferred::class.java && raw != Single::class.java) return null
        // Only WelnemexResponse itself is accepted; Deferred<String> is left to other factories.
        if (getParameterUpperBound(0, returnType as ParameterizedType) != WelnemexResponse::class.java) return null
        return object : CallAdapter<ResponseBody, Any> {
            /**
             * Retrofit hands the body over unconverted, and execute reads its bytes.
             */
            override fun responseType(): Type = ResponseBody::class.java

            override fun adapt(call: Call<ResponseBody>): Any =
                if (raw == Single::class.java) {
                    // A Retrofit Call runs only once, so each subscription clones it; subscribing
                    // again sends the request again.
                    Single.fromCallable { execute(call.clone()) }
                } else {
                    // The request starts at once on the IO dispatcher in a scope of its own, so
                    // only cancelling this Deferred cancels the HTTP call.
                    CoroutineScope(dispatchers.io).async { execute(call) }
                        .also { deferred -> deferred.invokeOnCompletion { if (deferred.isCancelled) call.cancel() } }
                }
        }
    }

    private fun execute(call: Call<ResponseBody>): WelnemexResponse = try {
        val response = call.execute()
        // Error responses keep their body too; use closes it after reading, and a missing body
        // gives null bytes.
        val bytes = (if (response.isSuccessful) response.body() else response.errorBody())?.use { it.bytes() }
        WelnemexResponse(response.code(), response.headers(), bytes, gson, json)
    } catch (e: IOException) {
        // A call cancelled through the Deferred also ends here, since OkHttp reports cancellation
        // as an IOException.
        NetworkFailureWelnemexResponse(e)
    } catch (e: RuntimeException) {
        // Runtime failures are returned as a value too, so the caller gets a response object
        // instead of an exception from the call.
        NetworkFailureWelnemexResponse(e)
    }
}
