/*
 * Renames an external transfer account on the server and then stores the copy the server sends
 * back. The Either argument picks the branch: Left is a pending account and Right is a verified
 * one, and each branch calls its own endpoint, decodes its own network type and saves to its own
 * local data source. Both branches follow the same order: send the new name, check the status,
 * decode the body, then save. A bad status or a decode error returns FAILURE before anything is
 * written locally.
 */
package com.welnemex.android.externaltransferaccount.shared.usecase

import arrow.core.Either
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.network.NetworkPendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.network.mapper.toDomain
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.network.NetworkExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.network.mapper.toDomain
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

public class ExternalTransferAccountRenameUseCase(
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val externalTransferAccountsApi: ExternalTransferAccountsApi,
  private val externalTransferAccountLocalDataSource: ExternalTransferAccountLocalDataSource,
  private val pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
  private val defaultApiErrorHandler: DefaultApiErrorHandler,
) {
  /**
   * The value's name is sent as the new name, and its id.id is used as the account id in the
   * request.
   */
  public suspend fun run(
    params: Either<
      PendingExternalTransferAccount,
      ExternalTransferAccount,
    >,
  ): Result {
    // The current user's id is read once, before branching, and both requests use it.
    val welnemexId =
      requireCurrentUserUseCase.run().welnemexId
    when (params) {
      is Either.Left -> {
        val response =
          externalTransferAccountsApi
            .updatePendingExternalTransferAccountName(
              welnemexId = welnemexId,
              accountId =
                params.value.id.id,
              request =
                NetworkExternalTransferAccountRenameRequest(
                  params.value.name,
                ),
            ).await()
        // Only an exact 200 counts as success; a 201 or 204 is still passed to the error handler
        // and returns FAILURE.
        if (response.code != 200) {
          defaultApiErrorHandler.handleResponse(
            welnemexResponse = response,
          )
          return Result.FAILURE
        }
        val serializer =
          NetworkPendingExternalTransferAccount.serializer()
        // Any exception thrown while decoding the body becomes a Left. Because fold is inline, the
        // return in ifLeft exits run itself, so the local save is skipped.
        Either.catch {
          response.body(serializer)
        }.fold(
          ifLeft = {
            return Result.FAILURE
          },
          ifRight = { result ->
            val account =
              result.toDomain()
            pendingExternalTransferAccountLocalDataSource.saveAccount(
              pendingExternalTransferAccount =
                account,
            )
          },
        )
      }
      is Either.Right -> {
        val response =
          externalTransferAccountsApi
            .updateExternalTransferAccountName(
              welnemexId = welnemexId,
              accountId =
                params.value.id.id,
              request =
                NetworkExternalTransferAccountRenameRequest(
                  params.value.name,
                ),
            ).await()
        if (response.code != 200) {
          defaultApiErrorHandler.handleResponse(
            welnemexResponse = response,
          )
          return Result.FAILURE
        }
        // The verified branch decodes into NetworkExternalTransferAccount rather than the pending
        // type, and saves through the verified local data source.
        val serializer =
          NetworkExternalTransferAccount.serializer()
        Either.catch {
          response.body(serializer)
        }.fold(
          ifLeft = {
            return Result.FAILURE
          },
          ifRight = { result ->
            val account =
              result.toDomain()
            externalTransferAccountLocalDataSource.saveAccount(
              externalTransferAccount =
                account,
            )
          },
        )
      }
    }
    // Reached only after the chosen branch has saved the decoded account.
    return Result.SUCCESS
  }

  /**
   * FAILURE carries no reason, so callers cannot tell an HTTP error from a body that failed to
   * decode.
   */
  public enum class Result {
    SUCCESS,
    FAILURE,
  }
}
