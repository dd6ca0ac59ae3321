/*
 * Looks up the current user's id, fetches that user's transfer-only accounts, and stores them
 * through the DAO. Any status other than 200 is passed to the default API error handler. A body
 * that fails to parse is not passed to it. Both cases return FAILURE. Exceptions thrown by the
 * user lookup or the network call are not caught here.
 */
package com.welnemex.android.transfer.account.usecase

import arrow.core.Either
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.transfer.account.network.NetworkTransferOnlyAccount
import com.welnemex.android.transfer.account.network.TransferAccountApi
import com.welnemex.android.transfer.account.network.mappers.toDomain
import com.welnemex.android.transfer.account.persistence.TransferOnlyAccountDao
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Gets the transfer-only accounts and saves them locally.
 */
class SyncTransferOnlyAccountsUseCase(
  private val api: TransferAccountApi,
  private val defaultApiErrorHandler: DefaultApiErrorHandler,
  private val transferOnlyAccountDao: TransferOnlyAccountDao,
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  dispatchers: DispatcherProvider,
) : SingleUseCase<Unit, SyncTransferOnlyAccountsUseCase.Result>(dispatchers) {

  /**
   * Callers cannot tell an HTTP failure from a parse failure.
   */
  enum class Result {
    SUCCESS,
    FAILURE,
  }

  override suspend fun run(params: Unit): Result {
    val user = requireCurrentUserUseCase.run()
    val welnemexId = user.welnemexId

    val response = api.getTransferOnlyAccounts(welnemexId).await()

    // Only exactly 200 counts as success, so a 204 goes to the error branch.
    return if (response.code == 200) {
      // Either.catch turns a deserialization exception into Left instead of letting it escape.
      return when (val accountsResult = Either.catch { response.body<List<NetworkTransferOnlyAccount>>() }) {
        is Either.Right -> {
          val networkAccounts: List<NetworkTransferOnlyAccount> = accountsResult.value
          // Runs only once the whole list has parsed; an empty list is still passed to the DAO.
          transferOnlyAccountDao.saveTransferOnlyAccounts(networkAccounts.map { it.toDomain() })
          Result.SUCCESS
        }

        is Either.Left -> {
          Result.FAILURE
        }
      }
    } else {
      defaultApiErrorHandler.handleResponse(response)
      Result.FAILURE
    }
  }
}
