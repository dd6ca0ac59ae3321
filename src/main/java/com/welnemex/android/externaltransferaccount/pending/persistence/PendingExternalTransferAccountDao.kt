/*
 * Declares the blocking storage of pending accounts: one-shot reads and writes, plus Flow-based
 * observation of the whole list or of one id.
 */
package com.welnemex.android.externaltransferaccount.pending.persistence

import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import kotlinx.coroutines.flow.Flow

/** Blocking store of pending external accounts; use cases go through [PendingExternalTransferAccountLocalDataSource]. */
interface PendingExternalTransferAccountDao {
    fun saveAccount(pendingExternalTransferAccount: PendingExternalTransferAccount)

    /** Replaces every stored pending account with [pendingExternalTransferAccounts]. */
    fun saveAccounts(pendingExternalTransferAccounts: List<PendingExternalTransferAccount>)
    fun deleteAccount(id: PendingExternalTransferAccountId)
    fun getAccounts(): List<PendingExternalTransferAccount>
    /**
     * The result is nullable, as is each value observeAccount emits, so a caller has to handle an
     * id that has no stored account.
     */
    fun getAccount(id: PendingExternalTransferAccountId): PendingExternalTransferAccount?
    fun observeAccounts(): Flow<List<PendingExternalTransferAccount>>
    fun observeAccount(id: PendingExternalTransferAccountId): Flow<PendingExternalTransferAccount?>
}
