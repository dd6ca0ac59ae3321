package com.welnemex.android.database.user

import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserDao
import com.welnemex.android.user.persistence.UserLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow

/**
 * The coroutine side of [UserDao]; the observed user is emitted once it is stored.
 */
class SqliteUserLocalDataSource(private val userDao: UserDao) : UserLocalDataSource {
    override suspend fun getUser(): UserVo? = userDao.readCurrentUser().orNull()

    override fun observeUser(): Flow<UserVo?> = userDao.observeRequiredCurrentUser().asFlow()

    override suspend fun updateUser(user: UserVo) = userDao.updateUser(user)
}
