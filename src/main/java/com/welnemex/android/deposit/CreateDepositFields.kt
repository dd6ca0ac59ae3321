/*
 * Holds a deposit amount as text, which kotlinx.serialization can encode and decode.
 */
package com.welnemex.android.deposit

import kotlinx.serialization.Serializable

@Serializable
data class CreateDepositFields(
    val amount: String
)
