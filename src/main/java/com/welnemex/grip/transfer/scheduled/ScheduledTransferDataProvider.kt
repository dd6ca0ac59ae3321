/*
 * Loads one stored scheduled transfer by id for a DataProvidedLoader, with its data source
 * injected at construction.
 */
package com.welnemex.grip.transfer.scheduled

import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.grip.GripApplication
import com.welnemex.grip.loader.DataProvidedLoader
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * One stored scheduled transfer, for editing or deleting it.
 */
class ScheduledTransferDataProvider(
    private val transferId: TransferId,
) : DataProvidedLoader.DataProvider<Transfer> {

    @Inject
    lateinit var transferLocalDataSource: TransferLocalDataSource

    init {
        GripApplication.injectableComponent.inject(this)
    }

    /**
     * runBlocking holds the calling thread until the suspending lookup returns.
     */
    override fun provideData(): Transfer = runBlocking { transferLocalDataSource.getTransfer(transferId) }
}
