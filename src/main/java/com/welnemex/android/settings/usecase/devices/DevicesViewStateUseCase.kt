/*
 * Builds the state for the devices screen. It resolves the current user's id, asks the network
 * service for that user's device registrations, and maps the result. A success becomes a list
 * ordered by last use with a remove-action state for each device. A failure becomes an error
 * state. The local device id from deviceProvider is used both to mark the current device and to
 * decide which rows get a remove action.
 */
package com.welnemex.android.settings.usecase.devices

import arrow.core.Either
import com.welnemex.android.device.model.DeviceRegistration
import com.welnemex.android.device.network.DeviceNetworkService
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.settings.presentation.devices.DevicesViewState
import com.welnemex.android.settings.presentation.devices.RemoveDeviceActionState
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class DevicesViewStateUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val deviceNetworkService: DeviceNetworkService,
    private val deviceProvider: DeviceProvider
) {
    /**
     * Requires a signed-in user before any network call. The Either from getDevices picks the
     * branch: Right builds the populated state, and Left discards the error value and builds the
     * error state.
     */
    suspend fun run(): DevicesViewState {
        val userId = UserId(requireCurrentUserUseCase.run().welnemexId)

        return when (val response = deviceNetworkService.getDevices(userId)) {
            is Either.Right -> createViewState(response.value)
            is Either.Left -> createErrorViewState()
        }
    }

    /**
     * Same shape as the success state but empty, with no device id and the third positional flag
     * set to true instead of false.
     */
    private fun createErrorViewState(): DevicesViewState {
        return DevicesViewState(
            emptyList(),
            false,
            true,
            null,
            null,
            emptyMap()
        )
    }

    /**
     * The list is a sorted copy, but the action map is keyed by registration id and built from the
     * unsorted input. If ids repeat, associate keeps the last entry.
     */
    private fun createViewState(deviceRegistrations: List<DeviceRegistration>): DevicesViewState {
        return DevicesViewState(
            deviceRegistrations.sortedByDescending {
                // Most recent device registration first
                it.lastSeenAt
            },
            false,
            false,
            null,
            deviceProvider.deviceId(),
            deviceRegistrations.associate {
                // Each entry calls deviceProvider.deviceId() again through initialActionState.
                it.id to initialActionState(it)
            }
        )
    }

    private fun initialActionState(deviceRegistration: DeviceRegistration) =
        if (deviceProvider.deviceId() == deviceRegistration.deviceId) {
            /**
             * We don't allow the currently registered device to be remotely unregistered
             */
            RemoveDeviceActionState.SHOW_NOTHING
        } else {
            RemoveDeviceActionState.SHOW_ACTION
        }
}
