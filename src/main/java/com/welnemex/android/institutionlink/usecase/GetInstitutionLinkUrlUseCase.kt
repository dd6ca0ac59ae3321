/*
 * Fetches an institution link URL for the signed-in user without naming an account. It uses the
 * two-argument network overload, with the current user's welnemexId as the UserId.
 */
package com.welnemex.android.institutionlink.usecase

import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institutionlink.network.InstitutionLinkNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class GetInstitutionLinkUrlUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val institutionLinkNetworkService: InstitutionLinkNetworkService,
) {

    /**
     * The network Either is returned unchanged, with no failure mapping.
     */
    suspend fun run(
        institutionLinkId: InstitutionLinkId,
    ) = requireCurrentUserUseCase.run().let { userVo ->
        institutionLinkNetworkService.getInstitutionLinkUrl(UserId(userVo.welnemexId), institutionLinkId)
    }
}
