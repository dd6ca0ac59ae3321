/*
 * Sends a username change to the server through UsernameNetworkService and hands back its result;
 * SingleUseCase supplies the dispatchers the call runs with.
 */
package com.welnemex.android.user.usecase

import com.welnemex.android.user.network.ChangeUsernameResult
import com.welnemex.android.user.network.UsernameNetworkService
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class ChangeUsernameUseCase(
    private val usernameNetworkRepository: UsernameNetworkService,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<String, ChangeUsernameResult>(dispatcherProvider) {

    /**
     * The string is passed on as given, with no trimming or local check.
     */
    override suspend fun run(params: String): ChangeUsernameResult =
        usernameNetworkRepository.changeUsername(params)
}
