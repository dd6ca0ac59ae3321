/*
 * Serializable rule with an id and optional block and notify amounts; absent amounts decode as
 * null.
 */
package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkSpendingLimitRule(
    val id: Int,
    val blockAmount: Int? = null,
    val notifyAmount: Int? = null
)
