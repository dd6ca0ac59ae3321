package com.welnemex.android.user.persistence

import com.welnemex.android.user.model.UserPreferences
import kotlinx.coroutines.flow.Flow

interface UserPreferencesLocalDataSource {
    /**
     * Emits the stored preferences; defaults are emitted while none are stored.
     */
    fun observeUserPreferences(): Flow<UserPreferences>

    /**
     * Emits the preferences while they hold a local change not yet sent, null otherwise.
     */
    fun userPreferencesWithPendingStatus(): Flow<UserPreferences?>

    suspend fun updateNonPendingUserPreferences(userPreferences: UserPreferences)

    suspend fun setRunningBalanceEnabled(enabled: Boolean)

    suspend fun markUserPreferencesAsNotPending(syncTimestamp: Long)
}
