/*
 * Selects a transfer class for a task: it takes the current user's id, maps the chosen class to
 * its network form, sends both with the task id to the API and turns the status code into a task
 * result. Success and error results both wrap the event's task id, so callers tell the outcome
 * apart only by result type.
 */
package com.welnemex.android.aggtransfer.usecase

import com.welnemex.android.aggtransfer.network.AggTransferApi
import com.welnemex.android.aggtransfer.network.SelectTransferClass
import com.welnemex.android.aggtransfer.network.mappers.toNetwork
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class SelectTransferClassUseCase(
    private val api: AggTransferApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val handler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider,
) : SingleUseCase<SelectTransferClassEvent, TaskResult>(dispatchers) {

    override suspend fun run(params: SelectTransferClassEvent): TaskResult {
        val userId = requireCurrentUserUseCase.run().welnemexId
        val transferClass = params.transferClass.toNetwork()
        val selectTransferClass = SelectTransferClass(transferClass)
        val selectTransferClassResponse = api.selectTransferClass(
            userId,
            params.taskId,
            selectTransferClass,
        ).await()
        return when (selectTransferClassResponse.code) {
            // Only 204 counts as success; a 200 or any other code falls to the error branch.
            204 -> TaskResult.Success(TaskId(params.taskId))
            else -> {
                handler.handleResponse(selectTransferClassResponse)
                TaskResult.Error(TaskId(params.taskId))
            }
        }
    }
}
