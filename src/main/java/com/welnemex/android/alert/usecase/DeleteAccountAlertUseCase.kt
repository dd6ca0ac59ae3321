package com.welnemex.android.alert.usecase

import arrow.core.Either

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.model.DeleteAccountAlertFailure
import com.welnemex.android.alert.network.AlertNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

/**
 * Deletes an account alert with the provided [alertId], for an account associated
 * with [accountId].
 *
 * @return [Either] a [DeleteAccountAlertFailure] or [Unit] on success.
 */
class DeleteAccountAlertUseCase(
        private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        private val alertNetworkService: AlertNetworkService
) {
    /**
     * Deletes an account alert.
     * @param accountId the account ID with which the alert is associated
     * @param alertId the alert ID
     */
    suspend fun run(accountId: AccountId, alertId: AlertId): Either<DeleteAccountAlertFailure, Unit> {
        // The delete is scoped to the current user's welnemexId as well as the account.
        val user = requireCurrentUserUseCase.run()
        // No local state is touched, so the caller must refresh any shown list after a success.
        return alertNetworkService.deleteAccountAlert(UserId(user.welnemexId), accountId, alertId)
    }
}
