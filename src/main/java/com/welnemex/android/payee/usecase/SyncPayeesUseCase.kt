package com.welnemex.android.payee.usecase

import com.welnemex.android.payee.GetPayeesResponse
import com.welnemex.android.payee.PayeeApiService
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

/**
 * This use case synchronizes the payees from the server to a local data source.
 */
class SyncPayeesUseCase(
  private val api: PayeeApiService,
  private val payeeLocalDataSource: PayeeLocalDataSource,
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase
) {

  /**
   * Synchronizes payees.
   */
  suspend fun run(): Result {
    // The payee request is keyed by the current user's welnemexId, so it is fetched before the call.
    val welnemexId = requireCurrentUserUseCase.run().welnemexId
    // Used as an expression, this when must cover every response type, so a new one has to be
    // mapped here.
    return when (val response = api.getPayees(welnemexId = UserId(welnemexId))) {
      is GetPayeesResponse.Success -> {
        // Local payees are replaced only on success; every failure leaves stored data untouched.
        // The update's return value is discarded.
        payeeLocalDataSource.updatePayees(payees = response.payees).let { Result.Success }
      }
      is GetPayeesResponse.Unauthorized -> Result.Failure(failureReason = response.failureReason)
      is GetPayeesResponse.ForbiddenNoAbility -> Result.Failure(failureReason = response.failureReason)
      is GetPayeesResponse.GenericFailure -> Result.Failure(failureReason = response.failureReason)
    }
  }

  /**
   * Result from running [SyncPayeesUseCase.run]
   */
  sealed class Result {
    /**
     * Represents a failed call when syncing payee data from server to local storage.
     *
     * @property failureReason Reason[String] from [api.getPayees] failure response.
     */
    data class Failure(val failureReason: String) : Result()

    /**
     * Represents a successful call when syncing payee data from server to local storage.
     */
    object Success : Result()
  }
}
