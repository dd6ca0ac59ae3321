package com.welnemex.android.network

import arrow.core.Either
import kotlinx.serialization.DeserializationStrategy

inline fun <reified T> WelnemexResponse.body(): T =
    body(T::class.java)

/**
 * An exception thrown while decoding the body comes back as a Left instead of propagating.
 */
inline fun <reified T> WelnemexResponse.bodyOrFailure() =
    Either.catch { body<T>() }

fun <T> WelnemexResponse.bodyOrFailure(deserializer: DeserializationStrategy<T>) =
    Either.catch { body(deserializer) }
