/*
 * Pulls the current user's alerts from the network and writes them to local storage, then reduces
 * the Either outcome to a plain Success or Failure. The current user is resolved first because its
 * identifier keys the request. A NotModified answer counts as success and leaves stored alerts
 * untouched.
 */
package com.welnemex.android.alert.usecase

import arrow.core.Either
import com.welnemex.android.alert.model.GetAlertsFailure
import com.welnemex.android.alert.network.AlertNetworkService
import com.welnemex.android.alert.persistence.AlertLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class SyncAlertsUseCase(
    private val alertNetworkService: AlertNetworkService,
    private val alertLocalDataSource: AlertLocalDataSource,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase
) {
    /**
     * Success covers both freshly stored alerts and unchanged ones, so callers cannot tell the two
     * apart.
     */
    sealed class Result {
        object Success : Result()
        data class Failure(val failureReason: String) : Result()
    }

    suspend fun run(): Result {
        val orgUser = requireCurrentUserUseCase.run()
        val userId = UserId(orgUser.welnemexId)

        return when (val getAlertsResult = alertNetworkService.getAlerts(userId)) {
            is Either.Right -> {
                alertLocalDataSource.setAlerts(getAlertsResult.value)
                Result.Success
            }

            is Either.Left -> when (val left = getAlertsResult.value) {
                is GetAlertsFailure.NotModified -> {
                    // Data sources are already up to date; don't call setAlerts
                    Result.Success
                }

                is GetAlertsFailure.GenericError -> {
                    // Only the generic error's reason string reaches the caller, and no retry
                    // happens here.
                    Result.Failure(left.failureReason)
                }
            }
        }
    }
}
