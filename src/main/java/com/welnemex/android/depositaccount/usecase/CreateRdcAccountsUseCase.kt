/*
 * Sends one of two request shapes to DepositAccountApi.createRdcAccounts, picked by the side of
 * the incoming Either, and waits for the response. A 200 body is mapped into domain deposit
 * accounts plus enrollable account ids. Any other status goes through DefaultApiErrorHandler and
 * then yields a Left, and so does a body that cannot be read.
 */
package com.welnemex.android.depositaccount.usecase

import arrow.core.Either
import arrow.core.nonFatalOrThrow
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.depositaccount.model.CreateDepositAccount
import com.welnemex.android.depositaccount.model.DepositAccount
import com.welnemex.android.depositaccount.network.DepositAccountApi
import com.welnemex.android.depositaccount.network.NetworkCreateDepositAccountsByAccountsRequest
import com.welnemex.android.depositaccount.network.NetworkCreateDepositAccountsRequest
import com.welnemex.android.depositaccount.network.NetworkDepositAccountsResponse
import com.welnemex.android.depositaccount.network.mappers.toNetwork
import com.welnemex.android.depositaccount.network.mappers.toDomain
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Create rdc accounts from CreateDepositAccount or Set<AccountId>, each representing an account. Calls the api to get the remote
 * deposit accounts and the enrollable account ids and map these to domain models. Get current user's welnemex id.
 * Returns the domain models in Either, right if main success, left if failure.
 */
class CreateRdcAccountsUseCase(
    private val api: DepositAccountApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider
) : SingleUseCase<Either<Set<AccountId>, List<CreateDepositAccount>>, Either<FailedToCreateDepositAccounts,
        Pair<List<DepositAccount>, List<AccountId>>>>(dispatchers) {

    override suspend fun run(params: Either<Set<AccountId>, List<CreateDepositAccount>>): Either<FailedToCreateDepositAccounts,
            Pair<List<DepositAccount>, List<AccountId>>> {
        // The current user's welnemex id goes out as the authorization value of the request.
        val fiUserId = requireCurrentUserUseCase.run().welnemexId
        // Right carries full CreateDepositAccount entries, each converted with toNetwork. Left
        // carries only accounts, reduced to a set of their id values. Both branches produce
        // something awaited, so the response is examined only after the call completes.
        val response = when (params) {
            is Either.Right -> {
                api.createRdcAccounts(
                    authorization = fiUserId,
                    request = NetworkCreateDepositAccountsRequest(
                        accounts = params.value.map { it.toNetwork() }
                    )
                )
            }
            is Either.Left -> {
                api.createRdcAccounts(
                    authorization = fiUserId,
                    request = NetworkCreateDepositAccountsByAccountsRequest(
                        accounts = params.value.map { it.id }.toSet()
                    )
                )
            }
        }.await()

        // Only status 200 counts as success, so any other 2xx code also takes the error path.
        return if (response.code == 200) {
            val networkCreateDepositAccountResponse = try {
                response.body(NetworkDepositAccountsResponse::class.java)
            } catch (e: Throwable) {
                // nonFatalOrThrow rethrows fatal throwables such as CancellationException or
                // VirtualMachineError, so only non-fatal read failures reach the Left below.
                e.nonFatalOrThrow()
                // This returns from run itself, not just from the try expression.
                return Either.Left(FailedToCreateDepositAccounts)
            }
            // Both lists keep the response's order; for example, an empty enrollableAccountIds
            // gives an empty second list.
            Either.Right(
                Pair(
                    first = networkCreateDepositAccountResponse.rdcAccounts.map { it.toDomain() },
                    second = networkCreateDepositAccountResponse.enrollableAccountIds.map { AccountId(it) }
                )
            )
        } else {
            // The handler's result is ignored, so the caller gets the same Left whatever the
            // status code.
            defaultApiErrorHandler.handleResponse(response)
            Either.Left(FailedToCreateDepositAccounts)
        }
    }
}
