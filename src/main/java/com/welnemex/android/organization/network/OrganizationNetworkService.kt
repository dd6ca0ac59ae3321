/*
 * Declares the suspend calls the organization screens use to fetch an organization's summary, its
 * users, and one user's accounts and permissions, either organization-wide or on one account. Each
 * call returns an Either, with Left carrying a Failure and Right the loaded data, so callers
 * branch on the result instead of catching errors.
 */
package com.welnemex.android.organization.network

import arrow.core.Either
import com.welnemex.android.organization.model.OrganizationAccount
import com.welnemex.android.organization.model.OrganizationEntitlement
import com.welnemex.android.organization.model.OrganizationSummary
import com.welnemex.android.organization.model.OrganizationUser
import com.welnemex.android.user.model.OrganizationId

interface OrganizationNetworkService {
    suspend fun getOrganizationSummary(organizationId: OrganizationId): Either<Failure, OrganizationSummary>

    suspend fun getOrganizationUsers(organizationId: OrganizationId): Either<Failure, List<OrganizationUser>>

    suspend fun getOrganizationUserAccounts(
        organizationId: OrganizationId,
        userId: String,
    ): Either<Failure, List<OrganizationAccount>>

    suspend fun getOrganizationUserEntitlements(
        organizationId: OrganizationId,
        userId: String,
    ): Either<Failure, List<OrganizationEntitlement>>

    suspend fun getOrganizationUserAccountEntitlements(
        organizationId: OrganizationId,
        userId: String,
        accountId: String,
    ): Either<Failure, List<OrganizationEntitlement>>
}
