package com.welnemex.android.settings.presentation.security

/** What the button in a method's header offers: adding one more of the method, or nothing. */
enum class HeaderButtonState {
    ADD,
    NONE,
}
