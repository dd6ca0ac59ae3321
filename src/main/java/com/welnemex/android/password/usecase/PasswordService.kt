/*
 * Offers the password calls under the PasswordService type; newInstance builds it.
 */
package com.welnemex.android.password.usecase

import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.password.network.PasswordApi
import com.welnemex.android.password.network.PasswordNetworkService
import com.welnemex.android.password.network.RetrofitPasswordNetworkService

/**
 * The signed-in user's password calls, the same as [PasswordNetworkService].
 */
interface PasswordService : PasswordNetworkService {
    companion object {
        /**
         * Returns an anonymous object that delegates every call to a
         * RetrofitPasswordNetworkService over the given API and error handler, adding nothing of
         * its own.
         */
        fun newInstance(
            api: PasswordApi,
            taskManager: TaskManager,
            errorHandler: DefaultApiErrorHandler,
        ): PasswordService = object : PasswordService, PasswordNetworkService by RetrofitPasswordNetworkService(api, errorHandler) {}
    }
}
