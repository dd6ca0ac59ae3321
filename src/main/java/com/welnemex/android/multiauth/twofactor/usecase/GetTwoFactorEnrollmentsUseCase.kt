/*
 * Fetches the user's two-factor enrollments from the network service and turns the service's
 * outcome into this use case's own Result. Only a successful fetch writes to the repository,
 * storing the enrollments before returning them. Every failure outcome leaves the stored value as
 * it was. The dispatcher provider is handed straight to the SingleUseCase base.
 */
package com.welnemex.android.multiauth.twofactor.usecase

import arrow.core.toOption
import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.model.GetTwoFactorEnrollmentsResult
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrollments
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetTwoFactorEnrollmentsUseCase(
    private val twoFactorService: TwoFactorNetworkService,
    private val repository: TwoFactorEnrollmentsRepository,
    dispatcherProvider: DispatcherProvider
) : SingleUseCase<Unit, GetTwoFactorEnrollmentsUseCase.Result>(dispatcherProvider) {

    override suspend fun run(params: Unit): Result {
        return when (val result = twoFactorService.retrieveEnrollments()) {
            is GetTwoFactorEnrollmentsResult.Success -> {
                // Arrow's toOption gives Some for a non-null value and None for null. The
                // repository is updated before Result.Success is built, so its value already holds
                // these enrollments when the caller gets the result.
                repository.enrollments.value = result.enrollments.toOption()
                Result.Success(result.enrollments)
            }
            // The when is returned as a value and has no else branch, so any new service result
            // variant needs a branch here.
            GetTwoFactorEnrollmentsResult.DoSError -> Result.DoSError
            GetTwoFactorEnrollmentsResult.NoEnrolledInfo -> Result.NoEnrolledInfo
            GetTwoFactorEnrollmentsResult.GenericFailure -> Result.GenericFailure
            GetTwoFactorEnrollmentsResult.UnauthorizedUser -> Result.UnauthorizedUser
        }
    }

    sealed class Result {
        data class Success(val enrollments: TwoFactorEnrollments) : Result()
        object NoEnrolledInfo : Result()
        object DoSError : Result()
        object GenericFailure : Result()
        object UnauthorizedUser : Result()
    }
}
