package com.welnemex.grip.di

import com.welnemex.grip.GripApplication

/**
 * GripApplication keeps the first application object's user and session managers in statics for
 * the life of the process. Robolectric creates a new application for each test in the same
 * process, so a test class that starts the app clears them first (in @BeforeClass and @After), as
 * a new process would.
 */
object AppStatics {
    fun reset() = listOf("gripUserManager", "gripUserSessionManager").forEach {
        GripApplication::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }
}
