/*
 * Sends a member transfer for the signed-in user and turns the HTTP reply into a
 * MemberTransferResult. run resolves the current user, sends the transfer in its network form for
 * that user's welnemexId and awaits the reply, then branches on the status code: 204 is success,
 * 400 is read for a rejection type, and any other code goes through the shared error handler.
 */
package com.welnemex.android.membertransfer.usecase

import arrow.core.Either

import com.welnemex.android.membertransfer.model.MemberTransfer
import com.welnemex.android.membertransfer.network.MemberTransferApi
import com.welnemex.android.membertransfer.network.NetworkMemberTransferErrorResponse
import com.welnemex.android.membertransfer.network.mapper.toNetwork
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_NO_CONTENT

/**
 * Submits a member transfer for the current user's welnemexId and maps the reply to a
 * MemberTransferResult.
 */
public class CreateMemberTransferUseCase(
  private val api: MemberTransferApi,
  private val apiErrorHandler: DefaultApiErrorHandler,
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  dispatchers: DispatcherProvider
) : SingleUseCase<MemberTransfer, MemberTransferResult>(
  dispatchers = dispatchers) {

  override suspend fun run(params: MemberTransfer): MemberTransferResult {
    // The user is resolved first because the request is addressed by that user's welnemexId.
    val currentUser = requireCurrentUserUseCase.run()
    val response = api.createMemberTransfer(
      welnemexId = currentUser.welnemexId,
      memberTransfer = params.toNetwork()
    ).await()

    // A 400 whose body has type "InsufficientFunds" maps to INSUFFICIENT_FUNDS. The type strings
    // must match exactly, so an unlisted or differently cased type gives GENERIC_ERROR, as does a
    // body that throws while being parsed.
    return when (response.code) {
      // Only 204 counts as success, so a 200 or any other 2xx code falls to the else branch and
      // ends as GENERIC_ERROR.
      HTTP_NO_CONTENT -> MemberTransferResult.SUCCESS
      // A 400 carries an error type describing why the transfer was rejected
      HTTP_BAD_REQUEST -> Either.catch { response.body(NetworkMemberTransferErrorResponse::class.java) }
        .fold(
          ifLeft = { MemberTransferResult.GENERIC_ERROR },
          ifRight = { errorResponse ->
            when (errorResponse.type) {
              "UnableToConfirm" -> MemberTransferResult.UNABLE_TO_CONFIRM
              "OverdueLoan" -> MemberTransferResult.OVERDUE_LOAN
              "ToAccountValidationFailed" -> MemberTransferResult.TO_ACCOUNT_VALIDATION_FAILED
              "InvalidFromAccount" -> MemberTransferResult.INVALID_FROM_ACCOUNT
              "InvalidTransferAmount" -> MemberTransferResult.INVALID_TRANSFER_AMOUNT
              "FromAccountMaxDebitsReached" -> MemberTransferResult.FROM_ACCOUNT_MAX_DEBITS_REACHED
              "TransferNotAllowed" -> MemberTransferResult.TRANSFER_NOT_ALLOWED
              "InsufficientFunds" -> MemberTransferResult.INSUFFICIENT_FUNDS
              else -> MemberTransferResult.GENERIC_ERROR
            }
          },
        )
      else -> {
        // The shared handler sees only codes other than 204 and 400. A 400 is settled from its
        // body alone, even when that ends as GENERIC_ERROR.
        apiErrorHandler.handleResponse(response)
        MemberTransferResult.GENERIC_ERROR
      }
    }
  }
}
