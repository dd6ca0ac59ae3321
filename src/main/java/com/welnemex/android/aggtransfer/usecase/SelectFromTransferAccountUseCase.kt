package com.welnemex.android.aggtransfer.usecase

import com.welnemex.android.aggtransfer.network.AggTransferApi
import com.welnemex.android.aggtransfer.network.SelectFromTransferAccount
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Use case for selecting the from account for an Aggregation Transfer.
 *
 * This use case requires an authenticated [User].
 */
public class SelectFromTransferAccountUseCase internal constructor(
    private val api: AggTransferApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val handler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider,
) : SingleUseCase<SelectFromTransferAccountEvent, TaskResult>(dispatchers) {

    override suspend fun run(params: SelectFromTransferAccountEvent): TaskResult {
        // The user is resolved first because the request is scoped to that user's welnemexId.
        val user = requireCurrentUserUseCase.run()

        val response =
            api.selectFromAccount(
                welnemexUserId = user.welnemexId,
                taskId = params.taskId,
                body = SelectFromTransferAccount(params.transferAccountId)
            ).await()

        // Only 204 counts as success; any other status, including other 2xx codes, goes through
        // the error handler.
        return when (response.code) {
            // Both outcomes wrap the same raw taskId, so callers can match the result to its task
            // either way.
            204 -> TaskResult.Success(TaskId(params.taskId))
            else -> {
                handler.handleResponse(response)
                TaskResult.Error(TaskId(params.taskId))
            }
        }
    }
}
