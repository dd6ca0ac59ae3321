package com.welnemex.android.multiauth.twofactor.model

/** The methods a code can be sent through; [path] is the method's name in the server's paths. */
enum class SendAuthMethod(val path: String) {
    WELNEMEX_OTP("otp"),
    EMAIL("email"),
    AUTHY("authy"),
}

/** The methods a code can be verified with; [path] is the method's name in the server's paths. */
enum class VerifyAuthMethod(val path: String) {
    WELNEMEX_OTP("otp"),
    EMAIL("email"),
    AUTHY("authy"),
    SYMANTEC_VIP("symantec"),
    TOTP("totp"),
}
