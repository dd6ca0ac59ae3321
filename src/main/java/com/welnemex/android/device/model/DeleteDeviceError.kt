/*
 * Closed set of ways a device deletion can fail: a network fault or a generic failure.
 */
package com.welnemex.android.device.model

sealed class DeleteDeviceError {
    object NetworkError : DeleteDeviceError()
    object GenericFailure : DeleteDeviceError()
}
