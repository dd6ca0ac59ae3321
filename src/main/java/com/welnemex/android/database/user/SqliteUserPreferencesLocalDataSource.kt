/*
 * Hands the preferences DAO to coroutine callers and reshapes its nullable stream.
 * observeUserPreferences replaces a missing row with the DAO's defaults.
 * userPreferencesWithPendingStatus emits the preferences only while they are marked UPDATED.
 * setRunningBalanceEnabled goes through the pending path, so the change is stamped for syncing.
 */
package com.welnemex.android.database.user

import com.welnemex.android.user.model.UserPreferences
import com.welnemex.android.user.model.UserPreferencesSyncStatus
import com.welnemex.android.user.persistence.UserPreferencesDao
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SqliteUserPreferencesLocalDataSource(
    private val userPreferencesDao: UserPreferencesDao,
) : UserPreferencesLocalDataSource {
    override fun observeUserPreferences(): Flow<UserPreferences> =
        userPreferencesDao.observeUserPreferences().map { it ?: SqliteUserPreferencesDao.DEFAULT_USER_PREFERENCES }

    /**
     * Null both when no row is stored and when the row has any status but UPDATED.
     */
    override fun userPreferencesWithPendingStatus(): Flow<UserPreferences?> =
        userPreferencesDao.observeUserPreferences().map { preferences ->
            preferences?.takeIf { it.syncStatus == UserPreferencesSyncStatus.UPDATED }
        }

    override suspend fun updateNonPendingUserPreferences(userPreferences: UserPreferences) =
        userPreferencesDao.updateNonPendingUserPreferences(userPreferences)

    override suspend fun setRunningBalanceEnabled(enabled: Boolean) =
        userPreferencesDao.updatePendingUserPreferences { it.copy(runningBalanceEnabled = enabled) }

    override suspend fun markUserPreferencesAsNotPending(syncTimestamp: Long) =
        userPreferencesDao.markUserPreferencesAsNotPending(syncTimestamp)
}
