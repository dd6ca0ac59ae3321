/*
 * Describes the device, app and browser, with every field nullable; toNetwork copies it field by
 * field.
 */
package com.welnemex.android.device.model

data class DeviceInfo(
    val model: String?,
    val brand: String?,
    val os: String?,
    val osVersion: String?,
    val appVersion: String?,
    val browser: String?,
    val browserVersion: String?,
    val browserEngine: String?,
    val browserEngineVersion: String?,
)
