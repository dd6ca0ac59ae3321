package com.welnemex.android.device.model

/**
 * The push service's id for this installation.
 */
data class PushRegistrationId(val id: String)
