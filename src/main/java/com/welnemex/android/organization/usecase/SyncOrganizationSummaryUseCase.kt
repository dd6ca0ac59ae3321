/*
 * Refreshes the current user's organization summary by fetching it from the network and saving it
 * into the same local data source that ObserveOrganizationSummaryUseCase observes.
 */
package com.welnemex.android.organization.usecase

import arrow.core.Either
import com.welnemex.android.organization.model.OrganizationSummary
import com.welnemex.android.organization.network.OrganizationNetworkService
import com.welnemex.android.organization.persistence.OrganizationSummaryLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class SyncOrganizationSummaryUseCase(
    private val networkService: OrganizationNetworkService,
    private val organizationSummaryLocalDataSource: OrganizationSummaryLocalDataSource,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
) {

    sealed class Result {
        object Success : Result()
        object Failure : Result()
    }

    suspend fun run(): Result {
        val user = requireCurrentUserUseCase.run()
        // A user with no organization has nothing to sync, so this counts as Success, not Failure.
        val orgId = user.organization?.organizationId ?: return Result.Success

        val results = networkService.getOrganizationSummary(orgId)

        return when (results) {
            is Either.Right<OrganizationSummary> -> {
                // Only a successful fetch writes to local storage; on failure the stored summary
                // stays as it was.
                organizationSummaryLocalDataSource.setOrganizationSummary(results.value)
                Result.Success
            }
            is Either.Left -> Result.Failure
        }
    }
}
