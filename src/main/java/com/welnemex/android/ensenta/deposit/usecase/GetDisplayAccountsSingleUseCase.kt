/*
 * Wraps the accounts use case for the account chooser. It calls that use case's run directly
 * inside its own run, relabels each account, and passes the rest of the result through.
 */
package com.welnemex.android.ensenta.deposit.usecase

import com.welnemex.android.ensenta.usecase.GetAccountsResult
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/** An account the user may deposit to, as the account chooser lists it. */
data class DisplayAccount(
    val accountIndex: Int,
    val label: String,
)

sealed class GetDisplayAccountsResult {
    data class Success(
        val accounts: List<DisplayAccount>,
        val endorsementMessage: String?,
        val limitMessages: List<String>,
    ) : GetDisplayAccountsResult()
    data class UserBlocked(val message: String) : GetDisplayAccountsResult()
    object Failure : GetDisplayAccountsResult()
}

/** The Ensenta accounts, each labelled with its name and masked number. */
class GetDisplayAccountsSingleUseCase(
    private val getAccountsUseCase: SingleUseCase<Unit, GetAccountsResult>,
    dispatchers: DispatcherProvider,
) : SingleUseCase<Unit, GetDisplayAccountsResult>(dispatchers) {
    /**
     * Accounts keep their order and index. Each label joins name and masked number with one space,
     * so the name Checking with the masked number x1234 becomes Checking x1234. A blocked user
     * keeps the server's message, and Failure stays Failure.
     */
    override suspend fun run(params: Unit): GetDisplayAccountsResult =
        when (val result = getAccountsUseCase.run(Unit)) {
            is GetAccountsResult.Success -> GetDisplayAccountsResult.Success(
                result.accounts.map { DisplayAccount(it.accountIndex, "${it.name} ${it.maskedAccountNumber}") },
                result.endorsementMessage,
                result.limitMessages,
            )
            is GetAccountsResult.UserBlocked -> GetDisplayAccountsResult.UserBlocked(result.message)
            GetAccountsResult.Failure -> GetDisplayAccountsResult.Failure
        }
}
