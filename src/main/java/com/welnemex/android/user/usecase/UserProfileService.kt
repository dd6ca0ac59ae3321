/*
 * Declares how a changed UserVo is submitted and builds the default implementation,
 * BaseUserProfileService, from the api, task manager, error handler and DAO.
 */
package com.welnemex.android.user.usecase

import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.network.UserApi
import com.welnemex.android.user.persistence.UserDao
import io.reactivex.Single

interface UserProfileService {
    /**
     * The Single emits one of the two UpdateUserInfoResult cases.
     */
    fun updateUserInfo(updatedUser: UserVo): Single<UpdateUserInfoResult>

    companion object {
        fun newInstance(
            api: UserApi,
            taskManager: TaskManager,
            errorHandler: DefaultApiErrorHandler,
            userDao: UserDao,
        ): UserProfileService = BaseUserProfileService(api, taskManager, errorHandler, userDao)
    }
}

/**
 * Carries no detail, only Success or Failure.
 */
sealed class UpdateUserInfoResult {
    object Success : UpdateUserInfoResult()
    object Failure : UpdateUserInfoResult()
}
