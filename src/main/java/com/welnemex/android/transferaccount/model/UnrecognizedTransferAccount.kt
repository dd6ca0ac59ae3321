/*
 * Models a transfer account whose type the client does not recognize; it carries the same fields
 * as other transfer accounts and routes visitors to the overload for this class.
 */
package com.welnemex.android.transferaccount.model

data class UnrecognizedTransferAccount(
  override val id: TransferAccountId,
  override val transferFromScheduleOptions: List<TransferScheduleOption>,
  override val transferToScheduleOptions: List<TransferScheduleOption>,
  override val transferTypes: List<TransferType>,
  override val transferToAccounts: List<TransferAccountId>,
  override val isTransferToAccount: Boolean
) : TransferAccount {

  /**
   * The type is fixed whatever the constructor data, so code that branches on type lands in the
   * not-recognized case.
   */
  override val type: TransferAccountType
    get() = TransferAccountType.NOT_RECOGNIZED_BY_CLIENT

  /**
   * Passes itself so overload resolution picks the visitor method for this class; the suspend
   * variant below does the same.
   */
  override fun <T, R> accept(visitor: TransferAccount.Visitor<T, R>, t: T): R =
    visitor.visit(this, t)

  override suspend fun <T, R> suspendAccept(visitor: TransferAccount.SuspendVisitor<T, R>, t: T): R =
    visitor.visit(this, t)
}
