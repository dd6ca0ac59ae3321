package com.welnemex.android.externaltransferaccount.verified.persistance

import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccountId
import kotlinx.coroutines.flow.Flow

/** The verified external accounts kept on the device. */
interface ExternalTransferAccountLocalDataSource {
    suspend fun saveAccount(externalTransferAccount: ExternalTransferAccount)

    /** Replaces every stored verified account with [externalTransferAccounts]. */
    suspend fun saveAccounts(externalTransferAccounts: List<ExternalTransferAccount>)
    suspend fun deleteAccount(id: ExternalTransferAccountId)
    suspend fun getAccounts(): List<ExternalTransferAccount>
    suspend fun getAccount(id: ExternalTransferAccountId): ExternalTransferAccount?
    fun observeAccounts(): Flow<List<ExternalTransferAccount>>

    /** Emits null while no verified account has [id]. */
    fun observeAccount(id: ExternalTransferAccountId): Flow<ExternalTransferAccount?>
}
