/*
 * Asks the server to select a sign-in option for a task and reduces the reply to a TaskResult. run
 * first gets the current user from RequireCurrentUserUseCase. It then sends the event, converted
 * by toNetwork, to SignInApi together with the user's welnemexId and the event's taskId, and maps
 * the awaited status code to a result.
 */
package com.welnemex.android.signin.usecase

import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.signin.network.SignInApi
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class SelectLoginOptionUseCase(
    private val api: SignInApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val handler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider
) : SingleUseCase<SelectLoginOptionEvent, TaskResult>(dispatchers) {
    override suspend fun run(params: SelectLoginOptionEvent): TaskResult {
        val user = requireCurrentUserUseCase.run()

        val response = api.selectLoginOption(user.welnemexId, params.taskId, params.toNetwork())
            .await()

        // Only 204 counts as success. Any other code, including 200, goes to
        // DefaultApiErrorHandler and returns an Error with the same taskId.
        return if (response.code == 204) {
            TaskResult.Success(taskId = TaskId(id = params.taskId))
        } else {
            handler.handleResponse(response)
            TaskResult.Error(taskId = TaskId(id = params.taskId))
        }
    }
}
