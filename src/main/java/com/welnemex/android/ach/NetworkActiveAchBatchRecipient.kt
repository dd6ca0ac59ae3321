/*
 * Serializable recipient of an active batch; amount and transactionType stay raw strings until the
 * domain mapper parses them.
 */
package com.welnemex.android.ach

import kotlinx.serialization.Serializable

@Serializable
data class NetworkActiveAchBatchRecipient(
    val name: String,
    val maskedAccountNumber: String,
    val routingNumber: String,
    val isHeld: Boolean,
    val transactionType: String,
    val amount: String,
    val individualIdentificationNumber: String? = null,
)
