/*
 * Maps the external transfer accounts result onto SyncResult: success becomes Success, and failure
 * becomes Failed with the same failure reason.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.externaltransferaccount.shared.usecase.SyncExternalTransferAccountsUseCase

class SyncExternalTransferAccounts(
    private val useCase: SyncExternalTransferAccountsUseCase,
) {
    suspend fun run(): SyncResult = when (val result = useCase.run()) {
        SyncExternalTransferAccountsUseCase.Result.Success -> SyncResult.Success
        is SyncExternalTransferAccountsUseCase.Result.Failure -> SyncResult.Failed(result.failureReason)
    }
}
