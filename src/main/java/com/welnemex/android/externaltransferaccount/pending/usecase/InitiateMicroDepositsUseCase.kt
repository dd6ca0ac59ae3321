/*
 * Asks the API to start micro-deposits for one pending account of the current user and reduces the
 * outcome to SUCCESS or FAILURE. On both 200 and 400 the body is parsed as the pending account,
 * mapped to the domain model and saved locally, so the stored copy follows the server's state even
 * when the request is rejected. Only 200 yields SUCCESS. A body that cannot be parsed yields
 * FAILURE without saving anything. Every other status goes to the shared error handler before
 * FAILURE is returned.
 */
package com.welnemex.android.externaltransferaccount.pending.usecase

import arrow.core.Either
import arrow.core.getOrElse
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.pending.network.NetworkPendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.network.mapper.toDomain
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class InitiateMicroDepositsUseCase(
    private val pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
    private val api: ExternalTransferAccountsApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) {
    enum class Result {
        SUCCESS,
        FAILURE,
    }

    /**
     * The API call receives the current user's welnemexId and the raw id from params.
     */
    suspend fun run(params: PendingExternalTransferAccountId): Result {
            val currentUser = requireCurrentUserUseCase.run()
            val response = api.initiateMicroDeposits(currentUser.welnemexId, params.id).await()

            when (response.code) {
                200 ->
                    return Either.catch { response.body(NetworkPendingExternalTransferAccount::class.java) }
                        .map { pendingAccountNetwork ->
                            val account = pendingAccountNetwork.toDomain()
                            // The return inside map exits run only after the save. An exception
                            // from saveAccount is not caught by Either.catch.
                            pendingExternalTransferAccountLocalDataSource.saveAccount(account)
                            return Result.SUCCESS
                        }
                        .getOrElse {
                            return Result.FAILURE
                        }

                400 ->
                    // A rejected request may still carry the updated pending account, which is stored
                    return Either.catch { response.body(NetworkPendingExternalTransferAccount::class.java) }
                        .map { pendingAccountNetwork ->
                            val account = pendingAccountNetwork.toDomain()
                            pendingExternalTransferAccountLocalDataSource.saveAccount(account)
                            return Result.FAILURE
                        }
                        .getOrElse {
                            return Result.FAILURE
                        }

                else -> {
                    // A 400 never reaches the handler. Only statuses other than 200 and 400 do.
                    defaultApiErrorHandler.handleResponse(response)
                    return Result.FAILURE
                }
            }
    }
}
