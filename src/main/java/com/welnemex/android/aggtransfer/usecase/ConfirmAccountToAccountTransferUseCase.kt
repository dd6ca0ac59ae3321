package com.welnemex.android.aggtransfer.usecase

import com.welnemex.android.aggtransfer.network.AggTransferApi
import com.welnemex.android.aggtransfer.network.ConfirmAccountToAccountTransfer
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Confirms an Account to Account Aggregation Transfer.
 *
 * This requires an authenticated User.
 */
public class ConfirmAccountToAccountTransferUseCase internal constructor(
    private val api: AggTransferApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val handler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider,
) : SingleUseCase<TaskId, TaskResult>(dispatchers) {
    /**
     * The user is resolved before the call because the confirm endpoint is scoped to that user's
     * welnemexId.
     */
    override suspend fun run(params: TaskId): TaskResult {
        val user = requireCurrentUserUseCase.run()
        val response =
            api.confirmTransfer(
                user.welnemexId,
                params.id,
                ConfirmAccountToAccountTransfer()
            ).await()

        // Only 204 counts as success; any other status, including other 2xx codes, goes through
        // the error handler and yields Error for the same task id.
        return when (response.code) {
            204 -> TaskResult.Success(params)
            else -> {
                handler.handleResponse(response)
                TaskResult.Error(params)
            }
        }
    }
}
