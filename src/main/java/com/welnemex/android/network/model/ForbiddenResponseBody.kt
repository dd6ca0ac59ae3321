package com.welnemex.android.network.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * The body of a 403 response: why the request was refused, and whether a step-up (high-risk)
 * authorization would let it through. Read with Gson and with kotlinx.serialization.
 */
@Serializable
data class ForbiddenResponseBody(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("requiresHighRiskAuth")
    val requiresHighRiskAuth: Boolean = false,
) {
    /**
     * The reason named by [type]; a missing or unknown name gives
     * [ForbiddenReason.NotRecognizedByClient].
     */
    val reason: ForbiddenReason
        get() = ForbiddenReason.values().firstOrNull { it.name == type } ?: ForbiddenReason.NotRecognizedByClient
}

/** The same [ForbiddenResponseBody.reason], for the callers that import it by name. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
val ForbiddenResponseBody.reason: ForbiddenReason
    get() = reason
