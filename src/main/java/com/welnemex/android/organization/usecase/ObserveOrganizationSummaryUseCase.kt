/*
 * Exposes one organization's locally stored summary as a Flow of nullable summaries by forwarding
 * to the local data source, with no network call involved.
 */
package com.welnemex.android.organization.usecase

import com.welnemex.android.organization.model.OrganizationSummary
import com.welnemex.android.organization.persistence.OrganizationSummaryLocalDataSource
import com.welnemex.android.user.model.OrganizationId
import kotlinx.coroutines.flow.Flow

class ObserveOrganizationSummaryUseCase(
    val organizationSummaryLocalDataSource: OrganizationSummaryLocalDataSource,
) {

    fun observe(organizationId: OrganizationId): Flow<OrganizationSummary?> {
        return organizationSummaryLocalDataSource.observeOrganizationSummary(organizationId)
    }
}
