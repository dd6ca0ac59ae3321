package com.welnemex.android.user.usecase

import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource

/**
 * Stores the running-balance preference as a pending change, which the user-preferences change
 * processor then sends to the server.
 */
class UpdateRunningBalanceEnabledUseCase(
    private val userPreferencesLocalDataSource: UserPreferencesLocalDataSource,
) {
    suspend fun run(enabled: Boolean) = userPreferencesLocalDataSource.setRunningBalanceEnabled(enabled)
}
