/*
 * Fetches one user's organization-wide permissions by forwarding the organization and user ids to
 * the network service, and returns its Either as it is.
 */
package com.welnemex.android.organization.usecase

import arrow.core.Either
import com.welnemex.android.organization.model.OrganizationEntitlement
import com.welnemex.android.organization.network.Failure
import com.welnemex.android.organization.network.OrganizationNetworkService
import com.welnemex.android.user.model.OrganizationId
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * A user's organization-wide permissions.
 */
class GetOrganizationUserEntitlementsUseCase(
    private val service: OrganizationNetworkService,
    dispatchers: DispatcherProvider,
) : SingleUseCase<GetOrganizationUserEntitlementsUseCase.Params, Either<Failure, List<OrganizationEntitlement>>>(dispatchers) {

    /**
     * The permissions view model builds these parameters when it has no account id; when it has
     * one, it uses the per-account use case.
     */
    data class Params(val organizationId: OrganizationId, val userId: String)

    override suspend fun run(params: Params): Either<Failure, List<OrganizationEntitlement>> =
        service.getOrganizationUserEntitlements(params.organizationId, params.userId)
}
