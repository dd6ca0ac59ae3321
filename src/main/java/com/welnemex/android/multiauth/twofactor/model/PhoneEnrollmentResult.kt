/*
 * Outcome of a phone enrollment: only Success carries data, an enrollment id and a phone number
 * that may be null. Each failure is a singleton object.
 */
package com.welnemex.android.multiauth.twofactor.model

sealed class PhoneEnrollmentResult {
    data class Success(val enrollmentId: EnrollmentId, val phoneNumber: String?): PhoneEnrollmentResult()
    object InvalidPhoneNumber: PhoneEnrollmentResult()
    object DuplicatePhoneNumber: PhoneEnrollmentResult()
    object UnableToEnroll: PhoneEnrollmentResult()
    object DoSError: PhoneEnrollmentResult()
    object GenericFailure: PhoneEnrollmentResult()
    object NeedsHighRisk: PhoneEnrollmentResult()
    object UnauthorizedUser: PhoneEnrollmentResult()
}
