/*
 * Serializable request body with a required amount string and optional front and back check
 * strings, both null by default.
 */
package com.welnemex.android.ensenta.api

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateBatchItemRequestBody(
    val amount: String,
    val checkFront: String? = null,
    val checkBack: String? = null
)
