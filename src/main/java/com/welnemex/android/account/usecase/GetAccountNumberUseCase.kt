/*
 * Fetches an account's number for the signed-in user. It resolves the current user first, calls
 * the account API with that user's id and the requested account id, and maps the HTTP status to a
 * result case. Only status 200 reads a body. Any code other than 200, 400 or 404 goes to the
 * shared error handler before Failure is returned.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.AccountNumber
import com.welnemex.android.account.network.AccountApi
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetAccountNumberUseCase(
    private val accountApi: AccountApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val errorHandler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider
) : SingleUseCase<AccountId, GetAccountNumberResult>(dispatchers) {
    override suspend fun run(params: AccountId): GetAccountNumberResult {
        val user = requireCurrentUserUseCase.run()
        val response = accountApi.getAccountNumber(user.welnemexId, params.id).await()
        return when (response.code) {
            200 -> GetAccountNumberResult.Success(response.body(AccountNumber::class.java))
            400 -> GetAccountNumberResult.Invalid
            // A 404 is an expected outcome here, not an error, so the error handler is not called
            // for it.
            404 -> GetAccountNumberResult.UnmaskedNotAvailable
            else -> {
                errorHandler.handleResponse(response)
                GetAccountNumberResult.Failure
            }
        }
    }
}
