/*
 * Declares the storage operations for verified external accounts: single and bulk saves, delete by
 * id, one-shot reads, and Flow observers for the whole list or for one account.
 */
package com.welnemex.android.externaltransferaccount.verified.persistance

import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccountId
import kotlinx.coroutines.flow.Flow

/** Blocking store of verified external accounts; use cases go through [ExternalTransferAccountLocalDataSource]. */
interface ExternalTransferAccountDao {
    fun saveAccount(externalTransferAccount: ExternalTransferAccount)

    /** Replaces every stored verified account with [externalTransferAccounts]. */
    fun saveAccounts(externalTransferAccounts: List<ExternalTransferAccount>)
    fun deleteAccount(id: ExternalTransferAccountId)
    fun getAccounts(): List<ExternalTransferAccount>
    /**
     * The return type is nullable, so a caller must handle an id with no stored account.
     */
    fun getAccount(id: ExternalTransferAccountId): ExternalTransferAccount?
    fun observeAccounts(): Flow<List<ExternalTransferAccount>>
    /**
     * Its elements are nullable, so the stream can report that the account is absent.
     */
    fun observeAccount(id: ExternalTransferAccountId): Flow<ExternalTransferAccount?>
}
