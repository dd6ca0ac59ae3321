/*
 * Sends the full list of phone numbers for the current user to the profile service and, on
 * Success, caches one number locally; the service result is returned unchanged.
 */
package com.welnemex.android.user.usecase

import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.model.UserPhoneNumber
import com.welnemex.android.user.network.UpdateUserPhoneResult
import com.welnemex.android.user.network.UserProfileNetworkService
import com.welnemex.android.user.persistence.UserDao
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class UpdateUserPhoneNumbersUseCase(
    val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    val userDao: UserDao,
    val service: UserProfileNetworkService,
    dispatchers: DispatcherProvider
): SingleUseCase<List<UserPhoneNumber>, UpdateUserPhoneResult>(dispatchers) {

    override suspend fun run(params: List<UserPhoneNumber>): UpdateUserPhoneResult {
        val userVo = requireCurrentUserUseCase.run()
        val userId = UserId(userVo.welnemexId)
        return service.updateUserPhoneNumbers(userId, params).also { result ->
            if (result == UpdateUserPhoneResult.Success) {
                // Only the first entry's number is stored, so a list [A, B] stores A. An empty
                // list that reaches Success makes first() throw NoSuchElementException.
                userDao.updateUserPhoneNumber(params.first().phoneNumber)
            }
        }
    }

}
