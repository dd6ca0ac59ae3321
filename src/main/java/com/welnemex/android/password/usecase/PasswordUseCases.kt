/*
 * Wraps each password call as a SingleUseCase. Getting the rules takes Unit, validating takes the
 * password, and changing takes the whole body with the new password and the optional old one.
 */
package com.welnemex.android.password.usecase

import com.welnemex.android.password.network.PasswordNetworkService
import com.welnemex.android.password.network.UpdatePasswordBody
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetPasswordRulesUseCase(
    private val passwordNetworkService: PasswordNetworkService,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<Unit, GetPasswordRulesResult>(dispatcherProvider) {
    /**
     * Each run only forwards to the network service, so its result cases are exactly the
     * service's. The dispatcher provider is handed on to SingleUseCase.
     */
    override suspend fun run(params: Unit) = passwordNetworkService.getPasswordRules()
}

class ValidatePasswordUseCase(
    private val passwordNetworkService: PasswordNetworkService,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<String, ValidatePasswordResult>(dispatcherProvider) {
    override suspend fun run(params: String) = passwordNetworkService.validatePassword(params)
}

class ChangePasswordUseCase(
    private val passwordNetworkRepository: PasswordNetworkService,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<UpdatePasswordBody, UpdatePasswordResult>(dispatcherProvider) {
    override suspend fun run(params: UpdatePasswordBody) = passwordNetworkRepository.updatePassword(params)
}
