/*
 * Outcome of an email enrollment: only Success carries data, the new enrollment id, and every
 * other case is a data-free failure object.
 */
package com.welnemex.android.multiauth.twofactor.model

sealed class EmailEnrollmentResult {
    data class Success(val enrollmentId: EnrollmentId): EmailEnrollmentResult()
    object InvalidEmail: EmailEnrollmentResult()
    object DuplicateEmail: EmailEnrollmentResult()
    object DoSError: EmailEnrollmentResult()
    object GenericFailure: EmailEnrollmentResult()
    object HighRiskError: EmailEnrollmentResult()
    object UnauthorizedUser: EmailEnrollmentResult()
}
