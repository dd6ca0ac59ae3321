/*
 * Serializable response body holding a list of network alerts.
 */
package com.welnemex.android.alert

import kotlinx.serialization.Serializable

@Serializable
data class GetAlertsResponse(
    val alerts: List<NetworkAlert>,
)
