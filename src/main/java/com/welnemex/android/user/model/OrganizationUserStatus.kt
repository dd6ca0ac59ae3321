/*
 * Enumerates a user's organization status, including an explicit NOT_RECOGNIZED_BY_CLIENT value.
 */
package com.welnemex.android.user.model

enum class OrganizationUserStatus {
    ACTIVE,
    PENDING,
    DISABLED,
    RESET,
    DORMANT,
    LOCKED,
    PASSWORD_EXPIRED,
    NOT_RECOGNIZED_BY_CLIENT,
}
