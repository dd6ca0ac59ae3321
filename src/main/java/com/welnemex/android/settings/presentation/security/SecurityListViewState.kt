package com.welnemex.android.settings.presentation.security

/** The security list: one row per [SecurityListItem], in order. */
data class SecurityListViewState(
    val institutionName: String,
    val items: List<SecurityListItem>,
)

enum class SecurityListItem {
    CHANGE_USERNAME,
    CHANGE_PASSWORD,
    CHANGE_PASSCODE,
    TWO_FACTOR_METHODS,
    DEVICES,
}
