/*
 * Serializable network form of a device registration; timestamps stay strings, and deletedAt
 * defaults to null when absent.
 */
package com.welnemex.android.device

import kotlinx.serialization.Serializable

@Serializable
data class NetworkDeviceRegistration(
    val jwtDeviceRegistrationId: String,
    val institutionId: String,
    val deviceId: String,
    val deviceInfo: NetworkDeviceInfo,
    val lastSeenAt: String,
    val deletedAt: String? = null,
)
