package com.welnemex.android.persistence

/** The number of failed passcode attempts so far. */
data class PasscodeAttempt(val numberOfAttempts: Int)
