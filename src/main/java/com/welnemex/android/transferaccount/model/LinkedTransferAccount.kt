/*
 * Models a transfer account tied to an existing AccountId, carrying the shared TransferAccount
 * fields plus an optional holder name, and dispatches visitors to their LinkedTransferAccount
 * overload.
 */
package com.welnemex.android.transferaccount.model

import arrow.core.Option
import com.welnemex.android.account.model.AccountId

data class LinkedTransferAccount(
        override val id: TransferAccountId,
        override val transferFromScheduleOptions: List<TransferScheduleOption>,
        override val transferToScheduleOptions: List<TransferScheduleOption>,
        override val transferTypes: List<TransferType>,
        override val transferToAccounts: List<TransferAccountId>,
        override val isTransferToAccount: Boolean,
        val accountId: AccountId,
        val accountHolderName: Option<String>) : TransferAccount {

    /**
     * Computed rather than stored, so copy() cannot make it disagree with the class.
     */
    override val type: TransferAccountType
        get() = TransferAccountType.LINKED_ACCOUNT

    override fun <T, R> accept(visitor: TransferAccount.Visitor<T, R>, t: T): R {
        // Because this is statically a LinkedTransferAccount, overload resolution picks the
        // matching visit without casts.
        return visitor.visit(this, t)
    }

    override suspend fun <T, R> suspendAccept(visitor: TransferAccount.SuspendVisitor<T, R>, t: T): R {
        return visitor.visit(this, t)
    }
}
