/*
 * Supplies this device's id and its descriptive info.
 */
package com.welnemex.android.device.persistence

import com.welnemex.android.device.model.DeviceId
import com.welnemex.android.device.model.DeviceInfo

interface DeviceProvider {
    fun deviceId(): DeviceId

    fun deviceInfo(): DeviceInfo
}
