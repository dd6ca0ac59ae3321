/*
 * Runs the bill-pay fetch use case once and maps its success or failure, keeping the failure
 * reason, onto a SyncResult.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.payee.usecase.BillPayFetchUseCase

class BillPayFetch(val billPayFetchUseCase: BillPayFetchUseCase) {
    suspend fun run(): SyncResult {
        return when (val result = billPayFetchUseCase.run(Unit)) {
            BillPayFetchUseCase.Result.Success -> SyncResult.Success
            is BillPayFetchUseCase.Result.Failure -> SyncResult.Failed(result.failureReason)
        }
    }
}
