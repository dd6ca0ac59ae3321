/*
 * Sends an edited scheduled transfer to the server for the current user and turns the HTTP status
 * into an EditScheduledTransferResult. The request body is an EditTransferRequest built from the
 * whole Transfer. On a 200 the reply is read as a task id, a ScheduledTransferStarted event is
 * posted to the main thread, and the task is run through the executor with a context naming the
 * transfer. A 403 body is checked for a high-risk authentication demand, and every other status
 * fails.
 */
package com.welnemex.android.transfer.legacy.usecase

import arrow.core.Either
import arrow.core.some
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.TaskIdResponse
import com.welnemex.android.network.model.ForbiddenResponseBody
import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transfer.legacy.network.EditTransferRequest
import com.welnemex.android.transfer.legacy.network.TransferApi
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.SingleUseCase
import com.welnemex.android.utils.filter
import java.net.HttpURLConnection

/**
 * A UseCase that edits a scheduled transfer on the server and runs the resulting task.
 */
class EditScheduledTransferUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val bus: GripBus,
    private val taskExecutor: BusTaskExecutor,
    private val api: TransferApi,
    dispatchers: DispatcherProvider
) : SingleUseCase<Transfer, EditScheduledTransferResult>(dispatchers) {

    override suspend fun run(params: Transfer): EditScheduledTransferResult {
        val user = requireCurrentUserUseCase.run()
        // The path uses the user's welnemexId and the raw id nested in the transfer's TransferId,
        // while the edited fields travel in the request body.
        val response =
            api.editScheduledTransfer(
                user.welnemexId,
                params.id.id,
                EditTransferRequest(params)
            ).await()
        // Only a 200 or a 403 can yield anything other than FAILED_TO_INITIATE.
        when (response.code) {
            HttpURLConnection.HTTP_OK -> {
                // if the request is correctly accepted, we will get a task, so let's run it.
                val task = Either.catch { response.body(TaskIdResponse::class.java) }.fold({
                    // early failure
                    return EditScheduledTransferResult.FAILED_TO_INITIATE
                }, {
                    // If the body cannot be read as TaskIdResponse, the left branch of fold
                    // returns FAILED_TO_INITIATE from run directly, so no event is posted and
                    // nothing is executed.
                    TaskId(it.taskId)
                })
                // The event is posted before execute is called, so main-thread listeners get the
                // task id before the task starts.
                bus.postToMainThread(ScheduledTransferStarted(task))
                // Uses the same raw id as the request path, wrapped in Some.
                val context = TaskContext.Transfer(params.id.id.some())
                taskExecutor.execute(
                    task,
                    null,
                    context
                )
                // Reached once execute returns.
                return EditScheduledTransferResult.TASK_FINISHED
            }
            HttpURLConnection.HTTP_FORBIDDEN -> {
                // a forbidden response may ask for high-risk authentication.
                return Either.catch { response.body(ForbiddenResponseBody::class.java) }
                    .filter { it.requiresHighRiskAuth }.fold({
                        EditScheduledTransferResult.FAILED_TO_INITIATE

                    }, {
                        // Returned only when the 403 body parses and its requiresHighRiskAuth flag
                        // passes the filter. A parse failure or a false flag falls to
                        // FAILED_TO_INITIATE.
                        EditScheduledTransferResult.NEEDS_HIGH_RISK_AUTH
                    })
            }
            else -> return EditScheduledTransferResult.FAILED_TO_INITIATE
        }
    }
}
