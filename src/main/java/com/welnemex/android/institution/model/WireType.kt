package com.welnemex.android.institution.model

/**
 * Wire transfers offered to small businesses: none, one kind, or both domestic and international.
 */
enum class WireType {
    NONE,
    SINGLE,
    DUAL,
}
