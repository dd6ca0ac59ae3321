/*
 * Holds one payment card's data as decoded by kotlinx.serialization, including its available
 * actions, display settings and any travel notice.
 */
package com.welnemex.android.paymentcard.model

import com.welnemex.android.travelnotice.model.NetworkTravelNotice
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must be present in the payload or decoding fails, while the
 * defaulted nullable ones become null when absent.
 */
@Serializable
data class NetworkCard(
    val id: String,
    val accountIds: List<String>? = null,
    val accountId: String? = null,
    val name: String,
    val number: String,
    val type: String,
    val canManageTravelNotices: Boolean,
    val display: NetworkCardDisplay? = null,
    val availableCardActions: NetworkAvailableCardActions,
    val travelNotice: NetworkTravelNotice? = null
)
