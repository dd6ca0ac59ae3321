package com.welnemex.android.network.event

/**
 * Posted on the bus by DefaultApiErrorHandler when a request fails this way.
 */
class PasswordExpiredEvent
