package com.welnemex.android.dashboard.model

/**
 * The size the user picked for one card on the dashboard.
 */
data class DashboardCardConfiguration(
    val id: DashboardCardId,
    val size: DashboardCardSize,
)
