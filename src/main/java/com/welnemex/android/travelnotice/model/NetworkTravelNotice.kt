/*
 * Serializable travel notice payload holding its comment and both dates as strings.
 */
package com.welnemex.android.travelnotice.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkTravelNotice(
    val comment: String,
    val startDate: String,
    val endDate: String
)
