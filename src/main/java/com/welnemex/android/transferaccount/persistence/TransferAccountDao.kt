/*
 * Declares a blocking, RxJava-based storage contract for transfer accounts. It offers whole-list
 * reconcile, per-account update and delete, lookups that return arrow Option where a record may be
 * absent, and Flowable streams for observed queries. A coroutine Flow of Unit signals content
 * changes. Use cases are directed to TransferAccountLocalDataSource, which has a suspend and Flow
 * counterpart for each of these methods.
 */
package com.welnemex.android.transferaccount.persistence

import arrow.core.Option
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transferaccount.model.ExternalTransferAccount
import com.welnemex.android.transferaccount.model.LinkedTransferAccount
import com.welnemex.android.transferaccount.model.TransferAccount
import com.welnemex.android.transferaccount.model.TransferAccountId
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

@Deprecated(
  message = "This DAO will be replaced with Room, do not use TransferAccountDao directly in the use cases, instead use the abstraction TransferAccountLocalDataSource",
  replaceWith = ReplaceWith("TransferAccountLocalDataSource")
)
interface TransferAccountDao {
  fun reconcileTransferAccounts(transferAccounts: List<TransferAccount>)
  fun updateTransferAccount(transferAccount: TransferAccount, isTransferToAccount: Boolean)
  fun deleteTransferAccount(transferAccountId: TransferAccountId)
  /**
   * An id with no stored account yields None, not null.
   */
  fun readTransferAccount(transferAccountId: TransferAccountId): Option<TransferAccount>
  fun observeTransferAccounts(): Flowable<List<TransferAccount>>
  fun transferAccountsOrderedByType(): List<TransferAccount>
  /**
   * Absence is wrapped in Option because an RxJava 2 Flowable cannot emit null.
   */
  fun observeLinkedTransferAccountByAccountId(accountId: AccountId): Flowable<Option<LinkedTransferAccount>>
  fun getLinkedTransferAccountByAccountId(accountId: AccountId): Option<LinkedTransferAccount>
  fun allExternalTransferAccounts(): List<ExternalTransferAccount>
  fun updateExternalTransferAccountName(transferAccountId: TransferAccountId, accountName: String)
  fun getExternalTransferAccount(id: TransferAccountId): Option<ExternalTransferAccount>
  fun externalTransferAccountsWithPendingStatus(): Flowable<List<ExternalTransferAccount>>
  /**
   * Both the id and a timestamp are passed; how the timestamp is matched or stored is left to the
   * implementation.
   */
  fun markExternalTransferAccountAsNotPending(transferAccountId: TransferAccountId, pendingTimestamp: Long)
  /**
   * Emits Unit only as a signal; subscribers must re-query to get the changed data.
   */
  fun observeContentChanges(): Flow<Unit>
}
