/*
 * Fetches the current user's remote deposit limits. It resolves the user, wraps welnemexId in a
 * UserId, and returns the network service's Either unchanged.
 */
package com.welnemex.android.deposit.usecase

import arrow.core.Either
import com.welnemex.android.deposit.model.GetRemoteDepositLimitFailure
import com.welnemex.android.deposit.model.RemoteDepositLimit
import com.welnemex.android.deposit.network.RemoteDepositNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class GetDepositLimitsUseCase (
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val remoteDepositNetworkService: RemoteDepositNetworkService
) {
    suspend fun run(): Either<GetRemoteDepositLimitFailure, RemoteDepositLimit> {
        // RequireCurrentUserUseCase is called outside any Either handling, so an exception it
        // throws reaches the caller instead of becoming a GetRemoteDepositLimitFailure.
        val userId = requireCurrentUserUseCase.run().welnemexId.let(::UserId)
        return remoteDepositNetworkService.getDepositLimits(userId)
    }
}
