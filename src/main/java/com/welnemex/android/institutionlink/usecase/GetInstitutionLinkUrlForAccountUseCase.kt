/*
 * Fetches an institution link URL tied to one account for the signed-in user. The current user is
 * resolved first, and their welnemexId is wrapped as the UserId. That id and both arguments go to
 * the three-argument network overload.
 */
package com.welnemex.android.institutionlink.usecase

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institutionlink.network.InstitutionLinkNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class GetInstitutionLinkUrlForAccountUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val institutionLinkNetworkService: InstitutionLinkNetworkService,
) {
    /**
     * The network Either is returned unchanged, and no failure is mapped here.
     */
    suspend fun run(
        accountId: AccountId,
        institutionLinkId: InstitutionLinkId,
    ) = requireCurrentUserUseCase.run().let { userVo ->
        institutionLinkNetworkService.getInstitutionLinkUrl(UserId(userVo.welnemexId), accountId, institutionLinkId)
    }
}
