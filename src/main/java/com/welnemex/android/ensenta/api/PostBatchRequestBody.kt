/*
 * Serializable request body holding a required account index and an optional note that defaults to
 * null.
 */
package com.welnemex.android.ensenta.api

import kotlinx.serialization.Serializable

@Serializable
internal data class PostBatchRequestBody(
    val note: String? = null,
    val accountIndex: Int
)
