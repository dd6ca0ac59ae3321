/*
 * Robolectric tests of the message sync round trip through one MessageCenter. syncMessages pulls
 * the server's messages into the local store. The mark-read and delete use cases change local rows
 * and leave them flagged with a sync status. The change processor's fetchItems and processItem
 * then push those flagged rows back to the server store. Results on the server side are checked by
 * reading the raw records in center.server.store.
 */
package com.welnemex.android.message

import com.welnemex.android.changeprocessor.ItemResult
import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.model.MessageSyncStatus
import com.welnemex.android.message.usecase.DeleteMessagesUseCase
import com.welnemex.android.message.usecase.MarkMessageAsReadUseCase
import com.welnemex.android.message.usecase.ObserveMessagesUseCase
import com.welnemex.android.message.usecase.SyncMessagesUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Bank messages: synced from the server, read and deleted locally, then pushed by the change processor. */
@RunWith(RobolectricTestRunner::class)
class MessageSyncTest {
    /**
     * JUnit builds a new test instance per test, so every test gets its own center and shares no
     * stored messages.
     */
    private val center = MessageCenter()

    @After
    fun tearDown() = center.close()

    /**
     * Raw JSON records of the messages collection owned by u-1001, as the server holds them after
     * any pushes.
     */
    private fun serverMessages() = center.server.store.ownedBy("messages", "u-1001")

    @Test
    fun syncStoresTheServersMessagesAndANotModifiedAnswerKeepsThem() = runBlocking {
        // The first sync stores both messages in server order, the first unread and the second
        // read. Their HTML is kept as sent and no status is pending.
        assertEquals(SyncMessagesUseCase.Result.Success, center.syncMessages.run())
        val stored = ObserveMessagesUseCase(center.messages).observe().first()
        assertEquals(listOf("msg-301", "msg-302"), stored.map { it.welnemexId })
        assertEquals(listOf(false, true), stored.map { it.read })
        assertTrue(stored[0].messageHtml.contains("<b>faster</b>"))
        assertEquals(MessageSyncStatus.NONE, stored[0].syncStatus)
        // Unchanged on the server: the second sync gets 304 and still succeeds.
        assertEquals(SyncMessagesUseCase.Result.Success, center.syncMessages.run())
        // Comparing the whole list shows that the 304 path left every stored row as it was.
        assertEquals(stored, ObserveMessagesUseCase(center.messages).observe().first())
    }

    @Test
    fun readAndDeleteArePushedToTheServer() = runBlocking {
        center.syncMessages.run()
        // Fixed clock value in epoch milliseconds. This is the instant that later reaches the
        // server as originallyReadAt, formatted as a UTC ISO-8601 string.
        center.now = 1_716_400_000_000L
        MarkMessageAsReadUseCase(center.messages, center.clock).run(MessageId("msg-301"))
        DeleteMessagesUseCase(center.messages).run(listOf(MessageId("msg-302")))
        // The deleted row leaves the observed list at once, although the server has not been told
        // yet.
        assertEquals(listOf("msg-301"), center.messages.observeMessages().first().map { it.welnemexId })

        val pending = center.changeProcessor.fetchItems().first()
        // Both local changes wait as pending items, the read before the delete.
        assertEquals(listOf(MessageSyncStatus.READ, MessageSyncStatus.DELETE), pending.map { it.syncStatus })
        pending.forEach { assertEquals(ItemResult.SUCCESS, center.changeProcessor.processItem(it)) }

        // A successful push clears each item's pending status, so nothing is left to fetch.
        assertTrue(center.changeProcessor.fetchItems().first().isEmpty())
        // Only the read message remains on the server. Its read flag is true and its read time
        // comes from the fixed clock set above.
        val onServer = serverMessages().single()
        assertEquals("msg-301", onServer["welnemexId"]!!.jsonPrimitive.content)
        assertTrue(onServer["read"]!!.jsonPrimitive.content.toBoolean())
        assertEquals("2024-05-22T17:46:40Z", onServer["originallyReadAt"]!!.jsonPrimitive.content)
    }

    @Test
    fun aMessageGoneFromTheServerIsDroppedLocallyAndAFailedPushStaysPending() = runBlocking {
        center.syncMessages.run()
        MarkMessageAsReadUseCase(center.messages, center.clock).run(MessageId("msg-301"))
        // The message is removed on the server before the push, so the read now targets a record
        // that no longer exists.
        center.server.store.remove("messages", "welnemexId", "msg-301")

        val read = center.changeProcessor.fetchItems().first().single()
        // Pushing a read for a vanished message still counts as success, and the local copy of
        // that message is dropped as well.
        assertEquals(ItemResult.SUCCESS, center.changeProcessor.processItem(read))
        assertEquals(listOf("msg-302"), center.messages.observeMessages().first().map { it.welnemexId })

        // Signed out on the server: the delete fails and waits for the next attempt.
        DeleteMessagesUseCase(center.messages).run(listOf(MessageId("msg-302")))
        // Revoking the token makes every later server call unauthorized.
        center.server.store.auth.revoke(center.token)
        val delete = center.changeProcessor.fetchItems().first().single()
        // A failed push keeps the DELETE status, so fetchItems offers the item again for a later
        // attempt.
        assertEquals(ItemResult.FAILURE, center.changeProcessor.processItem(delete))
        assertEquals(listOf(MessageSyncStatus.DELETE), center.changeProcessor.fetchItems().first().map { it.syncStatus })
        assertTrue(center.syncMessages.run() is SyncMessagesUseCase.Result.Failure)
    }
}
