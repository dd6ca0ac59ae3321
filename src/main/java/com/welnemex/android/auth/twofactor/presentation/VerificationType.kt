/*
 * Maps each verification kind onto the two-factor model's methods, one for sending a code and one
 * for checking it. Phone maps to WELNEMEX_OTP in both.
 */
package com.welnemex.android.auth.twofactor.presentation

import com.welnemex.android.multiauth.twofactor.model.SendAuthMethod
import com.welnemex.android.multiauth.twofactor.model.VerifyAuthMethod

/** The kind of code the verification screen sends and checks. */
enum class VerificationType {
    PHONE,
    EMAIL,
    AUTHY,
    ;

    /**
     * The when has no else branch, so a new constant won't compile until both mappings cover it.
     */
    fun toSendAuthMethod(): SendAuthMethod = when (this) {
        PHONE -> SendAuthMethod.WELNEMEX_OTP
        EMAIL -> SendAuthMethod.EMAIL
        AUTHY -> SendAuthMethod.AUTHY
    }

    fun toVerifyAuthMethod(): VerifyAuthMethod = when (this) {
        PHONE -> VerifyAuthMethod.WELNEMEX_OTP
        EMAIL -> VerifyAuthMethod.EMAIL
        AUTHY -> VerifyAuthMethod.AUTHY
    }
}
