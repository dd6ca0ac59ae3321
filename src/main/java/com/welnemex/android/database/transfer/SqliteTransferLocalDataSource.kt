/*
 * Adapts the blocking transfer DAO to a suspend and Flow interface. Each suspend method calls the
 * DAO directly on the caller's coroutine, Arrow Option results become values or exceptions, and
 * RxJava Flowables become Flows through asFlow.
 */
package com.welnemex.android.database.transfer

import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.transfer.legacy.persistence.TransferDao
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow

@Suppress("DEPRECATION")
class SqliteTransferLocalDataSource(
    private val transferDao: TransferDao,
) : TransferLocalDataSource {

    /** Throws NoSuchElementException for an id that is not stored. */
    override suspend fun getTransfer(id: TransferId): Transfer =
        transferDao.readTransfer(id).orNull() ?: throw NoSuchElementException("No transfer ${id.id}")

    /**
     * The limit goes to the DAO unchanged, and each list the Flowable emits is passed on as is.
     */
    override fun observeTransfers(limit: Int): Flow<List<Transfer>> = transferDao.observeTransfers(limit).asFlow()

    override suspend fun getTransfers(limit: Int): List<Transfer> = transferDao.readTransfers(limit)

    override suspend fun updateTransfer(transfer: Transfer) = transferDao.updateTransfer(transfer)

    override suspend fun deleteTransfer(id: TransferId) = transferDao.deleteTransfer(id)

    override suspend fun reconcileTransfers(transfers: List<Transfer>) = transferDao.reconcileTransfers(transfers)

    override fun observeContentChanges(): Flow<Unit> = transferDao.observeContentChanges()
}
