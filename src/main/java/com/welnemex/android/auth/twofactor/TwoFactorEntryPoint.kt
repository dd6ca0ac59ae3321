package com.welnemex.android.auth.twofactor

/** How the user came to the two-factor flow. */
enum class TwoFactorEntryPoint {
    ENROLLMENT,
    RETURNING_USER,
    RETURNING_USER_METHOD_SELECTION,
}
