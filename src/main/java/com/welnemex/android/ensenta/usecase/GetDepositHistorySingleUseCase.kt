/*
 * Loads the current user's deposit history from the Ensenta API as a SingleUseCase that takes no
 * input (Unit). It maps the response to Success carrying the deposit list, or to a bare Failure.
 */
package com.welnemex.android.ensenta.usecase

import com.welnemex.android.ensenta.network.EnsentaApiService
import com.welnemex.android.ensenta.network.GetDepositHistoryResponse
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetDepositHistorySingleUseCase(
        private val ensentaApiService: EnsentaApiService,
        private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        private val ensentaTimeProvider: EnsentaTimeProvider,
        dispatchers: DispatcherProvider,
) : SingleUseCase<Unit, GetDepositHistoryResult>(dispatchers) {

    override suspend fun run(params: Unit): GetDepositHistoryResult {
        val welnemexId = requireCurrentUserUseCase.run().welnemexId
        // Unlike the batch use cases, no session-expired case is picked out here, so every Error
        // subtype, whatever its cause, becomes the same Failure.
        return when (val result = ensentaApiService.getDepositHistory(
            welnemexId,
            ensentaTimeProvider
        )) {

            is GetDepositHistoryResponse.Success -> GetDepositHistoryResult.Success(result.deposits)

            is GetDepositHistoryResponse.Error -> GetDepositHistoryResult.Failure
        }
    }
}
