/*
 * Runs the organization summary sync and maps its outcome to a SyncResult.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.organization.usecase.SyncOrganizationSummaryUseCase

class SyncOrganizationSummary(
    private val syncUseCase: SyncOrganizationSummaryUseCase
) {
    suspend fun run(): SyncResult {
        return when (syncUseCase.run()) {
            SyncOrganizationSummaryUseCase.Result.Success -> SyncResult.Success
            // This failure case carries no reason, so a fixed message is reported instead.
            SyncOrganizationSummaryUseCase.Result.Failure -> SyncResult.Failed("Failed to sync organization summary")
        }
    }
}
