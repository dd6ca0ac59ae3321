package com.welnemex.android.user.usecase

import arrow.core.Either
import arrow.core.NonEmptyList

import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.model.UserPhoneNumber
import com.welnemex.android.user.network.UserProfileError
import com.welnemex.android.user.network.UserProfileNetworkService
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetUserPhoneNumbersUseCase(
    val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    val service: UserProfileNetworkService,
    dispatchers: DispatcherProvider
) : SingleUseCase<Unit, Either<UserProfileError, NonEmptyList<UserPhoneNumber>>>(dispatchers) {

    /**
     * Throws, rather than returning a Left, when no current user is stored. The stored welnemexId is
     * wrapped as the UserId for the request.
     */
    override suspend fun run(params: Unit): Either<UserProfileError, NonEmptyList<UserPhoneNumber>> =
        UserId(requireCurrentUserUseCase.run().welnemexId).let { service.getUserPhoneNumbers(it) }
}
