/*
 * Checks under Robolectric that a dark-mode choice made through one DarkModeSettingManager is
 * stored per local user id, so a fresh manager for the same id reads it and one for another id
 * does not. It also checks that observers see the change, and that after refreshDarkMode the
 * switcher needs no toggle while AppCompat stays on follow-system.
 */
package com.welnemex.android.common.ui.darkmode

import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DarkModeTest {

    @Test
    fun `the user's dark-mode choice is kept and observed, and the app follows the system on this Android`() {
        val context = RuntimeEnvironment.getApplication()
        val localUserId = UUID.randomUUID()
        val manager = DarkModeSettingManager(context, localUserId)
        // Subscribed before setDarkMode, so the first value recorded is the stored default, false,
        // for the new random user id, and the second is the change to true.
        val observed = manager.observeDarkMode().test()

        manager.setDarkMode(true)
        DarkModeSwitcher.refreshDarkMode(manager.isDarkModeEnabled)

        assertTrue(DarkModeSettingManager(context, localUserId).isDarkModeEnabled)
        assertFalse(DarkModeSettingManager(context, UUID.randomUUID()).isDarkModeEnabled)
        observed.assertValues(false, true)
        assertFalse(DarkModeSwitcher.darkModeNeedsToggle())
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }
}
