/*
 * Adapts the device-and-registration use case to the sync layer. It calls the use case with Unit
 * as its input and maps Success and Failure onto SyncResult, keeping the failure reason.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.device.usecase.SyncDeviceAndRegistrationUseCase

class SyncDeviceAndRegistration(private val syncUseCase: SyncDeviceAndRegistrationUseCase) {

    suspend fun run() : SyncResult =
        when (val result = syncUseCase.run(Unit)) {
            SyncDeviceAndRegistrationUseCase.Result.Success -> SyncResult.Success
            is SyncDeviceAndRegistrationUseCase.Result.Failure -> SyncResult.Failed(result.failureReason)
        }
}
