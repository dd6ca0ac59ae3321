/*
 * Converts the network registration into the domain model, wrapping each identifier in its typed
 * class and parsing timestamp strings into date-times.
 */
@file:JvmName("NetworkDeviceRegistrationKt")

package com.welnemex.android.device

import com.welnemex.android.device.model.DeviceId
import com.welnemex.android.device.model.DeviceInfo
import com.welnemex.android.device.model.DeviceRegistration
import com.welnemex.android.device.model.DeviceRegistrationId
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.utils.DateUtil

internal fun NetworkDeviceRegistration.toDomain(): DeviceRegistration {
    return DeviceRegistration(
        id = DeviceRegistrationId(jwtDeviceRegistrationId),
        institutionId = InstitutionId(institutionId),
        deviceId = DeviceId(deviceId),
        deviceInfo = deviceInfo.toDomain(),
        lastSeenAt = DateUtil.getDateTimeFromString(lastSeenAt),
        deletedAt = deletedAt?.let { DateUtil.getDateTimeFromString(it) },
    )
}
