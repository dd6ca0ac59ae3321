/*
 * Adapts the dashboard use case to the sync layer by mapping its Success and Failure results onto
 * SyncResult, passing the failure reason through unchanged.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.dashboard.usecase.SyncDashboardUseCase

class SyncDashboard(private val syncUseCase: SyncDashboardUseCase) {

    suspend fun run() : SyncResult =
        when (val result = syncUseCase.run()) {
            SyncDashboardUseCase.Result.Success -> SyncResult.Success
            is SyncDashboardUseCase.Result.Failure -> SyncResult.Failed(result.failureReason)
        }
}
