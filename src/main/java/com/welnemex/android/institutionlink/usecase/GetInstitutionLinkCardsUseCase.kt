package com.welnemex.android.institutionlink.usecase

import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institutionlink.network.InstitutionLinkNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class GetInstitutionLinkCardsUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val institutionLinkNetworkService: InstitutionLinkNetworkService,
) {

    /**
     * The current user is resolved first, and their welnemexId is wrapped as the UserId for the
     * network call.
     */
    suspend fun run(
        institutionLinkId: InstitutionLinkId,
    ) = requireCurrentUserUseCase.run().let { userVo ->
        institutionLinkNetworkService.getInstitutionLinkCards(UserId(userVo.welnemexId), institutionLinkId)
    }
}
