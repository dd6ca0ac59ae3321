/*
 * Typed wrapper around a device registration's id string.
 */
package com.welnemex.android.device.model

data class DeviceRegistrationId(val id: String)
