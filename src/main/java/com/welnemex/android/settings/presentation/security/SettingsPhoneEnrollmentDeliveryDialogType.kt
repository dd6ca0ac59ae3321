/*
 * Names the two dialog kinds for phone enrollment delivery: HELP and DISMISS.
 */
package com.welnemex.android.settings.presentation.security

enum class SettingsPhoneEnrollmentDeliveryDialogType {
    HELP,
    DISMISS
}
