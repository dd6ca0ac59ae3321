/*
 * Wraps a list of NetworkDeviceRegistration values for kotlinx serialization.
 */
package com.welnemex.android.device

import kotlinx.serialization.Serializable

@Serializable
data class GetDevicesSuccessResponse(val registrations: List<NetworkDeviceRegistration>)
