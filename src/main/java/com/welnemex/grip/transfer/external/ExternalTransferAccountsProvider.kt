/*
 * Field-injects the transfer account data source from the application component when constructed.
 * Each provideData call then blocks the calling thread until the stored external accounts have
 * been read.
 */
package com.welnemex.grip.transfer.external

import com.welnemex.android.transferaccount.model.ExternalTransferAccount
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import com.welnemex.grip.GripApplication
import com.welnemex.grip.loader.DataProvidedLoader
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * The user's stored accounts at other institutions that transfers can go to or come from.
 */
class ExternalTransferAccountsProvider : DataProvidedLoader.DataProvider<List<ExternalTransferAccount>> {

    @Inject
    lateinit var transferAccountLocalDataSource: TransferAccountLocalDataSource

    init {
        // Runs in init, so the lateinit field is set before any caller can reach provideData.
        GripApplication.injectableComponent.inject(this)
    }

    override fun provideData(): List<ExternalTransferAccount> =
        runBlocking { transferAccountLocalDataSource.allExternalTransferAccounts() }
}
