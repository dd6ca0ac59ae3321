/*
 * A coroutine-based store for one UserVo, with suspend read and update and a Flow that may emit
 * null.
 */
package com.welnemex.android.user.persistence

import com.welnemex.android.user.model.UserVo
import kotlinx.coroutines.flow.Flow

interface UserLocalDataSource {

    suspend fun getUser(): UserVo?

    fun observeUser(): Flow<UserVo?>
    suspend fun updateUser(user: UserVo)
}
