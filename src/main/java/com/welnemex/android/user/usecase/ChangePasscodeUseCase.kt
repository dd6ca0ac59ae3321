package com.welnemex.android.user.usecase

import com.welnemex.android.user.persistence.UserDao
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Stores a new app passcode for the current user.
 */
class ChangePasscodeUseCase(
    private val userDao: UserDao,
    dispatchers: DispatcherProvider,
) : SingleUseCase<String, Unit>(dispatchers) {

    override suspend fun run(params: String) = userDao.updateUserPasscode(params)
}
