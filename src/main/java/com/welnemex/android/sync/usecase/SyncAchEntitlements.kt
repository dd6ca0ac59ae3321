/*
 * Adapts the ACH entitlements sync use case to the shared SyncResult: success becomes Success, and
 * failure becomes Failed with its reason.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.ach.usecase.SyncAchEntitlementsUseCase

class SyncAchEntitlements internal constructor(private val syncUseCase: SyncAchEntitlementsUseCase) {
    suspend fun run(): SyncResult =
        when (val result = syncUseCase.run()) {
            is SyncAchEntitlementsUseCase.Result.Success -> SyncResult.Success
            is SyncAchEntitlementsUseCase.Result.Failure -> SyncResult.Failed(result.failureReason)
        }
}
