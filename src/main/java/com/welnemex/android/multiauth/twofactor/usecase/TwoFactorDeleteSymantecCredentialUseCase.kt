/*
 * Deletes one Symantec credential by id through the network service. Only on SUCCESS does it drop
 * the stored Symantec entry with that credentialId. Other Symantec credentials stay, unlike the
 * general delete, which removes every Symantec entry by authMethod.
 */
package com.welnemex.android.multiauth.twofactor.usecase

import com.welnemex.android.multiauth.twofactor.DeleteSymantecTokenResult
import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.model.SymantecCredentialId
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Removes one Symantec VIP credential; the stored enrollments lose it once the server has accepted.
 */
class TwoFactorDeleteSymantecCredentialUseCase(
    private val twoFactorNetworkService: TwoFactorNetworkService,
    private val twoFactorEnrollmentsRepository: TwoFactorEnrollmentsRepository,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<TwoFactorDeleteSymantecCredentialUseCase.Params, DeleteSymantecTokenResult>(dispatcherProvider) {

    data class Params(val credentialId: SymantecCredentialId)

    override suspend fun run(params: Params): DeleteSymantecTokenResult {
        /**
         * The server is asked first, so a failed delete leaves the in-memory enrollments exactly
         * as they were.
         */
        val result = twoFactorNetworkService.deleteSymantecCredential(params.credentialId)
        if (result == DeleteSymantecTokenResult.SUCCESS) {
            twoFactorEnrollmentsRepository.removeEnrolledMethod {
                // SymantecCredentialId is a data class, so == compares the wrapped id strings.
                // With no match the list is left unchanged, and if nothing was loaded yet an empty
                // set is stored.
                it is TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment && it.credentialId == params.credentialId
            }
        }
        return result
    }
}
