package com.welnemex.android.externaltransferaccount.pending.persistence

import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import kotlinx.coroutines.flow.Flow

/** The pending external accounts kept on the device. */
interface PendingExternalTransferAccountLocalDataSource {
    suspend fun saveAccount(pendingExternalTransferAccount: PendingExternalTransferAccount)

    /** Replaces every stored pending account with [pendingExternalTransferAccounts]. */
    suspend fun saveAccounts(pendingExternalTransferAccounts: List<PendingExternalTransferAccount>)
    suspend fun deleteAccount(id: PendingExternalTransferAccountId)
    suspend fun getAccounts(): List<PendingExternalTransferAccount>
    suspend fun getAccount(id: PendingExternalTransferAccountId): PendingExternalTransferAccount?
    fun observeAccounts(): Flow<List<PendingExternalTransferAccount>>

    /** Emits null while no pending account has [id]. */
    fun observeAccount(id: PendingExternalTransferAccountId): Flow<PendingExternalTransferAccount?>
}
