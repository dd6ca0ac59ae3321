/*
 * Defines the common shape of a transfer account: id, kind, send and receive schedule options,
 * allowed transfer types and reachable destination accounts. Callers branch on the concrete kind
 * through accept or suspendAccept, and each implementation calls the visit overload for its own
 * class.
 */
package com.welnemex.android.transferaccount.model

interface TransferAccount {
    val id: TransferAccountId
    val type: TransferAccountType
    val transferFromScheduleOptions: List<TransferScheduleOption>
    val transferToScheduleOptions: List<TransferScheduleOption>
    val transferTypes: List<TransferType>
    val transferToAccounts: List<TransferAccountId>
    val isTransferToAccount: Boolean
    fun <T, R> accept(visitor: Visitor<T, R>, t: T): R

    /**
     * A new account kind needs an overload here and in SuspendVisitor, and every visitor must then
     * handle it.
     */
    interface Visitor<T, R> {
        fun visit(account: LinkedTransferAccount, t: T): R
        fun visit(account: ExternalTransferAccount, t: T): R
        fun visit(account: TransferOnlyAccount, t: T): R
        fun visit(account: UnrecognizedTransferAccount, t: T): R
    }

    suspend fun <T, R> suspendAccept(visitor: SuspendVisitor<T, R>, t: T): R

    interface SuspendVisitor<T, R> {
        suspend fun visit(account: LinkedTransferAccount, t: T): R
        suspend fun visit(account: ExternalTransferAccount, t: T): R
        suspend fun visit(account: TransferOnlyAccount, t: T): R
        suspend fun visit(account: UnrecognizedTransferAccount, t: T): R
    }
}
