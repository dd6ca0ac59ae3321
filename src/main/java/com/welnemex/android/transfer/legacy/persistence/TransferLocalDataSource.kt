package com.welnemex.android.transfer.legacy.persistence

import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transfer.legacy.model.TransferId
import kotlinx.coroutines.flow.Flow

/**
 * A Data Access Object to manage [Transfer] data in a local persistency mechanism e.g - DB, File System, Shared Preferences.
 */
interface TransferLocalDataSource {
    /**
     * Retrieves a single instance of [Transfer] from the local store.
     *
     * @param id The transfer id of the requested [Transfer].
     * @return The requested [Transfer].
     */
    suspend fun getTransfer(id: TransferId): Transfer

    /**
     * Retrieves a stream of [Transfer] instance(s) from the local store to read the latest [limit]
     * transfers.
     *
     * @param limit The max amount of transfers to be returned from the local store.
     * @return A Flow of [Transfer] reflecting the latest data available on the device.
     */
    fun observeTransfers(limit: Int = -1): Flow<List<Transfer>>

    /**
     * Retrieves a list of [Transfer] instance(s) from the local store to read the latest [limit]
     * transfers.
     *
     * @param limit The max amount of transfers to be returned from the local store.
     * @return A list of [Transfer] reflecting the latest data available on the device.
     */
    suspend fun getTransfers(limit: Int = -1): List<Transfer>

    /**
     * Inserts or updates a [Transfer] in the data source.
     */
    suspend fun updateTransfer(transfer: Transfer)

    /**
     * Marks any internal state associated with [TransferId] as deleted.
     */
    suspend fun deleteTransfer(id: TransferId)

    /**
     * Reconciles the existing transfers in the data source with the latest server state.
     */
    suspend fun reconcileTransfers(transfers: List<Transfer>)

    /**
     * Observes when state or content changes. This is a generic observable to indicate that the system has changed in
     * some way.
     */
    fun observeContentChanges(): Flow<Unit>
}
