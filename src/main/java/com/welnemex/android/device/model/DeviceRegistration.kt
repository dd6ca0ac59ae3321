package com.welnemex.android.device.model

import com.welnemex.android.institution.model.InstitutionId

/**
 * Times are epoch milliseconds.
 * A device signed in to the user's account; [deletedAt] is set once it was removed.
 */
data class DeviceRegistration(
    val id: DeviceRegistrationId,
    val institutionId: InstitutionId,
    val deviceId: DeviceId,
    val deviceInfo: DeviceInfo,
    val lastSeenAt: Long,
    val deletedAt: Long?,
)
