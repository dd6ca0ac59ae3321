/*
 * Uploads a new profile photo file for the current user and, when the service returns Right,
 * records the upload time in the local user record. The Either from the service is returned as is,
 * so callers still see the error or success value.
 */
package com.welnemex.android.user.usecase

import arrow.core.Either
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.network.UserProfileError
import com.welnemex.android.user.network.UserProfileNetworkService
import com.welnemex.android.user.network.UserProfileSuccess
import com.welnemex.android.user.persistence.UserDao
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import java.io.File

class UpdateUserProfilePhotoUseCase(
        private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        private val userDao: UserDao,
        private val service: UserProfileNetworkService,
        private val currentTimeProvider: DateUtil.CurrentTimeProvider,
        dispatchers: DispatcherProvider
) : SingleUseCase<File, Either<UserProfileError, UserProfileSuccess>>(dispatchers) {

    override suspend fun run(params: File): Either<UserProfileError, UserProfileSuccess> {
        val userVo = requireCurrentUserUseCase.run()
        val userId = UserId(userVo.welnemexId)
        // The timestamp comes from the injected time provider at the moment the reply arrives, not
        // from the service. A Left leaves local data untouched.
        return service.updateUserProfilePhoto(userId, params).also { result ->
            when (result) {
                is Either.Right -> userDao.setUserProfilePhotoLastUpdated(currentTimeProvider.currentTime())
                is Either.Left -> {}
            }
        }
    }
}
