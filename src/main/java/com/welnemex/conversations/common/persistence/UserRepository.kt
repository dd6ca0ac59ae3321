/*
 * Forwards the current-user id lookup straight to the given UserDataSource, adding no caching or
 * mapping.
 */
package com.welnemex.conversations.common.persistence

import com.welnemex.conversations.author.model.UserId

class UserRepository(private val userDataSource: UserDataSource) {
    suspend fun getCurrentUserIdSync(): UserId {
        return userDataSource.getCurrentUserIdSync()
    }
}
