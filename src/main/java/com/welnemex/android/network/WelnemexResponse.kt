package com.welnemex.android.network

import arrow.core.Either
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.io.ByteArrayInputStream
import java.io.InputStream
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import okhttp3.Headers

/**
 * A server response as the Retrofit APIs return it: its status code, headers and body. The body is
 * read with the API's Gson ([body] with a class) or with kotlinx.serialization ([body] with a
 * deserializer), or as bytes ([bodyAsInputStream]).
 */
open class WelnemexResponse(
    val code: Int,
    val headers: Headers,
    private val bodyBytes: ByteArray?,
    private val gson: Gson,
    private val json: Json,
) {
    private val bodyText: String
        get() = bodyBytes?.toString(Charsets.UTF_8).orEmpty()

    open fun <T> body(type: Class<T>): T =
        gson.fromJson(bodyText, type) ?: throw JsonParseException("Empty body")

    open fun <T> body(deserializer: DeserializationStrategy<T>): T =
        json.decodeFromString(deserializer, bodyText)

    inline fun <reified T> body(): T =
        body(object : TypeToken<T>() {}.type)

    /** Reads the body with Gson as [type], which may be generic (a list of a class). */
    open fun <T> body(type: Type): T =
        gson.fromJson<T>(bodyText, type) ?: throw JsonParseException("Empty body")

    open fun bodyAsInputStream(): InputStream = ByteArrayInputStream(bodyBytes ?: ByteArray(0))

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
    override fun <T> body(type: Type): T = throw exception
    override fun bodyAsInputStream(): InputStream = throw exception
}

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
inline fun <reified T> WelnemexResponse.body(): T =
    body(object : TypeToken<T>() {}.type)

/**
 * An exception thrown while decoding the body comes back as a Left instead of propagating.
 */
inline fun <reified T> WelnemexResponse.bodyOrFailure() =
    Either.catch { body<T>() }

fun <T> WelnemexResponse.bodyOrFailure(deserializer: DeserializationStrategy<T>) =
    Either.catch { body(deserializer) }
