package com.welnemex.android.user.usecase

import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource

/**
 * The stored user, or null before anyone has signed in on this local user.
 */
class GetCurrentUserUseCase(private val userLocalDataSource: UserLocalDataSource) {

    suspend fun run(): UserVo? = userLocalDataSource.getUser()
}
