package com.welnemex.android.multiauth.twofactor.persistance

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.EnrollmentId
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrollments
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The signed-in user's two-factor enrollments as last loaded from the server, kept in memory and
 * changed as the user enrolls, removes or picks a default method. None until the first load.
 */
class TwoFactorEnrollmentsRepository {
    val enrollments = MutableStateFlow<Option<TwoFactorEnrollments>>(None)

    fun addEnrolledMethod(method: TwoFactorEnrolledMethod) = update {
        it.copy(enrolledAuthMethods = it.enrolledAuthMethods + method)
    }

    fun removeEnrolledMethod(predicate: (TwoFactorEnrolledMethod) -> Boolean) = update {
        it.copy(enrolledAuthMethods = it.enrolledAuthMethods.filterNot(predicate))
    }

    fun updatePrimaryEnrolledMethod(enrollmentId: EnrollmentId?, authMethod: AuthMethod, deliveryMethod: DeliveryMethod?) = update {
        it.copy(defaultEnrollmentId = enrollmentId, defaultAuthMethod = authMethod, defaultDeliveryMethod = deliveryMethod)
    }

    private fun update(change: (TwoFactorEnrollments) -> TwoFactorEnrollments) {
        val current = enrollments.value.orNull() ?: TwoFactorEnrollments(emptyList(), null, null, null)
        enrollments.value = Some(change(current))
    }

}
