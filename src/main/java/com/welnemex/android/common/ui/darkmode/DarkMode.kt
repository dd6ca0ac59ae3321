package com.welnemex.android.common.ui.darkmode

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import com.welnemex.android.sharedpreferences.framework.SharedPreferenceEntry
import com.welnemex.android.sharedpreferences.framework.UserScopedSharedPreferencesManager
import io.reactivex.Observable
import java.util.UUID

/** The user's own dark-mode choice, kept in the user's preferences. */
class DarkModeSettingManager(context: Context, localUserId: UUID) :
    UserScopedSharedPreferencesManager(context, localUserId) {

    private val darkModeEnabledEntry: SharedPreferenceEntry<Boolean> =
        createEntry("darkModeSettingManager.darkModeEnabled", false)

    val isDarkModeEnabled: Boolean
        get() = darkModeEnabledEntry.get()

    fun setDarkMode(enabled: Boolean) {
        darkModeEnabledEntry.set(enabled)
    }

    fun observeDarkMode(): Observable<Boolean> = darkModeEnabledEntry.observe()
}

/**
 * Applies the night mode. Before Android 10 the system has no dark setting, so the app offers its
 * own switch and applies the user's choice; from Android 10 on it follows the system.
 */
object DarkModeSwitcher {
    fun darkModeNeedsToggle(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    fun refreshDarkMode(darkModeEnabled: Boolean) {
        AppCompatDelegate.setDefaultNightMode(
            when {
                !darkModeNeedsToggle() -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                darkModeEnabled -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_NO
            }
        )
    }
}
