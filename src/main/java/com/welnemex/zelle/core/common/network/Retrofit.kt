package com.welnemex.zelle.core.common.network

import com.welnemex.android.utils.DispatcherProvider
import java.io.IOException
import java.lang.reflect.Type
import kotlinx.coroutines.asExecutor
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializerOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/**
 * The Retrofit the Zelle services are created from: bodies are JSON of the services' network
 * classes, and suspending calls resume on the IO dispatcher.
 */
fun retrofit(baseUrl: String, okHttpClient: OkHttpClient, dispatchers: DispatcherProvider): Retrofit =
    Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .callbackExecutor(dispatchers.io.asExecutor())
        .addConverterFactory(JsonConverterFactory(zelleJson))
        .build()

internal val zelleJson = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
}

private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

private class JsonConverterFactory(private val json: Json) : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        val serializer = json.serializersModule.serializerOrNull(type) ?: return null
        return Converter<ResponseBody, Any?> { body -> body.use { json.decodeFromString(serializer, it.string()) } }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody>? {
        val serializer = json.serializersModule.serializerOrNull(type) ?: return null
        return Converter<Any, RequestBody> { value -> json.encodeToString(serializer, value).toRequestBody(JSON_MEDIA_TYPE) }
    }
}

/**
 * Runs [call] and maps its answer: a success body through [success]; 401 and 403, which the
 * app's session handling already answers, to [handledError]; other codes through [failure] (for
 * the codes a service tells apart), else [error]. A request that gets no answer gives [error].
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T, R> callService(
    error: R,
    handledError: R,
    failure: (Int) -> R? = { null },
    call: suspend () -> Response<T>,
    success: (T) -> R,
): R {
    val response = try {
        call()
    } catch (e: IOException) {
        return error
    }
    return when {
        response.isSuccessful -> success(response.body() as T)
        response.code() == 401 || response.code() == 403 -> handledError
        else -> failure(response.code()) ?: error
    }
}
