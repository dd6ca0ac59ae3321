/*
 * Gives the stored current user once with run or as a stream with observe, and turns a missing
 * user into an IllegalStateException in both.
 */
package com.welnemex.android.user.usecase

import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RequireCurrentUserUseCase(val userLocalDataSource: UserLocalDataSource) {

    suspend fun run(): UserVo = userLocalDataSource.getUser().orThrowRequiredUserError()

    fun observe(): Flow<UserVo> =
        userLocalDataSource.observeUser()
            .map { it.orThrowRequiredUserError() }

    private fun UserVo?.orThrowRequiredUserError() =
        this ?: error("A current user doesn't exist but is required")
}
