/*
 * Fetches an organization's users from the network service and, on success, returns them sorted
 * with UserComparator. A failure is passed back unchanged as the same Left value.
 */
package com.welnemex.android.organization.usecase

import arrow.core.Either
import com.welnemex.android.organization.model.OrganizationUser
import com.welnemex.android.organization.network.Failure
import com.welnemex.android.organization.network.OrganizationNetworkService
import com.welnemex.android.user.model.OrganizationId
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetOrganizationUsersUseCase(
    private val service: OrganizationNetworkService,
    dispatchers: DispatcherProvider
) : SingleUseCase<OrganizationId, Either<Failure, List<OrganizationUser>>>(dispatchers) {

    override suspend fun run(params: OrganizationId): Either<Failure, List<OrganizationUser>> {

        val organizationUsersResult = service.getOrganizationUsers(params)

        // Only the Right branch is sorted; sortedWith builds a new list rather than reordering the
        // service's list.
        return when (organizationUsersResult) {
            is Either.Right -> Either.Right(organizationUsersResult.value.sortedWith(UserComparator()))
            is Either.Left -> organizationUsersResult
        }
    }
}
