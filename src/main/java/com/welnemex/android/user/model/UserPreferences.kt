package com.welnemex.android.user.model

/**
 * The user's mobile preferences. [syncStatus] UPDATED means a local change still has to be sent;
 * [syncTimestamp] is when that change was made.
 */
data class UserPreferences(
    val runningBalanceEnabled: Boolean,
    val syncStatus: UserPreferencesSyncStatus,
    val syncTimestamp: Long,
)

enum class UserPreferencesSyncStatus {
    NONE,
    UPDATED,
}
