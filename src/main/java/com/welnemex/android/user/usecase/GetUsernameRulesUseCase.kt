/*
 * Fetches the username rules from the server through UsernameNetworkService; a failure comes back
 * as the Left side of the Either, and the list of rules as the Right.
 */
package com.welnemex.android.user.usecase

import arrow.core.Either
import com.welnemex.android.user.network.Failure
import com.welnemex.android.user.network.UsernameNetworkService
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetUsernameRulesUseCase(
    private val usernameNetworkRepository: UsernameNetworkService,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<Unit, Either<Failure, List<String>>>(dispatcherProvider) {

    /**
     * Takes Unit because the request needs no input.
     */
    override suspend fun run(params: Unit): Either<Failure, List<String>> =
        usernameNetworkRepository.getUsernameRules()
}
