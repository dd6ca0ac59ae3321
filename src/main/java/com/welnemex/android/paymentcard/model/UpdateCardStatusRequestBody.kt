/*
 * Request body carrying a new card status string.
 */
package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

/**
 * Serialized under the field name status.
 */
@Serializable
data class UpdateCardStatusRequestBody(val status: String)
