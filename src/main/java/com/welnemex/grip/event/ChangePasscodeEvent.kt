package com.welnemex.grip.event

/**
 * Posted when the user has chosen a new passcode.
 */
data class ChangePasscodeEvent(val passcode: String)
