package com.welnemex.android.alert.usecase

import arrow.core.Either

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alert.model.AccountAlert
import com.welnemex.android.alert.model.AlertChannelType
import com.welnemex.android.alert.model.AlertTypeId
import com.welnemex.android.alert.model.CreateAccountAlertFailure
import com.welnemex.android.alert.network.AlertNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

/**
 * Creates an account alert oriented around the supplied [alertTypeId], for an account associated
 * with [accountId].
 *
 * @param selectedChannels A set of [AlertChannelType] to enable.
 * @param value An amount associated with the alert in which conditions can be applied.
 *
 * @return [Either] a [CreateAccountAlertFailure] or a new [AccountAlert] describing the newly created alert.
 */
class CreateAccountAlertUseCase(
        private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        private val alertNetworkService: AlertNetworkService
) {
    /**
     * Create an account alert.
     * @param accountId the account that this alert is associated with
     * @param alertTypeId the alert type that is orienting this alert
     * @param selectedChannels a set of methods of notification that should be enabled for this alert
     * @param value for a given alert type, the value that is associated with an account alert
     * (e.g. to alert if x drops below y)
     */
    suspend fun run(accountId: AccountId,
                    alertTypeId: AlertTypeId,
                    selectedChannels: Set<AlertChannelType>,
                    value: String): Either<CreateAccountAlertFailure, AccountAlert> {
        // The user is looked up on every call, and the request is keyed by that user's welnemexId.
        val user = requireCurrentUserUseCase.run()
        // Nothing is stored locally here. The network result is returned unchanged, failures
        // included, and value is passed through as a raw string without parsing or validation.
        return alertNetworkService.createAccountAlert(
                userId = UserId(user.welnemexId),
                accountId = accountId,
                alertTypeId = alertTypeId,
                selectedChannels = selectedChannels,
                value = value)
    }
}
