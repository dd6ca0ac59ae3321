/*
 * Sends a user update to the API and turns the response into a Success or Failure result. Only a
 * 204 response counts as Success, and only then is the same user written to the local UserDao.
 * Other codes go to the error handler's response handling, and stream errors go to its error
 * handling before onErrorReturn turns them into Failure.
 */
package com.welnemex.android.user.usecase

import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.network.taskmanager.TaskManagerUtil
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.network.UpdateUserBody
import com.welnemex.android.user.network.UserApi
import com.welnemex.android.user.persistence.UserDao

import io.reactivex.Single

internal class BaseUserProfileService(
    val api: UserApi,
    val taskManager: TaskManager,
    val errorHandler: DefaultApiErrorHandler,
    val userDao: UserDao
) : UserProfileService {

    override fun updateUserInfo(updatedUser: UserVo): Single<UpdateUserInfoResult> =
        api.updateUser(
            updatedUser.welnemexId,
            UpdateUserBody(updatedUser),
        )
            .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
            .map {
                when (it.code) {
                    // Any other code, including other 2xx codes such as 200, becomes Failure.
                    204 -> UpdateUserInfoResult.Success
                    else -> errorHandler.handleResponse(it).let { UpdateUserInfoResult.Failure }
                }
            }
            .doOnSuccess {
                if (it == UpdateUserInfoResult.Success) {
                    // If this local write throws, the error goes through doOnError and
                    // onErrorReturn, so the caller gets Failure even though the server accepted
                    // the update.
                    userDao.updateUser(updatedUser)
                }
            }
            .doOnError(errorHandler::handleError)
            .onErrorReturn { UpdateUserInfoResult.Failure }
}
