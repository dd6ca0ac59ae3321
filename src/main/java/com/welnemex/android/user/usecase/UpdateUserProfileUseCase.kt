/*
 * Updates the current user's name, email and phone number on the server and, after a Right result,
 * writes the same values into local storage. Fields the caller doesn't supply are read from the
 * current user record and passed through, and the service's Either is returned unchanged.
 */
package com.welnemex.android.user.usecase

import arrow.core.Either
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.network.UserProfileError
import com.welnemex.android.user.network.UserProfileNetworkService
import com.welnemex.android.user.network.UserProfileSuccess
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class UpdateUserProfileUseCase(
        private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        private val userLocalDataSource: UserLocalDataSource,
        private val networkService: UserProfileNetworkService,
        dispatcherProvider: DispatcherProvider
): SingleUseCase<UpdateUserProfileUseCase.Params, Either<UserProfileError, UserProfileSuccess>>(dispatcherProvider) {

    /**
     * Holds only the editable fields; middle name and address are not part of it.
     */
    data class Params(val email: String, val firstName: String, val lastName: String, val phoneNumber: String)

    override suspend fun run(params: Params): Either<UserProfileError, UserProfileSuccess> {
        val userVo = requireCurrentUserUseCase.run()
        val userId = UserId(userVo.welnemexId)
        /**
         * Middle name and address come from userVo, so they are resent with their current values
         * rather than cleared.
         */
        return networkService.updateIndividualUserProfile(
                userId,
                params.email,
                params.firstName,
                userVo.middleName,
                params.lastName,
                params.phoneNumber,
                userVo.address
        ).also { result ->
            when (result) {
                is Either.Right -> {
                    // copy keeps every other field of the user loaded before the call, so only the
                    // four edited fields change locally.
                    val updatedUser = userVo.copy(
                        firstName = params.firstName,
                        lastName = params.lastName,
                        email = params.email,
                        phoneNumber = params.phoneNumber
                    )
                    userLocalDataSource.updateUser(updatedUser)
                }
                is Either.Left -> {}
            }
        }
    }

}
