/*
 * Keeps one integer per user in a private preferences file named after the local user id.
 */
package com.welnemex.android.database.framework.migration

import android.content.Context
import java.util.UUID

/**
 * Remembers, per user, which database version was last migrated to encrypted storage.
 */
class DatabaseMigrationStorage(
    context: Context,
    localUserId: UUID,
) {
    private val preferences = context.getSharedPreferences("database_migration_$localUserId", Context.MODE_PRIVATE)

    /**
     * Reads NOT_MIGRATED until it is first set. apply() saves to disk in the background, but later
     * reads in this process see the new value at once.
     */
    var migratedVersion: Int
        get() = preferences.getInt(MIGRATED_VERSION, NOT_MIGRATED)
        set(value) {
            preferences.edit().putInt(MIGRATED_VERSION, value).apply()
        }

    companion object {
        const val NOT_MIGRATED = -1
        private const val MIGRATED_VERSION = "migratedVersion"
    }
}
