/*
 * Holds a spending-limit failure; either field may be missing and then decodes as null.
 */
package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkSpendingLimitFailure(
    val block: String? = null,
    val notify: String? = null
)
