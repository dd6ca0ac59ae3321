package com.welnemex.android.settings.presentation.devices

/**
 * What the remove control of one device row shows.
 */
enum class RemoveDeviceActionState {
    SHOW_ACTION,
    SHOW_NOTHING,
    SHOW_PROGRESS,
    SHOW_ERROR,
}
