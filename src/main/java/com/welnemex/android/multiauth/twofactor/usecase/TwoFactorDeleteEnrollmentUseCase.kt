/*
 * Sends the delete to the network service first. Only on SUCCESS does it remove matching entries
 * from the in-memory TwoFactorEnrollmentsRepository. Any other result leaves the stored list
 * untouched and is returned unchanged. The matching rule depends on the subtype, so one Params
 * pair serves all five kinds.
 */
package com.welnemex.android.multiauth.twofactor.usecase

import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.DeleteAuthMethodResult
import com.welnemex.android.multiauth.twofactor.model.EnrollmentId
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Removes an enrolled method on the server; the stored enrollments lose it only once the server
 * has accepted.
 */
class TwoFactorDeleteEnrollmentUseCase(
    private val twoFactorNetworkService: TwoFactorNetworkService,
    private val twoFactorEnrollmentsRepository: TwoFactorEnrollmentsRepository,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<TwoFactorDeleteEnrollmentUseCase.Params, DeleteAuthMethodResult>(dispatcherProvider) {

    /**
     * The enrollmentId always goes to the server, even for Authy and Symantec entries, whose
     * stored copies are matched by authMethod alone.
     */
    data class Params(val authMethod: AuthMethod, val enrollmentId: EnrollmentId)

    override suspend fun run(params: Params): DeleteAuthMethodResult {
        val result = twoFactorNetworkService.deleteEnrollment(params.authMethod, params.enrollmentId)
        if (result == DeleteAuthMethodResult.SUCCESS) {
            // Removes every match, not just the first. Deleting AUTHY or SYMANTEC_VIP drops all
            // stored entries of that kind, whatever the enrollmentId. If nothing was loaded yet,
            // the repository then holds an empty enrollment set. The when has no else branch, so a
            // new subtype must be matched here before the code compiles.
            twoFactorEnrollmentsRepository.removeEnrolledMethod { method ->
                when (method) {
                    is TwoFactorEnrolledMethod.TwoFactorAuthEmailEnrollment -> method.id == params.enrollmentId
                    is TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment -> method.id == params.enrollmentId
                    is TwoFactorEnrolledMethod.TwoFactorExternalAuthenticatorEnrollment -> method.id == params.enrollmentId
                    is TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment,
                    is TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment -> method.authMethod == params.authMethod
                }
            }
        }
        return result
    }
}
