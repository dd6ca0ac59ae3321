package com.welnemex.android.settings.presentation.settingslist

/**
 * Whether the remove-profile row may switch to another signed-in user.
 */
enum class SwitchUserSettingsState {
    DISABLED,
    SINGLE_USER,
    MULTI_USER,
}
