package com.welnemex.android.transfer.legacy.persistence

import arrow.core.Option
import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transfer.legacy.model.TransferId
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

/**
 * A DAO to manage [Transfer] data in a data source.
 */

@Deprecated("This DAO will be replaced with Room, do not use TransferDao directly in the use cases, " +
        "instead use the abstraction TransferLocalDataSource",
        ReplaceWith("TransferLocalDataSource")
)
/**
 * Use cases should depend on TransferLocalDataSource instead. Its reads are suspend functions and
 * Flow, while the reads here are blocking or Rx-based.
 */
interface TransferDao {
    /**
     * Inserts or updates a [Transfer] in the data source.
     */
    fun updateTransfer(transfer: Transfer)

    /**
     * Reconciles the existing transfers in the data source with the latest server state.
     */
    fun reconcileTransfers(transfers: List<Transfer>)

    /**
     * Create a stream of [Transfer]s. If the records in the data source
     * change, this stream emits the new list. Only the top [limit] number of
     * transfers are emitted, or all of them for [NO_LIMIT].
     */
    fun observeTransfers(limit: Int = NO_LIMIT): Flowable<List<Transfer>>

    /**
     * Given a [TransferId], return the stored [Transfer] wrapped in an
     * [Option], or none if the transfer is not available.
     */
    fun readTransfer(id: TransferId): Option<Transfer>

    /**
     * Read the latest [limit] transfers, like [observeTransfers] but as a blocking read.
     *
     * @param limit the amount of transfers that one wants to read.
     * @return A List of transfers.
     */
    fun readTransfers(limit: Int = NO_LIMIT): List<Transfer>

    /**
     * Marks any internal state associated with [TransferId] as deleted.
     */
    fun deleteTransfer(id: TransferId)

    /**
     * Observes when state or content changes. This is a generic observable to indicate that the system has changed in
     * some way.
     */
    fun observeContentChanges(): Flow<Unit>

    companion object {
        // Sentinel meaning "no limit" for observeTransfers and readTransfers.
        // TransferLocalDataSource defaults its limits to the literal -1, so change both together.
        const val NO_LIMIT = -1
    }

}
