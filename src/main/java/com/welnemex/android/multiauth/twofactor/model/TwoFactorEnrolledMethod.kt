/*
 * Models each enrolled two-factor method as one sealed subtype. Each subtype fixes its own
 * authMethod. Code that handles these switches on the subtype: the general delete matches email,
 * phone and external-authenticator entries by their EnrollmentId. The Symantec credential delete
 * matches by credentialId instead.
 */
package com.welnemex.android.multiauth.twofactor.model

/**
 * One two-factor method the user has enrolled. Email, phone and external authenticator enrollments
 * carry their own id; Authy and Symantec are picked by their auth method.
 */
sealed class TwoFactorEnrolledMethod {
    /**
     * Each subtype computes this in its body rather than storing it, so it takes no part in
     * data-class equality, copy or toString.
     */
    abstract val authMethod: AuthMethod

    data class TwoFactorAuthEmailEnrollment(
        val enrollmentId: EnrollmentId,
        val enrolledOn: String?,
        val emailAddress: String?,
        val isVerified: Boolean,
    ) : TwoFactorEnrolledMethod() {
        override val authMethod get() = AuthMethod.EMAIL
        /**
         * id and email are aliases that return enrollmentId and emailAddress, so both names always
         * give the same value.
         */
        val id get() = enrollmentId
        val email get() = emailAddress
    }

    data class TwoFactorAuthPhoneEnrollment(
        val enrollmentId: EnrollmentId,
        val deliveryMethodSupported: Boolean,
        val enrolledOn: String?,
        val emailAddress: String?,
        val isVerified: Boolean,
        val showAllDeliveryMethods: Boolean?,
        val displaySendButtons: Boolean?,
        val withMask: String?,
        val countryCode: String?,
        val phoneNumber: String?,
    ) : TwoFactorEnrolledMethod() {
        /**
         * Phone enrollments report WELNEMEX_OTP, because AuthMethod has no separate phone kind.
         */
        override val authMethod get() = AuthMethod.WELNEMEX_OTP
        val id get() = enrollmentId
        val email get() = emailAddress
    }

    data class TwoFactorAuthyEnrollment(
        val enrolledOn: String?,
        val emailAddress: String?,
        val countryCode: String?,
        val isVerified: Boolean,
        val phoneNumber: String?,
    ) : TwoFactorEnrolledMethod() {
        override val authMethod get() = AuthMethod.AUTHY
        val email get() = emailAddress
        val phone get() = phoneNumber
    }

    /**
     * Has no EnrollmentId; its credentialId is the key the Symantec credential delete compares
     * against.
     */
    data class TwoFactorAuthSymantecEnrollment(
        val credentialId: SymantecCredentialId,
        val enrolledOn: String?,
    ) : TwoFactorEnrolledMethod() {
        override val authMethod get() = AuthMethod.SYMANTEC_VIP
    }

    /**
     * Stores its EnrollmentId directly as id, where email and phone enrollments expose id as an
     * alias of enrollmentId.
     */
    data class TwoFactorExternalAuthenticatorEnrollment(
        val id: EnrollmentId,
        val nickname: String?,
        val enrolledOn: String?,
    ) : TwoFactorEnrolledMethod() {
        override val authMethod get() = AuthMethod.TOTP
    }
}
