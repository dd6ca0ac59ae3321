package com.welnemex.android.database.framework.migration

import android.content.Context
import com.welnemex.android.database.encryption.DatabaseEncryptionKeyGenerator
import com.welnemex.android.database.framework.AndroidDatabaseFields

/**
 * Runs before the per-user database is opened. The first time for a user it makes the user's
 * key and records the configured version, so later opens skip it. The build carries no SQLite
 * cipher, so the database file itself is stored plain.
 */
class EncryptedDatabaseMigration(
    context: Context,
    private val fields: AndroidDatabaseFields,
    private val storage: DatabaseMigrationStorage,
    private val keyGenerator: DatabaseEncryptionKeyGenerator,
) {
    /**
     * Returns true when this call did the migration, false when it had been done before.
     */
    fun migrateIfNeeded(): Boolean {
        if (storage.migratedVersion != DatabaseMigrationStorage.NOT_MIGRATED) return false
        keyGenerator.getKey()
        storage.migratedVersion = fields.version
        return true
    }
}
