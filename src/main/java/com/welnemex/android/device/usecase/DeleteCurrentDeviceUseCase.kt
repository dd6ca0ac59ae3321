package com.welnemex.android.device.usecase

import arrow.core.Either
import com.welnemex.android.device.model.DeleteDeviceError
import com.welnemex.android.device.network.DeviceNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

/**
 * Delete the current user's device.
 */
class DeleteCurrentDeviceUseCase internal constructor(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val deviceNetworkService: DeviceNetworkService
) {
    /**
     * Delete the current device of the current user.
     */
    suspend fun run(): Either<DeleteDeviceError, Unit> {
        // The signed-in user is resolved first, so the request is always made for that user's
        // welnemexId.
        val currentUser = requireCurrentUserUseCase.run()
        // Only the user id is passed; picking which device counts as current is left to
        // deleteCurrentDevice.
        return deviceNetworkService.deleteCurrentDevice(UserId(currentUser.welnemexId))
    }
}
