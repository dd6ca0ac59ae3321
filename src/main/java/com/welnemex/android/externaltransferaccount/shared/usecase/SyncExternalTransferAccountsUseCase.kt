/*
 * Fetches all of the current user's external transfer accounts in one request and saves them
 * locally. The response body holds a pending list and a verified list. Each list is mapped to
 * domain models and written to its own local data source, pending first and then verified. A
 * failure returns a reason string, taken either from the response or from the decoding exception.
 */
package com.welnemex.android.externaltransferaccount.shared.usecase

import arrow.core.Either
import com.welnemex.android.externaltransferaccount.pending.network.mapper.toDomain
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource
import com.welnemex.android.externaltransferaccount.shared.model.GetExternalTransferAccountsResult
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi
import com.welnemex.android.externaltransferaccount.verified.network.mapper.toDomain
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.failureReason

public class SyncExternalTransferAccountsUseCase(
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val externalTransferAccountLocalDataSource: ExternalTransferAccountLocalDataSource,
  private val pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
  private val api: ExternalTransferAccountsApi,
  private val defaultApiErrorHandler: DefaultApiErrorHandler,
) {
  public suspend fun run(): Result {
    val user =
      requireCurrentUserUseCase.run()
    val response =
      api
        .getExternalTransferAccounts(
          welnemexId = user.welnemexId,
        ).await()
    // Any status other than 200 is passed to the shared error handler, and no local data is
    // changed.
    if (response.code != 200) {
      defaultApiErrorHandler.handleResponse(
        welnemexResponse = response,
      )
      return Result.Failure(
        failureReason =
          response.failureReason(),
      )
    }
    // Decoding errors are caught as a Left instead of being thrown out of run.
    val getExternalTransferAccountsResult =
      Either
        .catch {
          response.body(
            GetExternalTransferAccountsResult
              .serializer(),
          )
        }
    // A Left becomes a Failure whose reason comes from the exception. A Right saves both lists,
    // even when one of them is empty, and returns Success.
    return getExternalTransferAccountsResult.fold(
      ifLeft = { exception ->
        Result.Failure(
          failureReason =
            exception.failureReason(),
        )
      },
      ifRight = {
        val pendingExternalTransferAccounts =
          it.pending.map { account ->
            account.toDomain()
          }
        val externalTransferAccounts =
          it.verified.map { account ->
            account.toDomain()
          }
        pendingExternalTransferAccountLocalDataSource
          .saveAccounts(
            pendingExternalTransferAccounts =
              pendingExternalTransferAccounts,
          )
        externalTransferAccountLocalDataSource.saveAccounts(
          externalTransferAccounts =
            externalTransferAccounts,
        )
        Result.Success
      },
    )
  }

  /**
   * Unlike the rename result, Failure here carries a reason string that callers can show or log.
   */
  public sealed class Result {
    public object Success : Result()

    public data class Failure(
      public val failureReason: String,
    ) : Result()
  }
}
