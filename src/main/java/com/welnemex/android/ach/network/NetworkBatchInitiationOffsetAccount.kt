/*
 * A serializable record of an offset account's type and number, without the pseudoName field.
 */
package com.welnemex.android.ach.network

import kotlinx.serialization.Serializable

@Serializable
data class NetworkBatchInitiationOffsetAccount(
    val accountType: String,
    val accountNumber: String,
)
