/*
 * Fetches reward details for one account of the signed-in user and turns the HTTP response into a
 * result case. A 200 body is parsed defensively: a non-fatal parse error becomes Failure, and an
 * empty requirements list becomes NoRewards. A 404 is also read as NoRewards, and only other codes
 * reach the shared error handler.
 */
package com.welnemex.android.account.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.AccountRewards
import com.welnemex.android.account.network.AccountApi
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetAccountRewardsUseCase(
    private val accountApi: AccountApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val errorHandler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider
) : SingleUseCase<AccountId, GetAccountRewardsResult>(dispatchers) {
    override suspend fun run(params: AccountId): GetAccountRewardsResult {
        val user = requireCurrentUserUseCase.run()
        val response = accountApi.getAccountRewards(user.welnemexId, params.id).await()
        return when (response.code) {
            200 -> {
                // Parsing failures (non-fatal) are reported as Failure
                val parsed: Either<Throwable, AccountRewards> = try {
                    response.body(AccountRewards::class.java).right()
                } catch (e: Throwable) {
                    // nonFatalOrThrow rethrows fatal throwables such as coroutine cancellation or
                    // VirtualMachineError, so only non-fatal parse errors become a Left.
                    e.nonFatalOrThrow().left()
                }
                when (parsed) {
                    is Either.Right -> {
                        // A successful body with no reward requirements gives the same result as a
                        // 404.
                        if (parsed.value.rewardRequirements.isEmpty()) {
                            GetAccountRewardsResult.NoRewards
                        } else {
                            GetAccountRewardsResult.Success(parsed.value)
                        }
                    }
                    is Either.Left -> GetAccountRewardsResult.Failure
                }
            }
            // A 404 means there are no rewards, so it bypasses the error handler.
            404 -> GetAccountRewardsResult.NoRewards
            else -> {
                errorHandler.handleResponse(response)
                GetAccountRewardsResult.Failure
            }
        }
    }
}
