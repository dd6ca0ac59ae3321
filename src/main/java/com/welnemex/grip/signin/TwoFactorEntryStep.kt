package com.welnemex.grip.signin

import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod

/**
 * Where the two-factor flow was entered from (login, recovery or new-user enrollment) and which of
 * its screens opens first: enrollment, the method selection list, or code verification for one
 * enrolled method.
 */
sealed class TwoFactorEntryStep {
    object LoginUserTwoFactorEnrollment : TwoFactorEntryStep()
    object LoginTwoFactorSelectionScreen : TwoFactorEntryStep()
    data class LoginVerifyCode(
        val codeId: String?,
        val authMethod: AuthMethod,
        val deliveryMethod: DeliveryMethod?,
        val emailAddress: String?,
        val phoneNumber: String?,
        val totpNickname: String?,
    ) : TwoFactorEntryStep()

    object RecoveryUserTwoFactorEnrollment : TwoFactorEntryStep()
    object RecoveryTwoFactorSelectionScreen : TwoFactorEntryStep()
    data class RecoveryVerifyCode(
        val enrollmentId: String?,
        val authMethod: AuthMethod,
        val deliveryMethod: DeliveryMethod?,
        val email: String?,
        val phone: String?,
        val nickname: String?,
    ) : TwoFactorEntryStep()

    object NewUserEnrollmentTwoFactorEnrollment : TwoFactorEntryStep()
    object NewUserEnrollmentTwoFactorSelectionScreen : TwoFactorEntryStep()
    data class NewUserEnrollmentVerifyCode(
        val enrollmentId: String?,
        val authMethod: AuthMethod,
        val deliveryMethod: DeliveryMethod?,
        val email: String?,
        val phone: String?,
        val nickname: String?,
    ) : TwoFactorEntryStep()
}
