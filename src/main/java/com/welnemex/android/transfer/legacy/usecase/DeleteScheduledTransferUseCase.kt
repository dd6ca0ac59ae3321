/*
 * Deletes a scheduled transfer on the server for the current user and turns the HTTP status into a
 * DeleteScheduledTransferResult. On a 200 the body is read as a task id, a
 * ScheduledTransferStarted event carrying that id is posted to the main thread, and the task is
 * passed to the executor with a transfer context. On a 403 the body decides between needing
 * high-risk authentication and failure, and any other status fails.
 */
package com.welnemex.android.transfer.legacy.usecase

import arrow.core.Either
import arrow.core.some
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.TaskIdResponse
import com.welnemex.android.network.model.ForbiddenResponseBody
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.transfer.legacy.network.TransferApi
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.SingleUseCase
import com.welnemex.android.utils.filter
import java.net.HttpURLConnection

/**
 * A UseCase that deletes a scheduled transfer on the server and runs the resulting task.
 */
class DeleteScheduledTransferUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val bus: GripBus,
    private val taskExecutor: BusTaskExecutor,
    private val api: TransferApi,
    dispatchers: DispatcherProvider
) : SingleUseCase<TransferId, DeleteScheduledTransferResult>(dispatchers) {

    /**
     * Only a 200 or a 403 can yield anything other than FAILED_TO_INITIATE.
     */
    override suspend fun run(params: TransferId): DeleteScheduledTransferResult {
        val user = requireCurrentUserUseCase.run()
        // The server call is keyed by the user's welnemexId and the raw id held inside the
        // TransferId.
        val response = api.deleteScheduledTransfer(user.welnemexId, params.id).await()
        when (response.code) {
            HttpURLConnection.HTTP_OK -> {
                // if the request is correctly accepted, we will get a task, so let's run it.
                val task = Either.catch { response.body(TaskIdResponse::class.java) }.fold({
                    // early failure
                    return DeleteScheduledTransferResult.FAILED_TO_INITIATE
                }, {
                    // If the body cannot be read as TaskIdResponse, the left branch of fold
                    // returns FAILED_TO_INITIATE from run itself, so no event is posted and no
                    // task runs.
                    TaskId(it.taskId)
                })
                // The event is posted before execute is called, so main-thread listeners receive
                // the task id first.
                bus.postToMainThread(ScheduledTransferStarted(task))
                // Wraps the same id that was sent to the server in Some, which ties the task to
                // this transfer.
                val context = TaskContext.Transfer(params.id.some())
                taskExecutor.execute(
                    task,
                    null,
                    context
                )
                // Reached once execute returns.
                return DeleteScheduledTransferResult.TASK_FINISHED
            }
            HttpURLConnection.HTTP_FORBIDDEN -> {
                // a forbidden response may ask for high-risk authentication.
                return Either.catch { response.body(ForbiddenResponseBody::class.java) }
                    .filter { it.requiresHighRiskAuth }.fold({
                        DeleteScheduledTransferResult.FAILED_TO_INITIATE

                    }, {
                        // Returned only when the 403 body parses and its requiresHighRiskAuth flag
                        // passes the filter. An unreadable body or a false flag gives
                        // FAILED_TO_INITIATE.
                        DeleteScheduledTransferResult.NEEDS_HIGH_RISK_AUTH
                    })
            }
            else -> return DeleteScheduledTransferResult.FAILED_TO_INITIATE
        }
    }
}
