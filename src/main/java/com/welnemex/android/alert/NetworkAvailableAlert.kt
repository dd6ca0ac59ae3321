package com.welnemex.android.alert

import kotlinx.serialization.Serializable

@Serializable
internal data class NetworkAvailableAlert(
    val alertTypeId: String,
    val alertType: String,
    val label: String,
    val availableChannels: Set<String>
)
