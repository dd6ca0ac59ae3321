/*
 * Keeps the user id; storing is plain, while reading suspends.
 */
package com.welnemex.zelle.core.common.persistence

import com.welnemex.zelle.core.common.model.UserId

interface UserIdStorage {
    fun storeUserId(userId: UserId)
    suspend fun getUserId(): UserId
}
