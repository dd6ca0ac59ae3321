/*
 * Loads the member transfer accounts of the signed-in user and wraps them in a
 * GetMemberTransferAccountsResult. run resolves the current user, awaits the accounts request for
 * that user's welnemexId, and parses the body only when the status is 200.
 */
package com.welnemex.android.membertransfer.usecase

import arrow.core.Either

import com.welnemex.android.membertransfer.network.MemberTransferApi
import com.welnemex.android.membertransfer.network.NetworkGetMemberTransferAccountsResponse
import com.welnemex.android.membertransfer.network.mapper.toDomain
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import java.net.HttpURLConnection.HTTP_OK

/**
 * Fetches the current user's member transfer accounts. Returns a
 * [GetMemberTransferAccountsResult].
 */
public class GetMemberTransferAccountsUseCase(
  private val api: MemberTransferApi,
  private val apiErrorHandler: DefaultApiErrorHandler,
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  dispatchers: DispatcherProvider
) : SingleUseCase<Unit, GetMemberTransferAccountsResult>(dispatchers) {

  override suspend fun run(params: Unit): GetMemberTransferAccountsResult {
    val currentUser = requireCurrentUserUseCase.run()
    // Accounts are requested for the current user's welnemexId.
    val memberTransferResponse = api.getMemberTransferAccounts(welnemexId = currentUser.welnemexId).await()
    // Only 200 is success, so any other code, including other 2xx codes, ends in Failure.
    return if (memberTransferResponse.code == HTTP_OK) {
      // A body that throws while parsing is caught and returned as Failure. A parsed body has its
      // account list mapped to domain models.
      Either.catch { memberTransferResponse.body(NetworkGetMemberTransferAccountsResponse::class.java) }
        .fold(
          ifLeft = { GetMemberTransferAccountsResult.Failure },
          ifRight = { networkMemberTransferAccountsResponse ->
            GetMemberTransferAccountsResult.Success(networkMemberTransferAccountsResponse.memberToMemberTransferAccounts.toDomain())
          },
        )
    } else {
      // The shared handler sees only non-200 replies. A parse failure on a 200 returns Failure
      // without reaching it.
      apiErrorHandler.handleResponse(memberTransferResponse)
      GetMemberTransferAccountsResult.Failure
    }
  }
}
