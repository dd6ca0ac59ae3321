/*
 * Error type for fetching devices; its only case is a generic failure.
 */
package com.welnemex.android.device.model

sealed class GetDevicesError {
    object GenericFailure : GetDevicesError()
}
