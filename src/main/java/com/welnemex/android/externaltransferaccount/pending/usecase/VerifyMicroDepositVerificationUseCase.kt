/*
 * Checks the micro-deposit amounts of a pending account with the server and keeps the local
 * pending and verified stores in step with its answer.
 */
package com.welnemex.android.externaltransferaccount.pending.usecase

import arrow.core.Either
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.pending.network.NetworkPendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.network.mapper.toDomain
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi
import com.welnemex.android.externaltransferaccount.verified.network.NetworkExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.network.mapper.toDomain
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import java.math.BigDecimal

/**
 * Sends the two micro-deposit amounts of a pending account. When they match, the server answers
 * with the verified account, which replaces the pending one locally; when they don't, with the
 * pending account as it now stands (its attempts counted), which is stored.
 */
class VerifyMicroDepositVerificationUseCase(
    private val pendingExternalTransferAccountDataSource: PendingExternalTransferAccountLocalDataSource,
    private val externalTransferAccountDataSource: ExternalTransferAccountLocalDataSource,
    private val api: ExternalTransferAccountsApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val apiErrorHandler: DefaultApiErrorHandler,
) {
    data class Params(
        val id: PendingExternalTransferAccountId,
        val amountOne: BigDecimal,
        val amountTwo: BigDecimal,
    )

    /**
     * FAILURE covers an unreadable body as well as any status other than 200 or 400, so it does
     * not tell the caller that the amounts were wrong.
     */
    enum class Result {
        VERIFIED,
        INCORRECT_AMOUNTS,
        FAILURE,
    }

    suspend fun run(params: Params): Result {
        // The current user's welnemexId fills the userId path segment.
        val welnemexId = requireCurrentUserUseCase.run().welnemexId
        // toPlainString keeps the amounts out of exponent notation and keeps their scale:
        // BigDecimal("1E+1") is sent as "10", not "1E+1", and 0.10 is sent as "0.10".
        val response = api.verifyMicroDeposits(
            welnemexId,
            params.id.id,
            NetworkMicroDepositVerificationRequest(params.amountOne.toPlainString(), params.amountTwo.toPlainString()),
        ).await()
        return when (response.code) {
            200 -> Either.catch { response.body(NetworkExternalTransferAccount::class.java) }.fold(
                { Result.FAILURE },
                {
                    // The verified account is saved before the pending one is deleted, so if
                    // saving throws, the pending entry is still stored instead of the account
                    // vanishing from both stores.
                    externalTransferAccountDataSource.saveAccount(it.toDomain())
                    pendingExternalTransferAccountDataSource.deleteAccount(params.id)
                    Result.VERIFIED
                },
            )
            // A 400 whose body cannot be read as a pending account is reported as FAILURE, not
            // INCORRECT_AMOUNTS, and nothing is stored.
            400 -> Either.catch { response.body(NetworkPendingExternalTransferAccount::class.java) }.fold(
                { Result.FAILURE },
                {
                    pendingExternalTransferAccountDataSource.saveAccount(it.toDomain())
                    Result.INCORRECT_AMOUNTS
                },
            )
            else -> {
                apiErrorHandler.handleResponse(response)
                Result.FAILURE
            }
        }
    }
}
