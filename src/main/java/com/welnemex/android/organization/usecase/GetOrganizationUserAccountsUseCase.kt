/*
 * Fetches the accounts listed for one user of an organization by passing its parameters straight
 * to the network service. The Failure or the list comes back as it is.
 */
package com.welnemex.android.organization.usecase

import arrow.core.Either
import com.welnemex.android.organization.model.OrganizationAccount
import com.welnemex.android.organization.network.Failure
import com.welnemex.android.organization.network.OrganizationNetworkService
import com.welnemex.android.user.model.OrganizationId
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * The organization's accounts as listed for one user, with whether the user can view each.
 */
class GetOrganizationUserAccountsUseCase(
    private val service: OrganizationNetworkService,
    dispatchers: DispatcherProvider,
) : SingleUseCase<GetOrganizationUserAccountsUseCase.Params, Either<Failure, List<OrganizationAccount>>>(dispatchers) {

    /**
     * The account list view model receives these parameters whole and reuses their ids when it
     * navigates to an account's permissions.
     */
    data class Params(val organizationId: OrganizationId, val userId: String)

    override suspend fun run(params: Params): Either<Failure, List<OrganizationAccount>> =
        service.getOrganizationUserAccounts(params.organizationId, params.userId)
}
