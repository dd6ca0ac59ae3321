/*
 * Polls the task API in a loop and turns each batch of task events fetched since a stored version
 * into a flow of Either values. Each batch is first run through every event's process call with a
 * poster that drops posted events. Then the stored version advances and the events are emitted as
 * Right. The loop ends when the coroutine is cancelled, after a batch containing TaskEnded, or
 * after a single emitted Left.
 */
package com.welnemex.android.task

import arrow.core.Either
import arrow.core.left
import arrow.core.none
import arrow.core.nonFatalOrThrow
import arrow.core.right

import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.TaskId
import com.welnemex.android.task.model.DefaultTaskEvent
import com.welnemex.android.task.model.EventPoster
import com.welnemex.android.task.model.TaskEnded
import com.welnemex.android.task.model.TaskEvent
import com.welnemex.android.task.model.TaskEventDependencies
import com.welnemex.android.task.network.TaskApi
import com.welnemex.android.task.network.TaskEventsResponse
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.Logs

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

class TaskEventFlowFactory(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
    private val api: TaskApi,
    private val taskEventDependencies: TaskEventDependencies,
    private val taskRepository: TaskRepository,
) {
    /**
     * A single detail-free error value; causes are reported through Logs or the shared API error
     * handler instead.
     */
    object Error

    fun observeTaskEvents(
        taskId: TaskId,
        taskContext: TaskContext,
    ): Flow<Either<Error, TaskEvent>> =
        flow {
            // The version is read from the repository once; later requests use the version
            // returned by the previous response.
            var since = taskRepository.getVersion(taskId)
            var shouldContinue =
                true // Becomes false once a TaskEnded event arrives or an error has been emitted
            while (currentCoroutineContext().isActive && shouldContinue) {
                val taskEventsResult = getTaskEventsSince(taskId, since)
                when (taskEventsResult) {
                    is Either.Right -> {
                        try {
                            processEvents(taskEventsResult.value, taskId, taskContext)
                        } catch (e: Exception) {
                            // Fatal throwables are rethrown, and only non-fatal ones become an
                            // emitted Error.
                            e.nonFatalOrThrow()
                            Logs.reportException(e)
                            emit(Error.left())
                            shouldContinue = false
                            // The flag is now false, so continue ends the loop. The version is not
                            // stored and none of this batch's events are emitted.
                            continue
                        }

                        // The version is stored before emitting, so a collector cancelled
                        // mid-batch will not be sent this batch again by a new flow.
                        taskRepository.updateVersion(taskId, taskEventsResult.value.version)
                        since = taskEventsResult.value.version
                        // For example, a batch [A, TaskEnded] still emits both events, then the
                        // loop stops.
                        shouldContinue =
                            taskEventsResult.value.taskEvents.none { taskEvent ->
                                taskEvent is TaskEnded
                            }
                        taskEventsResult.value.taskEvents.forEach { taskEvent ->
                            emit(taskEvent.right())
                        }
                    }
                    is Either.Left -> {
                        // This Left comes from a non-200 response or a body that failed to parse.
                        emit(Error.left())
                        shouldContinue = false
                    }
                }
            }
        }

    private suspend fun processEvents(
        taskResult: TaskResult,
        taskId: TaskId,
        taskContext: TaskContext,
    ) {
        taskResult.taskEvents.forEach { taskEvent ->
            log(taskId, taskEvent)
            // Anything the events post is discarded.
            val eventPoster = EmptyPoster
            taskEvent.process(
                taskId.id,
                none(),
                taskContext,
                eventPoster,
                taskEventDependencies,
            )
        }
    }

    private fun log(
        taskId: TaskId,
        taskEvent: TaskEvent,
    ) {
        // This only chooses the log wording; DefaultTaskEvent is still processed like every other
        // event.
        when (taskEvent) {
            is DefaultTaskEvent ->
                Logs.logMessage("http", "TaskExecutor: $taskId ignoring   ${taskEvent.type}")
            else ->
                Logs.logMessage("http", "TaskExecutor: $taskId processing ${taskEvent::class.java.simpleName}")
        }
    }

    object EmptyPoster : EventPoster {
        override suspend fun post(event: Any) = Unit
    }

    private suspend fun getTaskEventsSince(
        taskId: TaskId,
        version: Int,
    ): Either<Error, TaskResult> {
        val currentUser = requireCurrentUserUseCase.run()
        // Exceptions thrown here are not caught, so they end the flow with that exception rather
        // than an emitted Error.
        val response = api.getTaskEvents(currentUser.welnemexId, taskId.id, version).await()
        return if (response.code == 200) {
            Either.catch { response.body(TaskEventsResponse::class.java) }
                .map { taskEventsResult -> TaskResult(taskEventsResult.events, taskEventsResult.version) }
                .mapLeft { Error }
        } else {
            // The handler runs for its side effects; the result is always Error.
            with(defaultApiErrorHandler) {
                handleResponse(response)
            }
            Error.left()
        }
    }

    /**
     * version is the cursor passed as since on the next request.
     */
    data class TaskResult(val taskEvents: List<TaskEvent>, val version: Int)
}
