/*
 * Serializable envelope that holds a card status update result under its single data field.
 */
package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateCardStatusResponse(
    val data: UpdateCardStatusResponseData
)
