/*
 * Saves a new account order for the current user. The accounts go to the server, and only on a 204
 * reply is each sort index written to local storage; any other reply goes to the error handler and
 * yields FAILURE.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.network.AccountApi
import com.welnemex.android.account.network.UpdateAccountsRequest
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class AccountListReorderUseCase constructor(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val accountApi: AccountApi,
    private val accountLocalDataSource: AccountLocalDataSource,
    private val errorHandler: DefaultApiErrorHandler,
    dispatcher: DispatcherProvider
) : SingleUseCase<UpdateAccountsRequest, AccountListReorderUseCase.Result>(dispatcher) {

    enum class Result { SUCCESS, FAILURE }

    override suspend fun run(params: UpdateAccountsRequest): Result {
        val welnemexId = requireCurrentUserUseCase.run().welnemexId

        val response = accountApi.updateAccountsV2(welnemexId, params.accounts).await()
        // Only 204 counts as success, so even another 2xx code returns FAILURE and leaves local
        // sort indices unchanged.
        if (response.code != 204) {
            errorHandler.handleResponse(response)
            return Result.FAILURE
        }
        // An empty account list still sends the request but updates nothing here.
        params.accounts.forEach { accountLocalDataSource.updateSortIndex(it.accountId, it.sortIndex) }
        return Result.SUCCESS
    }
}
