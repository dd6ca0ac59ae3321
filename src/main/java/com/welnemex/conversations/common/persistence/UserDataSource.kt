/*
 * Declares a suspending lookup of the current user's id for implementations to fulfil.
 */
package com.welnemex.conversations.common.persistence

import com.welnemex.conversations.author.model.UserId

interface UserDataSource {
    suspend fun getCurrentUserIdSync(): UserId
}
