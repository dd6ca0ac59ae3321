package com.welnemex.android.network.model

import kotlinx.serialization.Serializable

/**
 * The body of a 400 response to a request whose JSON the server could not accept.
 */
@Serializable
data class MissingOrMalformedJsonResponseBody(
    val errorCode: MissingOrMalformedJsonErrorCode,
)

@Serializable
enum class MissingOrMalformedJsonErrorCode {
    DisallowedCharacters,
    MalformedJson,
}
