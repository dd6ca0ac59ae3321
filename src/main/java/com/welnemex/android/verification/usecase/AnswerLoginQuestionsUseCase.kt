/*
 * Submits a user's answers to login questions for one task and turns the HTTP outcome into a
 * TaskResult. run first resolves the current user, then sends the converted event under that
 * user's id and the event's task id, and suspends until the response arrives.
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

class AnswerLoginQuestionsUseCase(
    private val api: VerificationApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val handler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider
) : SingleUseCase<AnswerLoginQuestionsEvent, TaskResult>(dispatchers) {

    override suspend fun run(params: AnswerLoginQuestionsEvent): TaskResult {
        val currentUser = requireCurrentUserUseCase.run()
        val response = api.answerLoginQuestions(currentUser.welnemexId, params.taskId, params.toNetwork())
            .await()

        // Only 204 No Content counts as success, so any other status, including 200, takes the
        // error branch. Both results wrap the same task id so callers can match them to the
        // request.
        return if (response.code == HttpURLConnection.HTTP_NO_CONTENT) {
            TaskResult.Success(TaskId(params.taskId))
        } else {
            // The shared error handler sees the failed response before the Error result is
            // returned.
            handler.handleResponse(response)
            TaskResult.Error(TaskId(params.taskId))
        }
    }
}
