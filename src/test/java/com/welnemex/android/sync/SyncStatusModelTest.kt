/*
 * Feeds a sequence of sync events into OttoSyncStatusModel and checks the SyncStatuses values it
 * emits, its per-account status map and what it posts on a RecordingBus. The model gets a proxy
 * account source that throws on any call, so passing tests also show it reads no stored account.
 */
package com.welnemex.android.sync

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.network.RecordingBus
import com.welnemex.android.sync.model.SyncStatus.ERROR
import com.welnemex.android.sync.model.SyncStatus.RUNNING
import com.welnemex.android.sync.model.SyncStatus.UPDATED
import com.welnemex.android.sync.model.SyncStatuses
import com.welnemex.grip.sync.OttoSyncStatusModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The sync state the screens observe, as the app's status model keeps it. */
class SyncStatusModelTest {
    private val bus = RecordingBus()

    /** The model keeps its state in memory and reads no stored account. */
    private val noAccounts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountLocalDataSource::class.java)) { _, method, _ ->
        error("not read: ${method.name}")
    } as AccountLocalDataSource

    private val model = OttoSyncStatusModel(noAccounts, TestSchedulers, bus)

    @Test
    fun aFailedSyncLeavesWhatWasStillRunningInErrorAndKeepsWhatFinished() = runBlocking {
        val observed = model.observeSyncStatuses().test()
        val checking = AccountId("acc-checking")
        val savings = AccountId("acc-savings")

        model.syncStarted()
        model.messagesUpdated()
        model.accountUpdated(checking)
        model.accountSyncError(savings)
        model.syncError()

        val last = observed.values().last()
        // syncError turns every part still RUNNING into ERROR. The single UPDATED field, set by
        // messagesUpdated before the failure, stays as it was.
        assertEquals(SyncStatuses(ERROR, ERROR, UPDATED, ERROR, ERROR, ERROR, ERROR), last)
        // Index 0 is the value current at subscription, so index 1 is the one syncStarted emitted.
        assertEquals(RUNNING, observed.values()[1].syncStatus)
        // Account statuses are kept apart from the seven overall parts: checking stays UPDATED and
        // savings stays ERROR.
        assertEquals(mapOf(checking to UPDATED, savings to ERROR), model.flowAccountSyncStatuses().first())
        // Every change of the overall statuses goes out on the bus as well.
        assertEquals(last, bus.posted.last())
    }

    @Test
    fun anEndedSyncBringsRunningPartsUpToDate() {
        val observed = model.observeSyncStatuses().test()
        model.syncStarted()
        model.syncEnded()
        // Three emissions: the status at subscription, RUNNING from syncStarted, then UPDATED from
        // syncEnded, which sets all seven parts to UPDATED.
        assertEquals(listOf(UPDATED, RUNNING, UPDATED), observed.values().map { it.syncStatus })
        assertEquals(SyncStatuses(UPDATED, UPDATED, UPDATED, UPDATED, UPDATED, UPDATED, UPDATED), observed.values().last())
    }
}
