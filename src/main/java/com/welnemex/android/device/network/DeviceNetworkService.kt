/*
 * Suspending contract for listing and removing a user's registered devices. Every call reports
 * failure through the left side of an Either rather than by throwing.
 */
package com.welnemex.android.device.network

import arrow.core.Either
import com.welnemex.android.device.model.DeleteDeviceError
import com.welnemex.android.device.model.DeviceRegistration
import com.welnemex.android.device.model.DeviceRegistrationId
import com.welnemex.android.device.model.GetDevicesError
import com.welnemex.android.user.model.UserId

interface DeviceNetworkService {
    suspend fun getDevices(userId: UserId): Either<GetDevicesError, List<DeviceRegistration>>
    /**
     * Takes no device id, unlike deleteDevice, so the implementation picks the device to remove.
     */
    suspend fun deleteCurrentDevice(userId: UserId): Either<DeleteDeviceError, Unit>
    suspend fun deleteDevice(
        userId: UserId,
        jwtDeviceRegistrationId: DeviceRegistrationId
    ): Either<DeleteDeviceError, Unit>
}
