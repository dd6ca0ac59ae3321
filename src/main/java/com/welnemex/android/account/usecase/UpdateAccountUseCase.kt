/*
 * Pushes edits to an account's alert, visibility and display settings to the server and copies
 * them into local storage once the server accepts them. run reads the stored account first and
 * skips the network when there is none or nothing changed. Otherwise it sends the request under
 * the current user's id and awaits the reply.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.network.AccountApi
import com.welnemex.android.account.network.UpdateAccountRequest
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import java.math.BigDecimal

class UpdateAccountUseCase(
  val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  val accountLocalDataSource: AccountLocalDataSource,
  val accountApi: AccountApi,
  private val errorHandler: DefaultApiErrorHandler,
  dispatchers: DispatcherProvider,
) : SingleUseCase<UpdateAccountUseCase.Params, UpdateAccountUseCase.Result>(dispatchers) {

  override suspend fun run(params: Params): Result {
    // A missing local account counts as Success, and no request is sent.
    val account = accountLocalDataSource.getAccount(params.accountId) ?: return Result.Success
    // Nothing to update when the stored account already matches the requested values
    if (params == account.asParams()) return Result.Success

    // The stored sort index is sent unchanged and written back, so this update never reorders
    // accounts.
    val sortIndex = account.sortIndex.orNull()

    val response =
      accountApi
        .updateAccount(
          requireCurrentUserUseCase.run().welnemexId,
          params.accountId.id,
          params.asRequest(sortIndex),
        )
        .await()

    // Only 204 counts as accepted; any other code, even another 2xx, yields Failure and leaves
    // local data as it was.
    if (response.code == 204) {
      accountLocalDataSource.updateEditableFields(
        id = params.accountId,
        lowFundsAlertEnabled = params.lowFundsAlertEnabled,
        lowFundsAlertThreshold = params.lowFundsAlertThreshold,
        showBalanceAndActivity = params.showBalanceAndActivity,
        showInApp = params.showInApp,
        sortIndex = sortIndex,
      )
    } else {
      errorHandler.handleResponse(response)
      return Result.Failure
    }

    return Result.Success
  }

  private fun Account.asParams() =
    Params(id, lowFundsAlertEnabled, lowFundsAlertThreshold, showBalanceAndActivity, showInApp)

  /**
   * The flag is inverted for the server, so showInApp = true sends hideInApp = false.
   */
  private fun Params.asRequest(sortIndex: Int?) =
    UpdateAccountRequest(
      accountId = accountId,
      lowFundsAlertEnabled = lowFundsAlertEnabled,
      lowFundsAlertThreshold = lowFundsAlertThreshold,
      showBalanceAndActivity = showBalanceAndActivity,
      hideInApp = !showInApp,
      sortIndex = sortIndex,
    )

  data class Params(
    val accountId: AccountId,
    val lowFundsAlertEnabled: Boolean,
    val lowFundsAlertThreshold: BigDecimal,
    val showBalanceAndActivity: Boolean,
    val showInApp: Boolean,
  )

  sealed class Result {
    object Success : Result()

    object Failure : Result()
  }
}
