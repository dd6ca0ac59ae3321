/*
 * Changes the signed-in user's email in two steps. The profile service is asked to update it
 * first, and the local user record is changed only if that call reports Success; the service
 * result is returned either way.
 */
package com.welnemex.android.user.usecase

import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.network.UpdateUserEmailResult
import com.welnemex.android.user.network.UserProfileNetworkService
import com.welnemex.android.user.persistence.UserDao
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class UpdateUserEmailUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val userDao: UserDao,
    private val service: UserProfileNetworkService,
    dispatchers: DispatcherProvider
): SingleUseCase<String, UpdateUserEmailResult>(dispatchers) {

    /**
     * Looks up the current user first, so the email update is always sent for that user's welnemex
     * id.
     */
    override suspend fun run(params: String): UpdateUserEmailResult {
        val userVo = requireCurrentUserUseCase.run()
        val userId = UserId(userVo.welnemexId)
        return service.updateUserEmail(userId, params).also { result ->
            if (result == UpdateUserEmailResult.Success) {
                // Any result other than Success skips this write, so the stored email changes only
                // after the service accepts it.
                userDao.updateUserEmail(params)
            }
        }
    }


}
