/*
 * Converts the serializable network device model into the domain DeviceInfo.
 */
@file:JvmName("NetworkDeviceInfoKt")

package com.welnemex.android.device

import com.welnemex.android.device.model.DeviceInfo

/**
 * Arguments are passed by position, so their order must match DeviceInfo's constructor parameters.
 */
internal fun NetworkDeviceInfo.toDomain(): DeviceInfo =
  DeviceInfo(
    model,
    brand,
    os,
    osVersion,
    appVersion,
    browser,
    browserVersion,
    browserEngine,
    browserEngineVersion
  )
