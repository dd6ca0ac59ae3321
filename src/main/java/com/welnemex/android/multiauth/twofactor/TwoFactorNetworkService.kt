/*
 * Declares the suspend network calls for two-factor authentication: listing enrollments, enrolling
 * by several methods, sending and verifying codes, changing the default, and deleting enrollments
 * or Symantec credentials. Each call returns its own result type, such as the sealed classes in
 * the model package. The interface itself imposes no call order.
 */
package com.welnemex.android.multiauth.twofactor

import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.AuthyEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.DeleteAuthMethodResult
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.EmailEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.EnrollmentId
import com.welnemex.android.multiauth.twofactor.model.ExternalAuthAppEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.GetTwoFactorEnrollmentsResult
import com.welnemex.android.multiauth.twofactor.model.PhoneEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.SendAuthMethod
import com.welnemex.android.multiauth.twofactor.model.SendAuthMethodResult
import com.welnemex.android.multiauth.twofactor.model.SymantecAddTokenResult
import com.welnemex.android.multiauth.twofactor.model.SymantecCredentialId
import com.welnemex.android.multiauth.twofactor.model.SymantecEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.UpdateDefaultEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.VerifyAuthMethod
import com.welnemex.android.multiauth.twofactor.model.VerifyAuthMethodResult

interface TwoFactorNetworkService {
    suspend fun retrieveEnrollments(): GetTwoFactorEnrollmentsResult
    /**
     * Authy enrollment is the only enroll call that needs email, phone, country code and a
     * delivery method together.
     */
    suspend fun enrollViaAuthy(email: String, phone: String, countryCode: String, deliveryMethod: DeliveryMethod): AuthyEnrollmentResult
    suspend fun enrollViaEmail(email: String): EmailEnrollmentResult
    /**
     * On success the result holds the new EnrollmentId and a phone number that may be null.
     */
    suspend fun enrollViaPhone(phoneNumber: String, countryCode: String): PhoneEnrollmentResult
    /**
     * Takes the credential id as a plain String, as addSymantecToken does.
     * deleteSymantecCredential instead takes a typed SymantecCredentialId.
     */
    suspend fun enrollViaSymantec(credentialId: String): SymantecEnrollmentResult
    suspend fun enrollViaExternalAuthApp(nickname: String): ExternalAuthAppEnrollmentResult
    /**
     * enrollmentId is a plain String here, while deleteEnrollment and updateDefaultEnrollment take
     * an EnrollmentId. Either may be null when the method has no enrollment or delivery choice.
     */
    suspend fun sendViaAuthMethod(sendAuthMethod: SendAuthMethod, enrollmentId: String?, deliveryMethod: DeliveryMethod?): SendAuthMethodResult
    /**
     * rememberDevice, defaultDeliveryMethod and nuDetectPayload may be null.
     */
    suspend fun verifyViaAuthMethod(verifyAuthMethod: VerifyAuthMethod, answer: String, rememberDevice: Boolean?, setAsDefaultAuthMethod: Boolean, defaultDeliveryMethod: DeliveryMethod?, nuDetectPayload: String?): VerifyAuthMethodResult
    /**
     * Unlike updateDefaultEnrollment, deletion requires both the auth method and a non-null
     * EnrollmentId.
     */
    suspend fun deleteEnrollment(authMethod: AuthMethod, enrollmentId: EnrollmentId): DeleteAuthMethodResult
    /**
     * Any of the three may be null.
     */
    suspend fun updateDefaultEnrollment(enrollmentId: EnrollmentId?, defaultAuthMethod: AuthMethod?, defaultDeliveryMethod: DeliveryMethod?): UpdateDefaultEnrollmentResult
    /**
     * Shares its String credential-id parameter with enrollViaSymantec but returns a separate
     * SymantecAddTokenResult.
     */
    suspend fun addSymantecToken(credentialId: String): SymantecAddTokenResult
    suspend fun deleteSymantecCredential(symantecCredentialId: SymantecCredentialId): DeleteSymantecTokenResult
}
