/*
 * Starts a sync for the current user without waiting for it, then lets the caller wait on the
 * returned task separately. startSync calls the sync API and turns a 200 response with a readable
 * body into a task id, posting a started event. Any other response becomes a failure reason.
 * processSyncTask runs that id through the task executor and converts the outcome to a SyncResult.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.TaskIdResponse
import com.welnemex.android.sync.event.SyncTaskStartedEvent
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.user.model.UserId
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.failureReason

class SyncStarter(
    private val api: SyncApi,
    private val bus: GripBus,
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    private val userId: () -> UserId,
    private val taskExecutor: BusTaskExecutor,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) {
    /**
     * Starts a sync without waiting for it to finish, and instead returns a task that should be waited on.
     */
    suspend fun startSync(): Result {
        val billPaySync = requirePrimaryInstitutionUseCase.run().abilities.billPaySync
        val result = api.startSync(userId().id, billPaySync = billPaySync).await()
        return if (result.code == 200) {
            // Body parsing is wrapped so that a 200 response with an unreadable body becomes a
            // Failure instead of throwing.
            Either.catch { result.body(TaskIdResponse::class.java) }.fold(
                { Result.Failure(it.failureReason()) },
                {
                    // The event is posted only after the body has parsed.
                    bus.postToMainThread(SyncTaskStartedEvent(it.taskId))
                    Result.Success(TaskId(it.taskId))
                }
            )
        } else {
            // Non-200 responses go to the shared error handler first, and the caller still gets a
            // Failure.
            defaultApiErrorHandler.handleResponse(result)
            Result.Failure(result.failureReason())
        }
    }

    suspend fun processSyncTask(taskId: TaskId): SyncResult =
        taskExecutor.execute(taskId, null, TaskContext.Sync).toSyncResult()

    sealed class Result {
        data class Success(val taskId: TaskId) : Result()
        data class Failure(val failureReason: String) : Result()
    }
}
