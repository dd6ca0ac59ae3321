/*
 * Loads the current user's deposit accounts and returns either a failure marker or the accounts
 * together with the ids of accounts that can still be enrolled. The user is resolved first, then
 * the API call is awaited. A 200 response body is parsed, mapped to domain accounts, stripped of
 * rejected ones and ordered with approved accounts first. Any other status code is passed to the
 * shared error handler, and the call then yields a failure.
 */
package com.welnemex.android.depositaccount.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.depositaccount.model.DepositAccount
import com.welnemex.android.depositaccount.model.DepositAccountStatus
import com.welnemex.android.depositaccount.network.DepositAccountApi
import com.welnemex.android.depositaccount.network.NetworkDepositAccount
import com.welnemex.android.depositaccount.network.NetworkDepositAccountsResponse
import com.welnemex.android.depositaccount.network.mappers.toDomain
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import java.net.HttpURLConnection

class GetDepositAccountsUseCase(
  private val api: DepositAccountApi,
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val defaultApiErrorHandler: DefaultApiErrorHandler,
  dispatchers: DispatcherProvider,
) : SingleUseCase<Unit, Either<FailedToGetDepositAccounts, DepositAccountInfo>>(dispatchers) {

  override suspend fun run(params: Unit): Either<FailedToGetDepositAccounts, DepositAccountInfo> {
    // The request is scoped to the current user's welnemex id.
    val user = requireCurrentUserUseCase.run()

    val response = api.getDepositAccounts(user.welnemexId).await()
    // Only exactly 200 counts as success, so other 2xx codes also take the failure branch.
    return if (response.code == HttpURLConnection.HTTP_OK) {
      // Either.catch turns an exception thrown while parsing the body into
      // FailedToGetDepositAccounts instead of letting it escape run.
      arrow.core.Either.catch {
          response.body(NetworkDepositAccountsResponse::class.java)
        }
        .fold(
          { FailedToGetDepositAccounts.left() },
          { networkBody ->
            val accounts =
              networkBody
                .rdcAccounts
                .map(NetworkDepositAccount::toDomain)
                .filter { it.status != DepositAccountStatus.REJECTED }
                .sortedWith { a1, a2 -> compareAccountStatus(a1, a2) }
            // Enrollable ids are wrapped as they arrive, without filtering or sorting.
            val enrollableAccountIds =
              networkBody.enrollableAccountIds.map { netAccountId ->
                AccountId(netAccountId)
              }
            DepositAccountInfo(accounts, enrollableAccountIds).right()
          },
        )
    } else {
      // The handler sees the failed response before the failure value is returned to the caller.
      defaultApiErrorHandler.handleResponse(response)
      FailedToGetDepositAccounts.left()
    }
  }

  // Approved accounts sort ahead of accounts with any other status.
  private fun compareAccountStatus(account1: DepositAccount, account2: DepositAccount): Int {
    // Accounts with equal status compare as 0, and sortedWith is stable, so they keep the API's
    // order.
    return if (account1.status == account2.status) {
      0
    } else {
      when (account1.status) {
        // For example, APPROVED compared with a different status gives -1, placing the approved
        // account earlier.
        DepositAccountStatus.APPROVED -> -1
        else -> 1
      }
    }
  }
}
