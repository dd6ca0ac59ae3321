/*
 * Asks the server whether a candidate username is acceptable and passes its ValidateUsernameResult
 * back unchanged; SingleUseCase supplies the dispatchers.
 */
package com.welnemex.android.user.usecase

import com.welnemex.android.user.network.UsernameNetworkService
import com.welnemex.android.user.network.ValidateUsernameResult
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class ValidateUsernameUseCase(
    private val usernameNetworkRepository: UsernameNetworkService,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<String, ValidateUsernameResult>(dispatcherProvider) {

    /**
     * No local check runs before the request.
     */
    override suspend fun run(params: String): ValidateUsernameResult =
        usernameNetworkRepository.validateUsername(params)
}
