/*
 * Turns the data source's nullable stream for one pending account into a stream of Option.
 */
package com.welnemex.android.externaltransferaccount.pending.usecase

import arrow.core.Option
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource
import com.welnemex.android.externaltransferaccount.ui.usecase.PendingAccountFlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The stored pending account with a given id, as it changes; None while there is none. */
class GetPendingExternalTransferAccountUseCase(
    private val pendingExternalTransferAccountDataSource: PendingExternalTransferAccountLocalDataSource,
) {
    /**
     * The flow builder is cold: each collector starts its own observeAccount. Every value goes to
     * PendingAccountFlowCollector, which is given this flow's collector to emit into, and the flow
     * ends only when the source ends.
     */
    fun observe(id: PendingExternalTransferAccountId): Flow<Option<PendingExternalTransferAccount>> = flow {
        pendingExternalTransferAccountDataSource.observeAccount(id).collect(PendingAccountFlowCollector(this))
    }
}
