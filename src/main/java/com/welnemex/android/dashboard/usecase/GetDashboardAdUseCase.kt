/*
 * Fetches the dashboard ad with one request and maps the HTTP status to an optional domain ad.
 */
package com.welnemex.android.dashboard.usecase

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.welnemex.android.dashboard.model.DashboardAd
import com.welnemex.android.dashboard.network.DashboardApi
import com.welnemex.android.dashboard.network.NetworkDashboardAd
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * The ad to show on the dashboard; none when the server has none (204) or the request fails.
 */
class GetDashboardAdUseCase(
    private val api: DashboardApi,
    private val errorHandler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider,
) : SingleUseCase<Unit, Option<DashboardAd>>(dispatchers) {

    override suspend fun run(params: Unit): Option<DashboardAd> {
        val response = api.getDashboardAd().await()
        return when (response.code) {
            200 -> {
                // Only a 200 body is parsed, into the network model. Its image URL, click URL and
                // instance identifier are copied into the domain ad.
                val ad = response.body(NetworkDashboardAd::class.java)
                Some(DashboardAd(ad.imageUrl, ad.clickUrl, ad.adInstanceIdentifier))
            }
            204 -> None
            else -> {
                // Any other status goes to the shared error handler first, and the caller then
                // still gets None rather than an error.
                errorHandler.handleResponse(response)
                None
            }
        }
    }
}
