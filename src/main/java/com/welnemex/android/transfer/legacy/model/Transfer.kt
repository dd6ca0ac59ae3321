/*
 * A scheduled transfer as the app models it, with its accounts, amount, schedule, type and flags.
 */
package com.welnemex.android.transfer.legacy.model

import arrow.core.Option
import com.welnemex.android.transferaccount.model.TransferAccountId
import com.welnemex.android.transferaccount.model.TransferType
import java.math.BigDecimal

/**
 * Either account may be absent. EditTransferRequestSerializer sends only some of these fields; id,
 * nextTransferDate, active, readOnly and canDelete are not written.
 */
data class Transfer(
    val id: TransferId,
    val fromTransferAccountId: Option<TransferAccountId>,
    val toTransferAccountId: Option<TransferAccountId>,
    val amount: BigDecimal,
    val startDate: Long,
    val nextTransferDate: Option<Long>,
    val frequency: TransferFrequency,
    val transferType: TransferType,
    val active: Boolean,
    val readOnly: Boolean,
    val canDelete: Boolean,
    val memo: Option<String>,
)
