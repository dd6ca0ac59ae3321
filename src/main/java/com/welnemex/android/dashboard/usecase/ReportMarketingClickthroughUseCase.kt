/*
 * Posts a marketing clickthrough for the given token through the dashboard API, running as a
 * SingleUseCase. The reply becomes a two-value result: Success, or Failure after the response is
 * passed to the shared error handler.
 */
package com.welnemex.android.dashboard.usecase

import com.welnemex.android.dashboard.network.DashboardApi
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class ReportMarketingClickthroughUseCase(
    private val api: DashboardApi,
    private val errorHandler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider
) : SingleUseCase<String, MarketingClickthroughUseCaseResult>(dispatchers) {

    override suspend fun run(token: String): MarketingClickthroughUseCaseResult {
        val deferred = api.postMarketingClickthrough(token)
        val response = deferred.await()
        // Only a 204 reply counts as success; any other code, including 200, takes the failure
        // path.
        return if (response.code == 204) {
            MarketingClickthroughUseCaseResult.Success
        } else {
            errorHandler.handleResponse(response)
            MarketingClickthroughUseCaseResult.Failure
        }

    }
}
