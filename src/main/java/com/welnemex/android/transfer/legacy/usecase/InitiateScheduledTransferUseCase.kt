/*
 * Gets the current user, posts the transfer to the server, and maps the HTTP status to a result.
 * On 200 it reads the task id, posts ScheduledTransferStarted on the main thread and passes the
 * task to the executor. On 403 it reads the body to see whether high-risk authentication is
 * needed. Any other status, or a body that fails to parse, gives FAILED_TO_INITIATE.
 */
package com.welnemex.android.transfer.legacy.usecase

import arrow.core.Either
import arrow.core.none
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
import java.net.HttpURLConnection

/**
 * A UseCase that schedules a new transfer on the server and runs the resulting task. The id of
 * [Transfer] is not sent: the server gives the transfer its id.
 */
class InitiateScheduledTransferUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val bus: GripBus,
    private val taskExecutor: BusTaskExecutor,
    private val api: TransferApi,
    dispatchers: DispatcherProvider,
) : SingleUseCase<Transfer, InitiateScheduledTransferResult>(dispatchers) {

    override suspend fun run(params: Transfer): InitiateScheduledTransferResult {
        val user = requireCurrentUserUseCase.run()
        // await sits outside Either.catch, so an exception it throws leaves run instead of
        // becoming a result.
        val response = api.createScheduledTransfer(user.welnemexId, EditTransferRequest(params)).await()
        return when (response.code) {
            HttpURLConnection.HTTP_OK -> {
                // Either.catch turns a parse exception into Left. The Left branch returns from run
                // at once, so no event is posted and no task runs.
                val task = Either.catch { response.body(TaskIdResponse::class.java) }
                    .fold({ return InitiateScheduledTransferResult.FAILED_TO_INITIATE }, { TaskId(it.taskId) })
                // The event is posted before the task is handed to the executor.
                bus.postToMainThread(ScheduledTransferStarted(task))
                taskExecutor.execute(task, null, TaskContext.Transfer(none()))
                InitiateScheduledTransferResult.TASK_FINISHED
            }
            HttpURLConnection.HTTP_FORBIDDEN ->
                Either.catch { response.body(ForbiddenResponseBody::class.java) }
                    .fold(
                        { InitiateScheduledTransferResult.FAILED_TO_INITIATE },
                        {
                            // A 403 whose body parses but has requiresHighRiskAuth false still
                            // counts as FAILED_TO_INITIATE.
                            if (it.requiresHighRiskAuth) InitiateScheduledTransferResult.NEEDS_HIGH_RISK_AUTH
                            else InitiateScheduledTransferResult.FAILED_TO_INITIATE
                        },
                    )
            else -> InitiateScheduledTransferResult.FAILED_TO_INITIATE
        }
    }
}
