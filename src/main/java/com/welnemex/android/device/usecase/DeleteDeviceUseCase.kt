package com.welnemex.android.device.usecase

import arrow.core.Either
import com.welnemex.android.device.model.DeleteDeviceError
import com.welnemex.android.device.model.DeviceRegistrationId
import com.welnemex.android.device.network.DeviceNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

/**
 * Delete a signed-in user's device.
 */
class DeleteDeviceUseCase internal constructor(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val deviceNetworkService: DeviceNetworkService
) {
    /**
     * Delete the user device associated with the supplied [jwtDeviceRegistrationId].
     */
    suspend fun run(
        jwtDeviceRegistrationId: DeviceRegistrationId
    ): Either<DeleteDeviceError, Unit> {
        // The user comes from the signed-in session, not from the caller, so callers choose only
        // the device.
        val currentUser = requireCurrentUserUseCase.run()
        // The registration id is forwarded unchanged alongside that user's welnemexId.
        return deviceNetworkService.deleteDevice(UserId(currentUser.welnemexId), jwtDeviceRegistrationId)
    }
}
