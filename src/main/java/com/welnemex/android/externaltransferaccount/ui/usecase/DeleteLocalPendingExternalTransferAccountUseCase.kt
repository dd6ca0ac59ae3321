package com.welnemex.android.externaltransferaccount.ui.usecase

import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource

/** Removes a pending account from the device only (the server already dropped it, e.g. expired). */
class DeleteLocalPendingExternalTransferAccountUseCase(
    private val pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
) {
    suspend fun run(id: PendingExternalTransferAccountId) {
        pendingExternalTransferAccountLocalDataSource.deleteAccount(id)
    }
}
