/*
 * Fetches one user's permissions on one account by forwarding its parameters to the network
 * service, and passes the Either through unchanged.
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
 * A user's permissions on one account of the organization.
 */
class GetOrganizationUserAccountEntitlementsUseCase(
    private val service: OrganizationNetworkService,
    dispatchers: DispatcherProvider,
) : SingleUseCase<GetOrganizationUserAccountEntitlementsUseCase.Params, Either<Failure, List<OrganizationEntitlement>>>(dispatchers) {

    /**
     * All three ids are required here. The organization-wide permissions come from a separate use
     * case that takes no account id.
     */
    data class Params(val organizationId: OrganizationId, val userId: String, val accountId: String)

    /**
     * EntitlementsViewModel calls run directly and does not switch dispatcher itself.
     */
    override suspend fun run(params: Params): Either<Failure, List<OrganizationEntitlement>> =
        service.getOrganizationUserAccountEntitlements(params.organizationId, params.userId, params.accountId)
}
