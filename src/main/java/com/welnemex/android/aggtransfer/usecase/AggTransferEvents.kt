/*
 * Events and results of the account-to-account transfer flow. The step events hold the task id as
 * a plain String, while AggTransferStarted holds a TaskId. Amounts are exact decimals, and the
 * transfer type may be null.
 */
package com.welnemex.android.aggtransfer.usecase

import com.welnemex.android.aggtransfer.model.InteractiveTransferType
import com.welnemex.android.aggtransfer.model.TransferClass
import com.welnemex.android.network.TaskId
import java.math.BigDecimal

/** Posted on the bus once the server started an account-to-account transfer task. */
data class AggTransferStarted(val taskId: TaskId)

enum class InitiateAggTransferResult {
    FAILED_TO_INITIATE,
    TASK_FINISHED,
}

data class SelectTransferClassEvent(val taskId: String, val transferClass: TransferClass)

data class SelectFromTransferAccountEvent(val taskId: String, val transferAccountId: String)

data class SelectToTransferInformationEvent(
    val taskId: String,
    val transferAccountId: String,
    val amount: BigDecimal,
    val transferType: InteractiveTransferType?,
)
