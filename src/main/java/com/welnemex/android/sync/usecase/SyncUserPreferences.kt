package com.welnemex.android.sync.usecase

import com.welnemex.android.user.usecase.SyncUserPreferencesUseCase

/**
 * Runs the user preference sync and maps its result to a [SyncResult].
 */
class SyncUserPreferences(
    private val syncUseCase: SyncUserPreferencesUseCase,
) {
    /**
     * Success is matched by equality and Failure by type, so the failure reason passes through
     * unchanged.
     */
    suspend fun run(): SyncResult =
        when (val result = syncUseCase.run()) {
            SyncUserPreferencesUseCase.Result.Success -> SyncResult.Success
            is SyncUserPreferencesUseCase.Result.Failure -> SyncResult.Failed(result.failureReason)
        }
}
