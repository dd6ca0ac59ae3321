package com.welnemex.android.institution.model

/**
 * How a user may change their address: not at all, by a secure conversation, or directly.
 */
enum class ChangeAddressMethod {
    NONE,
    CONVERSATIONS,
    DIRECT,
}
