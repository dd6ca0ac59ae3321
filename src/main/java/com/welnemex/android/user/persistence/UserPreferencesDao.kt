package com.welnemex.android.user.persistence

import com.welnemex.android.user.model.UserPreferences
import kotlinx.coroutines.flow.Flow

/**
 * Storage of the single user-preferences row.
 */
interface UserPreferencesDao {
    fun observeUserPreferences(): Flow<UserPreferences?>

    /**
     * Writes preferences that came from the server; a row with a pending local change is kept.
     */
    fun updateNonPendingUserPreferences(userPreferences: UserPreferences)

    /**
     * Writes a local change, marked UPDATED with the current time, so it is sent to the server.
     */
    fun updatePendingUserPreferences(update: (UserPreferences) -> UserPreferences)

    /**
     * Clears the pending mark, unless the row changed again after [syncTimestamp].
     */
    fun markUserPreferencesAsNotPending(syncTimestamp: Long)
}
