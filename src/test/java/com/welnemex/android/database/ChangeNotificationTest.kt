/*
 * Checks that a flowing read over the token table runs again after writes. A reader on a
 * background dispatcher collects exactly two values: the initial read and one re-read. The write
 * made after it subscribes decides the second value. The first test shows that a transaction ended
 * without being marked successful triggers no visible change while a committed update does. The
 * second shows that writes made while the table registry is disabled notify no reader.
 */
package com.welnemex.android.database

import com.welnemex.android.database.framework.TableRegistry
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.network.SqliteTokenDao
import com.welnemex.android.database.network.TokenTable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ChangeNotificationTest {
    @Test
    fun readersRunAgainAfterACommittedWriteButNotAfterARolledBackOne() = runBlocking {
        val table = TokenTable(TestSchedulers)
        val manager = databaseManager(UUID.randomUUID(), listOf(table))
        val tokens = SqliteTokenDao(manager, table)
        val subscribed = CompletableDeferred<Unit>()
        // take(2) ends the collection after the initial value and one re-read, so reads completes
        // only after a change notice.
        val reads = async(Dispatchers.Default) {
            // complete is a no-op after the first call, so only the initial value matters for
            // subscribed.
            table.flowingRead { tokens.jwt() }.onEach { subscribed.complete(Unit) }.take(2).toList()
        }
        // Waiting for the first value ensures the writes below happen after the reader is
        // collecting. Without this wait, the initial read could already see "committed".
        subscribed.await()

        val database = manager.database
        // The transaction is ended without being marked successful, so its insert does not stay.
        database.beginTransaction()
        database.insert(table.name, DatabaseColumnContentValues().apply { put(TokenTable.JWT, "rolled back") })
        database.endTransaction()
        tokens.updateJwt("committed", 1)

        // If the discarded insert had triggered a re-read, that read would find no row and the
        // list would be [null, null]. If no notice came at all, the timeout fails the test.
        assertEquals(listOf(null, "committed"), withTimeout(5_000) { reads.await() })
    }

    @Test
    fun whileTheRegistryIsDisabledWritesTellNoReader() = runBlocking {
        val table = TokenTable(TestSchedulers)
        val registry = TableRegistry()
        val tokens = SqliteTokenDao(databaseManager(UUID.randomUUID(), listOf(table), tableRegistry = registry), table)
        val subscribed = CompletableDeferred<Unit>()
        val reads = async(Dispatchers.Default) {
            table.flowingRead { tokens.jwt() }.onEach { subscribed.complete(Unit) }.take(2).toList()
        }
        subscribed.await()

        // Request ids 1 and 2 rise, so "seen" replaces "unseen". If the disabled write had
        // notified, the second value would be "unseen".
        registry.isEnabled = false
        tokens.updateJwt("unseen", 1)
        registry.isEnabled = true
        tokens.updateJwt("seen", 2)

        assertEquals(listOf(null, "seen"), withTimeout(5_000) { reads.await() })
    }
}
