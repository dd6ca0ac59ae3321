package com.welnemex.android.network

import arrow.core.Either
import com.google.gson.Gson
import com.google.gson.JsonParseException
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import okhttp3.Headers

/**
 * A server response as the Retrofit APIs return it: its status code, headers and body text. The
 * body is read with the API's Gson ([body] with a class) or with kotlinx.serialization ([body] with
 * a deserializer).
 */
open class WelnemexResponse(
    val code: Int,
    val headers: Headers,
    private val bodyText: String?,
    private val gson: Gson,
    private val json: Json,
) {
    open fun <T> body(type: Class<T>): T =
        gson.fromJson(bodyText ?: "", type) ?: throw JsonParseException("Empty body")

    open fun <T> body(deserializer: DeserializationStrategy<T>): T =
        json.decodeFromString(deserializer, bodyText ?: "")

    /** The token the server sent back, if any. */
    fun jwt(): String? = headers["Authorization"]
}

/**
 * Stands for a request that got no response at all; reading its body throws [exception].
 */
class NetworkFailureWelnemexResponse(val exception: Exception) :
    WelnemexResponse(-1, Headers.headersOf(), null, Gson(), Json) {
    override fun <T> body(type: Class<T>): T = throw exception
    override fun <T> body(deserializer: DeserializationStrategy<T>): T = throw exception
}

inline fun <reified T> WelnemexResponse.body(): T =
    body(T::class.java)

/**
 * An exception thrown while decoding the body comes back as a Left instead of propagating.
 */
inline fun <reified T> WelnemexResponse.bodyOrFailure() =
    Either.catch { body<T>() }

fun <T> WelnemexResponse.bodyOrFailure(deserializer: DeserializationStrategy<T>) =
    Either.catch { body(deserializer) }
