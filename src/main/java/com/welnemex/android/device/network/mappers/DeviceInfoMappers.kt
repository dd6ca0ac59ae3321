/*
 * Maps the domain device info to its network form.
 */
package com.welnemex.android.device.network.mappers

import com.welnemex.android.device.model.DeviceInfo
import com.welnemex.android.device.network.NetworkDeviceInfo

/**
 * The arguments are positional, so their order must match NetworkDeviceInfo's constructor. The
 * suppression silences deprecation warnings in this function.
 */
@Suppress("DEPRECATION")
fun DeviceInfo.toNetwork(): NetworkDeviceInfo =
    NetworkDeviceInfo(
        model,
        brand,
        os,
        osVersion,
        appVersion,
        browser,
        browserVersion,
        browserEngine,
        browserEngineVersion,
    )
