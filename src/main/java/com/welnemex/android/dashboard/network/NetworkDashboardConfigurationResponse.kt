package com.welnemex.android.dashboard.network

data class NetworkDashboardConfigurationResponse(
    val availableCards: List<NetworkDashboardCard>,
    val configuration: NetworkDashboardConfiguration,
)

data class NetworkDashboardConfiguration(
    val cards: List<NetworkDashboardCardConfiguration>,
    val accountMode: String,
    val shiftLastPositionRight: Boolean,
    val isDefault: Boolean,
)

data class NetworkDashboardCardConfiguration(
    val id: String,
    val size: String,
)

/** The ad to show on the dashboard; the identifier is sent back when the ad is clicked. */
data class NetworkDashboardAd(
    val imageUrl: String,
    val clickUrl: String,
    val adInstanceIdentifier: String?,
)
