/*
 * Provides the current user's id from UserLocalDataSource as a UserId built from the stored
 * welnemexId.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.common.persistence.UserDataSource

class SqliteUserDataSource(private val userLocalDataSource: UserLocalDataSource) : UserDataSource {

    /**
     * Throws IllegalStateException instead of returning null when no user is stored, so callers
     * may use it only once a user exists.
     */
    override suspend fun getCurrentUserIdSync(): UserId =
        userLocalDataSource.getUser()?.let { UserId(it.welnemexId) }
            ?: throw IllegalStateException("A current user doesn't exist but is required")
}
