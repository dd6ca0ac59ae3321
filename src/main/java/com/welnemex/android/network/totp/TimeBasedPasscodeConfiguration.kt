package com.welnemex.android.network.totp

/**
 * The shared secret (Base32) and the period in seconds of the user's time-based passcodes.
 */
data class TimeBasedPasscodeConfiguration(val secret: String, val interval: Int)
