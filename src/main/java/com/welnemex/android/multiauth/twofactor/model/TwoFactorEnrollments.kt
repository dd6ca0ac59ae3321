package com.welnemex.android.multiauth.twofactor.model

/**
 * The user's enrolled two-factor methods and which of them is the default.
 */
data class TwoFactorEnrollments(
    val enrolledAuthMethods: List<TwoFactorEnrolledMethod>,
    val defaultEnrollmentId: EnrollmentId?,
    val defaultAuthMethod: AuthMethod?,
    val defaultDeliveryMethod: DeliveryMethod?,
)
