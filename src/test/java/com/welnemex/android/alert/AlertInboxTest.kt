/*
 * Tests the alert inbox across the test server and a local SQLite table. SyncAlertsUseCase fills
 * the table from the server. The local read and delete use cases mark rows with a pending sync
 * status. AlertsChangeProcessor fetches those pending rows and pushes each one to the server. Each
 * test builds a fresh database and a clock that returns now, and it checks server state by reading
 * the store directly.
 */
package com.welnemex.android.alert

import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.model.AlertSyncStatus
import com.welnemex.android.alert.usecase.AlertsChangeProcessor
import com.welnemex.android.alert.usecase.DeleteAlertsUseCase
import com.welnemex.android.alert.usecase.MarkAlertAsReadUseCase
import com.welnemex.android.alert.usecase.ObserveAlertsUseCase
import com.welnemex.android.alert.usecase.SyncAlertsUseCase
import com.welnemex.android.changeprocessor.ItemResult
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.alert.AlertTable
import com.welnemex.android.database.alert.SqliteAlertDao
import com.welnemex.android.database.alert.SqliteAlertLocalDataSource
import com.welnemex.android.database.databaseManager
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DateUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The alert inbox: sync from the server, read and delete locally, then pushed by the change processor. */
@RunWith(RobolectricTestRunner::class)
class AlertInboxTest {
    private val session = StubServerSession().apply { signInSeededUser() }
    /**
     * No test changes this, so every time the DAO and the read use case see is 1000.
     */
    private var now = 1_000L
    /**
     * Wall time and elapsed time both return now, so every consumer of the clock agrees.
     */
    private val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = now
        override fun elapsedRealtime() = now
    }
    private val table = AlertTable(TestSchedulers)
    /**
     * A random UUID gives each test instance its own database, so no rows carry over between
     * tests.
     */
    private val alerts = SqliteAlertLocalDataSource(SqliteAlertDao(databaseManager(UUID.randomUUID(), listOf(table)), table, clock))
    private val currentUser = RequireCurrentUserUseCase(session.storedUser)
    private val service = KtorAlertNetworkService(session.ktor, session.errorHandler)
    private val sync = SyncAlertsUseCase(service, alerts, currentUser)
    private val processor = AlertsChangeProcessor(currentUser, service, alerts)

    @After
    fun tearDown() = session.close()

    /**
     * Reads the alerts the server store holds for u-1001 directly, bypassing the network service.
     */
    private fun serverInbox() = session.server.store.ownedBy("alerts", "u-1001")

    @Test
    fun syncFillsTheInbox() = runBlocking {
        assertEquals(SyncAlertsUseCase.Result.Success, sync.run())
        val inbox = ObserveAlertsUseCase(alerts).observe().first()
        assertEquals(listOf("alert-501", "alert-502"), inbox.map { it.id.id })
        // In server order, alert-501 is unread and alert-502 is read.
        assertEquals(listOf(false, true), inbox.map { it.read })
        assertEquals("accounts/acc-checking", inbox[1].deepLink)
        // Unchanged on the server: the second sync gets 304 and still succeeds.
        assertEquals(SyncAlertsUseCase.Result.Success, sync.run())
    }

    @Test
    fun readAndDeleteArePushedToTheServer() = runBlocking {
        sync.run()
        MarkAlertAsReadUseCase(alerts, clock).run(AlertId("alert-501"))
        DeleteAlertsUseCase(alerts).delete(AlertId("alert-502"))
        // The delete hides alert-502 locally at once, before anything is pushed.
        assertEquals(listOf("alert-501"), alerts.observeAlerts().first().map { it.id.id })

        val pending = processor.fetchItems().first()
        // The expected order is READ for alert-501, then DELETE for alert-502.
        assertEquals(listOf(AlertSyncStatus.READ, AlertSyncStatus.DELETE), pending.map { it.syncStatus })
        // processItem pushes one pending change, and each change must report SUCCESS.
        pending.forEach { assertEquals(ItemResult.SUCCESS, processor.processItem(it)) }

        // Once every item succeeds, nothing is left pending.
        assertTrue(processor.fetchItems().first().isEmpty())
        assertEquals(listOf("alert-501"), serverInbox().map { it["alertId"]!!.jsonPrimitive.content })
        // Only alert-501 remains on the server, and its read flag was saved there.
        assertTrue(serverInbox().single()["read"]!!.jsonPrimitive.content.toBoolean())
    }

    @Test
    fun anAlertGoneFromTheServerIsDroppedLocally() = runBlocking {
        sync.run()
        // Removed from the server store directly, so the processor's read push targets an alert
        // the server no longer has.
        session.server.store.remove("alerts", "alertId", "alert-501")
        MarkAlertAsReadUseCase(alerts, clock).run(AlertId("alert-501"))
        // The push still reports SUCCESS, and the local row is dropped instead of being kept for a
        // retry.
        assertEquals(ItemResult.SUCCESS, processor.processItem(processor.fetchItems().first().single()))
        assertFalse(alerts.observeAlerts().first().any { it.id.id == "alert-501" })
    }

    @Test
    fun aSyncKeepsPendingChanges() = runBlocking {
        sync.run()
        MarkAlertAsReadUseCase(alerts, clock).run(AlertId("alert-501"))
        // The server still says unread; the local read waits to be sent.
        session.server.store.remove("alerts", "alertId", "alert-502")
        // This sync sees alert-502 gone and alert-501 still unread on the server.
        sync.run()
        assertEquals(listOf("alert-501"), alerts.observeAlerts().first().map { it.id.id })
        val kept = alerts.observeAlerts().first().first { it.id.id == "alert-501" }
        // The pending READ status and the local read flag survive the sync, so the change is still
        // waiting to be pushed.
        assertEquals(AlertSyncStatus.READ, kept.syncStatus)
        assertTrue(kept.read)
    }
}
