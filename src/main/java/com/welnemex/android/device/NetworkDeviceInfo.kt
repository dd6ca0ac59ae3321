package com.welnemex.android.device

import kotlinx.serialization.Serializable

/**
 * Serializable network model of device information.
 */
@Serializable
data class NetworkDeviceInfo(
  val model: String? = null,
  val brand: String? = null,
  val os: String? = null,
  val osVersion: String? = null,
  val appVersion: String? = null,
  val browser: String? = null,
  val browserVersion: String? = null,
  val browserEngine: String? = null,
  val browserEngineVersion: String? = null
)
