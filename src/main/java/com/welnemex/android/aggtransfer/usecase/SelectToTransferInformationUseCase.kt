/*
 * Sends the chosen destination account, amount and optional transfer type for an aggregation
 * transfer task, scoped to the current user. run resolves the user, builds the request body with
 * the private toNetwork extension, and awaits the call. A 204 gives Success for the task id; any
 * other code goes to the error handler and gives Error for the same id.
 */
package com.welnemex.android.aggtransfer.usecase

import com.welnemex.android.aggtransfer.network.AggTransferApi
import com.welnemex.android.aggtransfer.network.SelectToTransferInformation
import com.welnemex.android.aggtransfer.network.mappers.toNetwork
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Use case for selecting the to account for an Aggregation Transfer.
 *
 * This use case requires an authenticated [User].
 */
public class SelectToTransferInformationUseCase internal constructor(
    private val api: AggTransferApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val handler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider,
) : SingleUseCase<SelectToTransferInformationEvent, TaskResult>(dispatchers) {

    override suspend fun run(params: SelectToTransferInformationEvent): TaskResult {
        // The user is resolved first because the request is scoped to that user's welnemexId.
        val user = requireCurrentUserUseCase.run()

        val response = api.selectToAccount(
            welnemexUserId = user.welnemexId,
            taskId = params.taskId,
            body = params.toNetwork()
        ).await()

        return when (response.code) {
            // Only 204 counts as success, so even a 200 takes the error branch.
            204 -> TaskResult.Success(TaskId(params.taskId))
            else -> {
                // The shared handler gets the response, and an Error for the same task id is still
                // returned to the caller.
                handler.handleResponse(response)
                TaskResult.Error(TaskId(params.taskId))
            }
        }
    }

    /**
     * Creates a [SelectToTransferInformation].
     */
    private fun SelectToTransferInformationEvent.toNetwork(): SelectToTransferInformation {
        // toPlainString writes the amount without exponent notation, so an amount of 1E+2 is sent
        // as "100". A null transferType leaves underlyingAccountTransferType null.
        return SelectToTransferInformation(
            toAccountId = this.transferAccountId,
            amount = this.amount.toPlainString(),
            underlyingAccountTransferType = this.transferType?.toNetwork()
        )
    }
}
