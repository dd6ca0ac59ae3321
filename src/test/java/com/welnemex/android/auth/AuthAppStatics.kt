package com.welnemex.android.auth

import com.welnemex.grip.GripApplication

/**
 * GripApplication keeps the first application's user and session managers in statics; Robolectric
 * makes a new application per test in one process, so the in-app tests clear them as a new
 * process would.
 */
object AuthAppStatics {
    fun reset() = listOf("gripUserManager", "gripUserSessionManager").forEach {
        GripApplication::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }
}
