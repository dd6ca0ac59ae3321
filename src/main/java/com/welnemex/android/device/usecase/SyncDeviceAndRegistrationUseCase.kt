/*
 * Syncs the signed-in user's push registration and device info with the server through DeviceApi,
 * in that order. The registration call runs only when a registration id is stored. The device call
 * runs only if that call succeeded or was skipped. Any unexpected status goes to
 * DefaultApiErrorHandler and is returned as a Failure, so later steps are not attempted.
 */
package com.welnemex.android.device.usecase

import com.welnemex.android.device.network.DeviceApi
import com.welnemex.android.device.network.asUpdatePushRegistration
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.device.persistence.PushNotificationInfoProvider
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import com.welnemex.android.utils.failureReason

class SyncDeviceAndRegistrationUseCase internal constructor(
    private val api: DeviceApi,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val deviceProvider: DeviceProvider,
    private val pushNotificationInfoProvider: PushNotificationInfoProvider,
    dispatchers: DispatcherProvider,
) : SingleUseCase<Unit, SyncDeviceAndRegistrationUseCase.Result>(dispatchers) {

    sealed class Result {
        object Success : Result()
        /**
         * Holds the reason text taken from the rejected response.
         */
        data class Failure(val failureReason: String) : Result()
    }

    override suspend fun run(params: Unit): Result {
        val user = requireCurrentUserUseCase.run()
        val updatePushRegistration = pushNotificationInfoProvider.pushRegistrationId()
            ?.asUpdatePushRegistration()

        // Notification registration update succeeds with 202, device update with 204

        if (updatePushRegistration != null) {
            val response = api.updateNotificationRegistration(user.welnemexId, updatePushRegistration)
                .await()

            // Only exactly 202 counts as success, so a 200 from this endpoint is still reported as
            // a Failure.
            if (response.code != 202) {
                defaultApiErrorHandler.handleResponse(response)
                return Result.Failure(response.failureReason())
            }
        }

        val response = api.updateUserDevice(user.welnemexId, deviceProvider.deviceInfo()).await()
        // Likewise only 204 passes, so a 200 or 202 here counts as a failure.
        if (response.code != 204) {
            defaultApiErrorHandler.handleResponse(response)
            return Result.Failure(response.failureReason())
        }

        return Result.Success
    }
}
