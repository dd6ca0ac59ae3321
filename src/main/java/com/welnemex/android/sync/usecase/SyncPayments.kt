/*
 * Runs the payment sync and maps its outcome to a SyncResult. Success is matched by type, and a
 * failure's reason is passed through.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.payment.usecase.SyncPaymentsUseCase

class SyncPayments(
    private val syncUseCase: SyncPaymentsUseCase
) {
    suspend fun run(): SyncResult {
        return when (val result = syncUseCase.run()) {
            is SyncPaymentsUseCase.Result.Success -> SyncResult.Success
            is SyncPaymentsUseCase.Result.Failure -> SyncResult.Failed(result.failureReason)
        }
    }
}
