/*
 * Holds a single task identifier string, which kotlinx.serialization can encode and decode.
 */
package com.welnemex.android.deposit

import kotlinx.serialization.Serializable

@Serializable
data class CreateDepositResponse(
    val taskId: String
)
