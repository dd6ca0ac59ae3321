/*
 * A configurable alert type whose Set keeps each channel at most once.
 */
package com.welnemex.android.alert.model

data class AvailableAlert(
    val alertType: AlertConfigurationType,
    val alertTypeId: AlertTypeId,
    val label: String,
    val availableChannels: Set<AlertChannelType>,
)
