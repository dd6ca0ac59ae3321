/*
 * Sends a new address for the current user to the profile service and copies it into the local
 * database when the service reports success. run builds a UserId from the current user, passes the
 * address, note and backup flag to the service, and returns the service's result unchanged.
 */
package com.welnemex.android.user.usecase

import com.welnemex.android.user.model.Address
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.network.UpdateUserAddressResult
import com.welnemex.android.user.network.UserProfileNetworkService
import com.welnemex.android.user.persistence.UserDao
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class UpdateUserAddressUseCase(
        val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        val userDao: UserDao,
        val service: UserProfileNetworkService,
        dispatchers: DispatcherProvider
) :
        SingleUseCase<UpdateUserAddressUseCase.Params, UpdateUserAddressResult>(
                dispatchers,
        ) {
    /**
     * Groups the inputs for one update; all three fields go to the service.
     */
    data class Params(
            val address: Address,
            val note: String,
            val conversationsBackupEnabled: Boolean,
    )
    override suspend fun run(params: Params): UpdateUserAddressResult {
        val currentUser = requireCurrentUserUseCase.run()
        val userId = UserId(id = currentUser.welnemexId)
        val result =
                service.updateUserAddress(
                        userId = userId,
                        address = params.address,
                        note = params.note,
                        conversationsBackupEnabled = params.conversationsBackupEnabled,
                )
        /**
         * Only the address is stored locally, and only on Success; the note and backup flag are
         * not written to the DAO.
         */
        if (result == UpdateUserAddressResult.Success) {
            userDao.updateUserAddress(address = params.address)
        }
        return result
    }
}
