package com.welnemex.android.database.encryption

import android.content.Context
import android.util.Base64
import java.security.SecureRandom
import java.util.UUID

/**
 * The per-user database key: 32 random bytes made on first use and kept in the user's private
 * preferences, so every later call for the same user returns the same key.
 */
class DatabaseEncryptionKeyGenerator(
    private val context: Context,
    private val localUserId: UUID,
) {
    private val preferences
        get() = context.getSharedPreferences("database_key_$localUserId", Context.MODE_PRIVATE)

    @Synchronized
    fun getKey(): String =
        preferences.getString(KEY, null) ?: ByteArray(KEY_BYTES)
            .also { SecureRandom().nextBytes(it) }
            .let { Base64.encodeToString(it, Base64.NO_WRAP) }
            .also { preferences.edit().putString(KEY, it).apply() }

    private companion object {
        const val KEY = "key"
        const val KEY_BYTES = 32
    }
}
