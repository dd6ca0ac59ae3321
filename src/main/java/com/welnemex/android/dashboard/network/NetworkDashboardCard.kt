/*
 * Describes one dashboard card as received from the network, with its size options, enabled flag
 * and an action that may be null.
 */
package com.welnemex.android.dashboard.network

data class NetworkDashboardCard(
    val id: String,
    val title: String,
    val description: String,
    val type: String,
    val availableSizes: NetworkAvailableDashboardCardSizes,
    val defaultSize: String,
    val enabled: Boolean,
    val initialHeight: Int,
    val icon: String,
    val institutionLinkId: String,
    val cardAction: CardAction?,
)
