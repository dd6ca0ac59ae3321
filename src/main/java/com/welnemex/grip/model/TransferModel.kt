/*
 * Turns two kinds of bus events into background work on scheduled transfers: a posted Transfer is
 * an edit, and a posted TransferId is a delete. Each uses a fresh use case from its provider, and
 * each posts the use case's result to the main thread for the screens that listen.
 */
package com.welnemex.grip.model

import com.squareup.otto.Subscribe
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.transfer.legacy.usecase.DeleteScheduledTransferUseCase
import com.welnemex.android.transfer.legacy.usecase.EditScheduledTransferUseCase
import com.welnemex.android.utils.GripBus
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * Edits or deletes the scheduled transfers posted on the bus and posts each result.
 */
@Singleton
class TransferModel @Inject constructor(
    private val bus: GripBus,
    private val editScheduledTransferUseCaseProvider: Provider<EditScheduledTransferUseCase>,
    private val deleteScheduledTransferUseCaseProvider: Provider<DeleteScheduledTransferUseCase>,
    private val taskManager: TaskManager,
) {

    init {
        bus.register(this)
    }

    /**
     * Otto dispatches by the parameter's type, so every Transfer object posted on this bus
     * triggers an edit, whoever posts it.
     */
    @Subscribe
    fun editScheduledTransfer(transfer: Transfer) {
        taskManager.launchRegisteredBackgroundTask {
            bus.postToMainThread(editScheduledTransferUseCaseProvider.get().run(transfer))
        }
    }

    @Subscribe
    fun deleteScheduledTransfer(transferId: TransferId) {
        // Likewise, every TransferId posted on the bus triggers a delete.
        taskManager.launchRegisteredBackgroundTask {
            bus.postToMainThread(deleteScheduledTransferUseCaseProvider.get().run(transferId))
        }
    }
}
