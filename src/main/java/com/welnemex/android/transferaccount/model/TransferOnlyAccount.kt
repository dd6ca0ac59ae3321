/*
 * Models a transfer-only account that carries its own display data, namely an optional name,
 * holder name and balance and a masked number, next to the shared TransferAccount fields, and
 * dispatches visitors to their TransferOnlyAccount overload.
 */
package com.welnemex.android.transferaccount.model

import arrow.core.Option
import java.math.BigDecimal

data class TransferOnlyAccount(
        override val id: TransferAccountId,
        override val transferFromScheduleOptions: List<TransferScheduleOption>,
        override val transferToScheduleOptions: List<TransferScheduleOption>,
        override val transferTypes: List<TransferType>,
        override val transferToAccounts: List<TransferAccountId>,
        override val isTransferToAccount: Boolean,
        val accountName: Option<String>,
        val accountHolderName: Option<String>,
        val maskedAccountNumber: String,
        val balance: Option<BigDecimal>) : TransferAccount {

    override val type: TransferAccountType
        get() = TransferAccountType.TRANSFER_ONLY

    override fun <T, R> accept(visitor: TransferAccount.Visitor<T, R>, t: T): R {
        return visitor.visit(this, t)
    }

    override suspend fun <T, R> suspendAccept(visitor: TransferAccount.SuspendVisitor<T, R>, t: T): R {
        // Same dispatch as accept, but for visitors that can suspend.
        return visitor.visit(this, t)
    }
}
