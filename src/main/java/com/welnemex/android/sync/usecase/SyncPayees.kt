/*
 * Runs the payee sync and maps its outcome to a SyncResult, passing a failure's reason through
 * unchanged.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.payee.usecase.SyncPayeesUseCase

class SyncPayees(
    private val syncPayeesUseCase: SyncPayeesUseCase
) {
    suspend fun run(): SyncResult {
        return when (val result = syncPayeesUseCase.run()) {
            SyncPayeesUseCase.Result.Success -> SyncResult.Success
            is SyncPayeesUseCase.Result.Failure -> SyncResult.Failed(result.failureReason)
        }
    }
}
