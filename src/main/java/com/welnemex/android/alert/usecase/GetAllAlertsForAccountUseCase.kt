/*
 * Fetches all alerts for one account from the network service. run looks up the current user,
 * wraps its welnemexId in a UserId, and passes it with the account to getAllAlertsForAccount. It
 * returns the service's Either, holding a failure or an AllAccountAlerts, unchanged.
 */
package com.welnemex.android.alert.usecase

import arrow.core.Either

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alert.model.AllAccountAlerts
import com.welnemex.android.alert.model.GetAllAlertsForAccountFailure
import com.welnemex.android.alert.network.AlertNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class GetAllAlertsForAccountUseCase(
        private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        private val alertNetworkService: AlertNetworkService
) {
    suspend fun run(accountId: AccountId): Either<GetAllAlertsForAccountFailure, AllAccountAlerts> {
        val user = requireCurrentUserUseCase.run()
        return alertNetworkService.getAllAlertsForAccount(UserId(user.welnemexId), accountId)
    }
}
