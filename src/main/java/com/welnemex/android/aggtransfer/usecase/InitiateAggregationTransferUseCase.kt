/*
 * Starts an aggregation transfer for the current user. It resolves the user, asks the API to
 * initiate, reads the task id from the response body, posts AggTransferStarted to the main thread,
 * then passes that task to the task executor. Any failure before posting returns
 * FAILED_TO_INITIATE and nothing is posted or executed; otherwise TASK_FINISHED is returned after
 * execute is called.
 */
package com.welnemex.android.aggtransfer.usecase

import arrow.core.Either
import arrow.core.getOrHandle
import arrow.core.none
import com.welnemex.android.aggtransfer.network.AggTransferApi
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.TaskIdResponse
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.SingleUseCase

/**
 * Use case for initiating an Aggregation transfer.
 *
 * This use case requires an authenticated [User].
 */
public class InitiateAggregationTransferUseCase internal constructor(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val api: AggTransferApi,
    private val bus: GripBus,
    private val taskExecutor: BusTaskExecutor,
    dispatchers: DispatcherProvider,
) : SingleUseCase<Unit, InitiateAggTransferResult>(dispatchers) {

    override suspend fun run(params: Unit): InitiateAggTransferResult {
        val user = requireCurrentUserUseCase.run()

        val initiateAggTransferResult = api.initiateTransfer(user.welnemexId).await()

        // Only 200 counts as success, so any other code, including another 2xx, fails before the
        // body is read.
        if (initiateAggTransferResult.code != 200) return InitiateAggTransferResult.FAILED_TO_INITIATE

        // Either.catch turns a body-parsing exception into a Left, and getOrHandle then returns
        // FAILED_TO_INITIATE from run instead of throwing.
        val taskId = Either.catch {
            initiateAggTransferResult.body<TaskIdResponse>() }
            .getOrHandle { return InitiateAggTransferResult.FAILED_TO_INITIATE }

        val taskIdValue = TaskId(taskId.taskId)

        bus.postToMainThread(AggTransferStarted(taskIdValue))

        val taskContext = TaskContext.Transfer(none())

        taskExecutor.execute(taskId = taskIdValue, operationId = null, taskContext)

        return InitiateAggTransferResult.TASK_FINISHED
    }
}
