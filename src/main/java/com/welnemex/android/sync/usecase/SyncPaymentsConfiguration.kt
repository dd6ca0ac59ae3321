/*
 * Runs the payments configuration sync and maps its outcome to a SyncResult, carrying a failure's
 * reason into SyncResult.Failed unchanged.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.payment.usecase.SyncPaymentsConfigurationUseCase

class SyncPaymentsConfiguration(
    private val syncUseCase: SyncPaymentsConfigurationUseCase
) {
    suspend fun run(): SyncResult {
        return when (val result = syncUseCase.run()) {
            SyncPaymentsConfigurationUseCase.Result.Success -> SyncResult.Success
            is SyncPaymentsConfigurationUseCase.Result.Failure -> SyncResult.Failed(result.failureReason)
        }
    }
}
