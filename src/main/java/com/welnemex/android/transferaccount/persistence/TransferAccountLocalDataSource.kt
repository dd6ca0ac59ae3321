/*
 * Defines the coroutine-based storage contract for transfer accounts that use cases depend on.
 * One-shot reads and writes are suspend functions, observed queries are Flows, and a missing
 * record comes back as null. Each method has a counterpart in TransferAccountDao, with nullable
 * types in place of Option and Flow in place of Flowable.
 */
package com.welnemex.android.transferaccount.persistence

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transferaccount.model.ExternalTransferAccount
import com.welnemex.android.transferaccount.model.LinkedTransferAccount
import com.welnemex.android.transferaccount.model.TransferAccount
import com.welnemex.android.transferaccount.model.TransferAccountId
import kotlinx.coroutines.flow.Flow

interface TransferAccountLocalDataSource {

  suspend fun updateTransferAccount(transferAccount: TransferAccount, isTransferToAccount: Boolean)
  suspend fun deleteTransferAccount(transferAccountId: TransferAccountId)
  /**
   * Returns null when no account has this id.
   */
  suspend fun getTransferAccount(transferAccountId: TransferAccountId): TransferAccount?
  fun observeTransferAccounts(): Flow<List<TransferAccount>>
  suspend fun transferAccountsOrderedByType(): List<TransferAccount>

  /**
   * A Flow can carry null, so a missing linked account is emitted as null rather than wrapped.
   */
  fun observeLinkedTransferAccountByAccountId(accountId: AccountId): Flow<LinkedTransferAccount?>
  suspend fun getLinkedTransferAccountByAccountId(accountId: AccountId): LinkedTransferAccount?

  suspend fun allExternalTransferAccounts(): List<ExternalTransferAccount>
  suspend fun updateExternalTransferAccountName(transferAccountId: TransferAccountId, accountName: String)
  suspend fun getExternalTransferAccount(id: TransferAccountId): ExternalTransferAccount?
  fun externalTransferAccountsWithPendingStatus(): Flow<List<ExternalTransferAccount>>
  suspend fun markExternalTransferAccountAsNotPending(transferAccountId: TransferAccountId, pendingTimestamp: Long)
  /**
   * Takes the whole list in one call, unlike the single-account update above.
   */
  suspend fun reconcileTransferAccounts(transferAccounts: List<TransferAccount>)

  fun observeContentChanges(): Flow<Unit>
}
