/*
 * Reports that a user's username and password were verified for a task and maps the HTTP reply to
 * a TaskResult. run resolves the current user, converts the event to its network form and sends it
 * under the user's id and task id. Only a 204 reply yields Success.
 */
package com.welnemex.android.verification.usecase

import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import com.welnemex.android.verification.network.VerificationApi
import java.net.HttpURLConnection

class VerifiedUsernamePasswordUseCase(
    private val api: VerificationApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val handler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider
) : SingleUseCase<VerifiedUsernamePasswordEvent, TaskResult>(dispatchers) {

    override suspend fun run(params: VerifiedUsernamePasswordEvent): TaskResult {
        val currentUser = requireCurrentUserUseCase.run()
        val response = api.verifyUsernamePassword(currentUser.welnemexId, params.taskId, params.toNetwork())
            .await()

        // Success and Error both wrap params.taskId, so the caller learns the outcome for the same
        // task either way.
        return if (response.code == HttpURLConnection.HTTP_NO_CONTENT) {
            TaskResult.Success(TaskId(params.taskId))
        } else {
            // Non-204 responses reach the shared error handler before Error is returned.
            handler.handleResponse(response)
            TaskResult.Error(TaskId(params.taskId))
        }
    }
}
