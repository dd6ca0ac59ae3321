package com.welnemex.android.multiauth.twofactor.model

/**
 * How a two-factor code reaches the user.
 */
enum class DeliveryMethod {
    SMS,
    VOICE,
    AUTHY,
    NOT_RECOGNIZED_BY_CLIENT,
}
