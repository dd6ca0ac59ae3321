/*
 * Posts a user activity request and waits for the response. A 204 ends the call, and any other
 * code is passed to the error handler's response handling before Unit is returned.
 */
package com.welnemex.android.user.usecase

import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.network.UserActivityRequest
import com.welnemex.android.user.network.UserApi
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class PostUserActivityUseCase(
    private val api: UserApi,
    private val errorHandler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider
) : SingleUseCase<UserActivityRequest, Unit>(dispatchers) {

    override suspend fun run(params: UserActivityRequest): Unit =
        api.postUserActivity(params)
            .await()
            .let { response ->
                when (response.code) {
                    204 -> Unit
                    else -> errorHandler.handleResponse(response).let { }
                }
            }
}
