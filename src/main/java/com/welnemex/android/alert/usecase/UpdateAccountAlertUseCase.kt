/*
 * Sends one account alert's chosen channels and value to the network for the current user, and
 * returns the service's Either to the caller as it is. The user is resolved before the request
 * because its identifier goes into the call. Nothing is stored locally on success.
 */
package com.welnemex.android.alert.usecase

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alert.model.AccountAlert
import com.welnemex.android.alert.model.AlertChannelType
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.model.UpdateAccountAlertFailure
import com.welnemex.android.alert.network.AlertNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class UpdateAccountAlertUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val alertNetworkService: AlertNetworkService,
) {
    /**
     * The value is handed on as a raw string, with no parsing or validation at this level.
     */
    suspend fun run(
        accountId: AccountId,
        alertId: AlertId,
        selectedChannels: Set<AlertChannelType>,
        value: String,
    ): Either<UpdateAccountAlertFailure, AccountAlert> {
        val orgUser = requireCurrentUserUseCase.run()
        val userId = UserId(orgUser.welnemexId)

        return alertNetworkService.updateAccountAlert(
            userId,
            accountId,
            alertId,
            selectedChannels,
            value,
        )
    }
}
