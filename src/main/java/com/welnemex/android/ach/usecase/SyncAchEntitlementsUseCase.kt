/*
 * Downloads the current user's ACH entitlements and hands them to the local data source. The
 * outcome is reported as a Result: Success, or Failure carrying the server's reason.
 */
package com.welnemex.android.ach.usecase

import arrow.core.Either

import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.ach.persistence.AchEntitlementsLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class SyncAchEntitlementsUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val achEntitlementsLocalDataSource: AchEntitlementsLocalDataSource,
    private val achNetworkService: AchNetworkService
) {
    suspend fun run(): Result {
        val user = requireCurrentUserUseCase.run()
        val achEntitlements = achNetworkService.getAchEntitlements(UserId(user.welnemexId))
            .let {
                when (it) {
                    is Either.Left -> {
                        // This returns from run itself on Left, so setAchEntitlements is skipped
                        // and nothing is stored when the fetch fails.
                        return Result.Failure(it.value.failureReason)
                    }

                    is Either.Right -> {
                        it.value
                    }
                }
            }
        achEntitlementsLocalDataSource.setAchEntitlements(achEntitlements)

        return Result.Success
    }

    /**
     * The sealed hierarchy lets callers match Success and Failure exhaustively. Failure keeps only
     * the reason string taken from the network error.
     */
    sealed class Result {
        object Success : Result()

        data class Failure(val failureReason: String) : Result()
    }
}
