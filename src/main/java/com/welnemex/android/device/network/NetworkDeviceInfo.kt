package com.welnemex.android.device.network

import kotlinx.serialization.Serializable

@Serializable
@Deprecated(message =
    "NetworkDeviceInfo now lives in device-network module.  This is used by legacy " +
            "network code that still lives in other core modules."
)
/**
 * Every field is nullable and defaults to null, so kotlinx.serialization treats each one as
 * optional and decodes JSON with any of them missing.
 */
data class NetworkDeviceInfo(
    val model: String? = null,
    val brand: String? = null,
    val os: String? = null,
    val osVersion: String? = null,
    val appVersion: String? = null,
    val browser: String? = null,
    val browserVersion: String? = null,
    val browserEngine: String? = null,
    val browserEngineVersion: String? = null,
)
