/*
 * Converts the network alert model into the domain AvailableAlert, wrapping the id and mapping the
 * type and channel strings.
 */
@file:JvmName("NetworkAvailableAlertKt")

package com.welnemex.android.alert

import com.welnemex.android.alert.model.AlertTypeId
import com.welnemex.android.alert.model.AvailableAlert

/**
 * Mapped channels go back into a set, so strings mapping to one channel type collapse.
 */
internal fun NetworkAvailableAlert.toDomain(): AvailableAlert =
    AvailableAlert(
        alertType = alertType.toAlertConfigurationType(),
        alertTypeId = AlertTypeId(alertTypeId),
        label = label,
        availableChannels = availableChannels.map { it.toAlertChannelType() }
            .toSet()
    )
