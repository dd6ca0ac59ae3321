package com.welnemex.android.settings.presentation.security

/**
 * Which dialog the phone enrollment screen shows.
 */
enum class SettingsPhoneEnrollmentDialogType {
    HELP,
    ERROR,
}
