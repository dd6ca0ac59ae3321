package com.welnemex.android.dashboard.model

/**
 * The ad shown in the dashboard's ad card. A click opens [clickUrl] and, when there is an
 * [adInstanceIdentifier], is reported with it.
 */
data class DashboardAd(
    val imageUrl: String,
    val clickUrl: String,
    val adInstanceIdentifier: String?,
)
