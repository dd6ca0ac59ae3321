/*
 * Wraps a serialized response whose cards arrive as a list.
 */
package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

/**
 * Decoding expects the cards under a field named "data".
 */
@Serializable
data class GetCardsResponse(val data: List<NetworkCard>)
