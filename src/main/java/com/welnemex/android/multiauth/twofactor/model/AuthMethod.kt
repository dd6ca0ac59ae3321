/*
 * The kinds of two-factor method; each enrolled-method subtype reports one fixed kind.
 */
package com.welnemex.android.multiauth.twofactor.model

enum class AuthMethod {
    WELNEMEX_OTP,
    EMAIL,
    AUTHY,
    SYMANTEC_VIP,
    TOTP,
}
