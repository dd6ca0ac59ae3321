/*
 * Holds the device list screen: the registrations, loading and error flags, the current device's
 * id, a dialog message with its visibility flag, and a removal state for each registration's row.
 */
package com.welnemex.android.settings.presentation.devices

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.device.model.DeviceId
import com.welnemex.android.device.model.DeviceRegistration
import com.welnemex.android.device.model.DeviceRegistrationId

data class DevicesViewState(
    val deviceRegistrations: List<DeviceRegistration>,
    val isLoading: Boolean,
    val isError: Boolean,
    val dialogMessage: StringProvider?,
    val currentDeviceId: DeviceId?,
    val pendingRemovalState: Map<DeviceRegistrationId, RemoveDeviceActionState>,
    val showDialog: Boolean = false,
)
