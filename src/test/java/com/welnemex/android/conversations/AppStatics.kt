package com.welnemex.android.conversations

import com.welnemex.grip.GripApplication

/**
 * GripApplication keeps the first application object's user managers in statics, as one process
 * holds one application. Robolectric creates a new application for each test in one process, so
 * the tests through the app's graph clear them before and after their class.
 */
internal fun clearAppStatics() = listOf("gripUserManager", "gripUserSessionManager").forEach {
    GripApplication::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
}
