/*
 * Server flags saying which of the two sizes a card may take.
 */
package com.welnemex.android.dashboard.network

data class NetworkAvailableDashboardCardSizes(
    val small: Boolean,
    val large: Boolean,
)
