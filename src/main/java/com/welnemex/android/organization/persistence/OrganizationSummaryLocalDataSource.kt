/*
 * Declares local storage for organization summaries: a suspend read by organization id, a suspend
 * write of a whole summary, and a Flow to observe one id, with nullable results.
 */
package com.welnemex.android.organization.persistence

import com.welnemex.android.organization.model.OrganizationSummary
import com.welnemex.android.user.model.OrganizationId
import kotlinx.coroutines.flow.Flow

interface OrganizationSummaryLocalDataSource {
    suspend fun getOrganizationSummary(organizationId: OrganizationId): OrganizationSummary?
    suspend fun setOrganizationSummary(organizationSummary: OrganizationSummary)
    fun observeOrganizationSummary(organizationId: OrganizationId): Flow<OrganizationSummary?>
}
