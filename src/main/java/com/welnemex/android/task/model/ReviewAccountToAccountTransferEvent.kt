package com.welnemex.android.task.model

import com.welnemex.android.aggtransfer.model.InteractiveTransferAccountVo
import com.welnemex.android.aggtransfer.model.InteractiveTransferType
import java.math.BigDecimal

/** Posted when an account-to-account transfer awaits the user's review. */
data class ReviewAccountToAccountTransferEvent(
    val taskId: String,
    val fromTransferAccount: InteractiveTransferAccountVo,
    val toTransferAccount: InteractiveTransferAccountVo,
    val amount: BigDecimal,
    val transferType: InteractiveTransferType?,
)
