/*
 * Maps the alerts sync use case result onto SyncResult and passes the failure reason through when
 * the sync fails.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.alert.usecase.SyncAlertsUseCase

class SyncAlerts internal constructor(
    private val syncUseCase: SyncAlertsUseCase,
) {
    suspend fun run(): SyncResult =
        when (val result = syncUseCase.run()) {
            SyncAlertsUseCase.Result.Success -> SyncResult.Success
            is SyncAlertsUseCase.Result.Failure -> SyncResult.Failed(result.failureReason)
        }
}
