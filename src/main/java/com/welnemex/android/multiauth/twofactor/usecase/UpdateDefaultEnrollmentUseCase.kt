/*
 * Asks the server to change the user's default two-factor enrollment and, only when the server
 * reports success, writes the same choice into the local enrollments repository. The network
 * result maps one-to-one onto this use case's own Result, and every outcome other than success
 * leaves the local store unchanged.
 */
package com.welnemex.android.multiauth.twofactor.usecase

import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.EnrollmentId
import com.welnemex.android.multiauth.twofactor.model.UpdateDefaultEnrollmentResult
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class UpdateDefaultEnrollmentUseCase(
    private val twoFactorNetworkService: TwoFactorNetworkService,
    private val twoFactorEnrollmentsRepository: TwoFactorEnrollmentsRepository,
    dispatcherProvider: DispatcherProvider
) : SingleUseCase<UpdateDefaultEnrollmentUseCase.Params, UpdateDefaultEnrollmentUseCase.Result>(dispatcherProvider) {

    /**
     * The enrollment id and delivery method may be null, and are passed unchanged to both the
     * server call and the repository.
     */
    data class Params(
        val defaultEnrollmentId: EnrollmentId?,
        val defaultAuthMethod: AuthMethod,
        val defaultDeliveryMethod: DeliveryMethod?
    )

    enum class Result {
        SUCCESS,
        GENERIC_FAILURE,
        NEEDS_HIGH_RISK_AUTH,
        UNAUTHORIZED_USER
    }

    override suspend fun run(params: Params): Result {
        // There is no else branch, so every UpdateDefaultEnrollmentResult value must be mapped
        // here, and a new value stops compilation until it is handled.
        return when (twoFactorNetworkService.updateDefaultEnrollment(
            params.defaultEnrollmentId,
            params.defaultAuthMethod,
            params.defaultDeliveryMethod
        )) {
            UpdateDefaultEnrollmentResult.SUCCESS -> {
                // Runs only after the server accepted the change, so the local primary method
                // follows the server and never leads it.
                twoFactorEnrollmentsRepository.updatePrimaryEnrolledMethod(
                    params.defaultEnrollmentId,
                    params.defaultAuthMethod,
                    params.defaultDeliveryMethod
                )
                Result.SUCCESS
            }
            UpdateDefaultEnrollmentResult.NEEDS_HIGH_RISK_AUTH -> Result.NEEDS_HIGH_RISK_AUTH
            UpdateDefaultEnrollmentResult.UNAUTHORIZED_USER -> Result.UNAUTHORIZED_USER
            UpdateDefaultEnrollmentResult.GENERIC_FAILURE -> Result.GENERIC_FAILURE
        }
    }
}
