/*
 * Calls the payee API's bill-pay fetch for the current user and reduces the reply to a two-case
 * Result. run looks up the current user before the network call, so the user lookup must succeed
 * first.
 */
package com.welnemex.android.payee.usecase

import com.welnemex.android.payee.BillPayFetchResponse
import com.welnemex.android.payee.PayeeApiService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class BillPayFetchUseCase(
    private val api: PayeeApiService,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    dispatcherProvider: DispatcherProvider
) : SingleUseCase<Unit, BillPayFetchUseCase.Result>(dispatcherProvider) {

    override suspend fun run(params: Unit): Result {
        // The when has no else, so every BillPayFetchResponse type must be matched here; a new
        // response type would stop compilation until it is mapped.
        return when (val response = api.billPayFetch(UserId(requireCurrentUserUseCase.run().welnemexId))) {
            BillPayFetchResponse.Success -> Result.Success
            is BillPayFetchResponse.Failure -> Result.Failure(response.failureReason)
        }
    }

    sealed class Result {
        object Success : Result()
        /**
         * The API's failure reason is passed on unchanged.
         */
        data class Failure(val failureReason: String) : Result()
    }
}
