/*
 * Holds one recipient of a historical ACH batch, decoded by kotlinx.serialization.
 */
package com.welnemex.android.ach

import kotlinx.serialization.Serializable

/**
 * Input lacking individualIdentificationNumber still decodes, since that field defaults to null.
 */
@Serializable
data class NetworkHistoricalAchBatchRecipient(
    val name: String,
    val individualIdentificationNumber: String? = null,
    val maskedAccountNumber: String,
    val amount: String,
    val transactionType: String,
)
