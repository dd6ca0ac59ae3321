/*
 * Typed wrapper around a device's id string.
 */
package com.welnemex.android.device.model

data class DeviceId(val id: String)
