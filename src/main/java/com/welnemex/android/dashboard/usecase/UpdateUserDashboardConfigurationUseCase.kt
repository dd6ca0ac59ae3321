/*
 * Sends a dashboard configuration for the current user to the remote API and saves it locally only
 * when the server answers HTTP 204 No Content. Any other status is passed to the shared error
 * handler and reported as FAILURE.
 */
package com.welnemex.android.dashboard.usecase

import com.welnemex.android.dashboard.model.DashboardConfiguration
import com.welnemex.android.dashboard.network.DashboardApi
import com.welnemex.android.dashboard.network.toNetwork
import com.welnemex.android.dashboard.persistence.DashboardCardLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import java.net.HttpURLConnection

/**
 * Updates the user's dashboard configuration on the remote service and updates the local dashboard
 * configuration if that is successful.
 */
class UpdateUserDashboardConfigurationUseCase(
    private val api: DashboardApi,
    private val dashboardCardLocalDataSource: DashboardCardLocalDataSource,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) {
    enum class Result {
        SUCCESS,
        FAILURE,
    }

    suspend fun run(params: DashboardConfiguration): Result {
        // The current user's id is resolved before the request because the remote update is keyed
        // by it.
        val welnemexId = requireCurrentUserUseCase.run().welnemexId
        val result =
            api
                .updateDashboardConfiguration(welnemexId, params.toNetwork())
                .await()

        // Only 204 counts as success, so a 200 response is also treated as a failure.
        return if (result.code != HttpURLConnection.HTTP_NO_CONTENT) {
            defaultApiErrorHandler.handleResponse(result)
            Result.FAILURE
        } else {
            // only update local data if remote succeeds
            dashboardCardLocalDataSource.saveUserDashboardConfiguration(params)
            Result.SUCCESS
        }
    }
}
