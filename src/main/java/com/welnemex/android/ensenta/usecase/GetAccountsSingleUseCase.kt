/*
 * Fetches the current user's Ensenta accounts and turns the reply into a GetAccountsResult. On
 * success, the sorted accounts are returned together with the endorsement and limit messages. A
 * blocked user keeps the server's message, and any other error becomes Failure.
 */
package com.welnemex.android.ensenta.usecase

import com.welnemex.android.ensenta.network.EnsentaApiService
import com.welnemex.android.ensenta.network.GetAccountsResponse
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

internal class GetAccountsSingleUseCase(
    private val ensentaApiService: EnsentaApiService,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val ensentaTimeProvider: EnsentaTimeProvider,
    dispatchers: DispatcherProvider
) : SingleUseCase<Unit, GetAccountsResult>(dispatchers) {
    override suspend fun run(params: Unit): GetAccountsResult {
        val user = requireCurrentUserUseCase.run()
        // compareBy orders accounts by accountType and compares accountId only when two types are
        // equal. UserBlocked must be matched before the general Error branch, or it would fall
        // into Failure.
        return when (val response = ensentaApiService.getAccounts(user.welnemexId, ensentaTimeProvider)) {
            is GetAccountsResponse.Success -> GetAccountsResult.Success(
                response.accounts.sortedWith(compareBy({ it.accountType }, { it.accountId })),
                response.endorsementMessage,
                response.limitMessages
            )
            is GetAccountsResponse.Error.UserBlocked -> GetAccountsResult.UserBlocked(response.message)
            is GetAccountsResponse.Error -> GetAccountsResult.Failure
        }
    }
}
