package com.welnemex.zelle.core.token.model

/**
 * An email address or a mobile number a user is reached at.
 */
data class Token(val value: String, val type: Type) {
    enum class Type { EMAIL, PHONE }
}
