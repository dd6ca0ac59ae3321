/*
 * Enumerates a user's admin level, including an explicit NOT_RECOGNIZED_BY_CLIENT value.
 */
package com.welnemex.android.user.model

enum class AdminLevel {
    ADMIN,
    VIEWER,
    USER,
    NOT_RECOGNIZED_BY_CLIENT,
}
