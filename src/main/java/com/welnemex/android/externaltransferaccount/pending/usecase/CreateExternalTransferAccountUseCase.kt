/*
 * Creates a pending external transfer account for the current user by sending routing number,
 * account number, name and account type to the API, then turns the HTTP status and body into
 * exactly one Result case. The current user is fetched first, Params is converted by toNetwork,
 * and the call is awaited before its status is examined. On 200 the parsed account is mapped to
 * the domain model and saved locally before Success is returned. A 400 body is read for an error
 * code string and a 403 body for a forbidden reason, and a body that fails to parse becomes
 * GenericFailure. A 403 or any unmatched status is also passed to the shared error handler.
 */
package com.welnemex.android.externaltransferaccount.pending.usecase

import arrow.core.Either
import arrow.core.getOrElse
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.network.NetworkPendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.network.mapper.toDomain
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.model.ForbiddenReason
import com.welnemex.android.network.model.ForbiddenResponseBody
import com.welnemex.android.network.model.reason
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class CreateExternalTransferAccountUseCase(
    private val api: ExternalTransferAccountsApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val errorHandler: DefaultApiErrorHandler,
    private val pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
) {
    /**
     * Every field goes into the request unchanged except the account type, which toNetwork turns
     * into a string.
     */
    data class Params(
        val routingNumber: String,
        val accountNumber: String,
        val name: String,
        val externalTransferAccountType: ExternalTransferAccountType,
    ) {
        enum class ExternalTransferAccountType {
            CHECKING,
            SAVINGS,
        }
    }

    /**
     * GenericFailure covers unparseable bodies, unknown 400 codes, 403 responses with any other
     * reason, and every status other than 200, 400 and 403. Each other case comes from one status
     * only.
     */
    sealed class Result {
        data class Success(val pendingAccount: PendingExternalTransferAccount) : Result()
        object GenericFailure : Result()
        object DuplicateAccount : Result()
        object InvalidRoutingNumber : Result()
        object AccountBlocked : Result()
        object NeedsHighRiskAuth : Result()
        object MicroDepositsFailed : Result()
    }

    suspend fun run(params: Params): Result {
            // The user's welnemexId is the first argument of the API call, ahead of the converted
            // Params.
            val currentUser = requireCurrentUserUseCase.run()
            val response =
                api.createPendingExternalTransferAccount(currentUser.welnemexId, params.toNetwork())
                    .await()

            when (response.code) {
                200 -> {
                    // Either.catch wraps only the body parsing. The return inside map leaves run
                    // directly, so the account is saved before Success comes back. An exception
                    // thrown by saveAccount is outside the catch and propagates to the caller.
                    return Either.catch { response.body<NetworkPendingExternalTransferAccount>() }
                        .map { pendingAccountNetwork ->
                            val account = pendingAccountNetwork.toDomain()
                            pendingExternalTransferAccountLocalDataSource.saveAccount(account)
                            return Result.Success(account)
                        }
                        .getOrElse {
                            return Result.GenericFailure
                        }
                }

                400 -> {
                    // The error string is matched exactly and case-sensitively. For example,
                    // "DuplicateAccount" gives DuplicateAccount, while "duplicateAccount" or an
                    // unlisted code gives GenericFailure.
                    return Either.catch { response.body<NetworkCreateExternalTransferAccountFailureResponse>() }
                        .map { failureMessage ->
                            when (failureMessage.error) {
                                "InvalidRoutingNumber" ->
                                    return Result.InvalidRoutingNumber
                                "AccountBlocked" ->
                                    return Result.AccountBlocked
                                "MicroDepositsFailed" ->
                                    return Result.MicroDepositsFailed
                                "DuplicateAccount" ->
                                    return Result.DuplicateAccount
                                else ->
                                    return Result.GenericFailure
                            }
                        }
                        .getOrElse {
                            return Result.GenericFailure
                        }
                }

                403 -> {
                    // The handler runs before the body is read, for every 403, including responses
                    // that later become NeedsHighRiskAuth.
                    errorHandler.handleResponse(response)
                    return Either.catch { response.body<ForbiddenResponseBody>() }
                        .map {
                            val reason = it.reason

                            // Only the NeedHighRiskAuth reason gets its own case. The value of
                            // this if is returned through getOrElse rather than by an explicit
                            // return.
                            if (reason == ForbiddenReason.NeedHighRiskAuth) {
                                Result.NeedsHighRiskAuth
                            } else {
                                Result.GenericFailure
                            }
                        }
                        .getOrElse {
                            return Result.GenericFailure
                        }
                }

                else -> {
                    // 200 and 400 never reach the handler here. Only 403 and these remaining
                    // statuses do.
                    errorHandler.handleResponse(response)
                    return Result.GenericFailure
                }
            }
    }

    /**
     * CHECKING becomes "Checking" and SAVINGS becomes "Savings". The when is exhaustive, so adding
     * an enum constant requires a new branch here.
     */
    private fun Params.toNetwork(): NetworkCreateExternalAccountRequest =
        NetworkCreateExternalAccountRequest(
            routingNumber = routingNumber,
            accountNumber = this.accountNumber,
            name = name,
            externalTransferAccountType =
                when (externalTransferAccountType) {
                    Params.ExternalTransferAccountType.CHECKING -> "Checking"
                    Params.ExternalTransferAccountType.SAVINGS -> "Savings"
                },
        )
}
