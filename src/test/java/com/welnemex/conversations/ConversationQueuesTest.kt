/*
 * Runs the conversations SDK's use cases and queue processors against the SDK's server and its
 * socket, with every object taken from the SDK's Kodein container. Each test gets a new
 * ConversationsSdk, which tearDown closes. The queue tests share one pattern: a user action stores
 * a local item in a pending state, the matching processor's fetchItems yields it, and processItem
 * sends it, over an opened web socket where the server echoes. Afterwards each test checks that
 * the queue is empty and the local state is confirmed. The sync tests instead call the remote use
 * case and read the results back through the repositories or the observable use cases.
 */
package com.welnemex.conversations

import arrow.core.None
import com.welnemex.conversations.attachable.model.asAttachable
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachable.usecase.AddCurrentAttachablesToConversationUseCase
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormElementId
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.conversation.ConversationDetailsItemViewState
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.conversation.usecase.ArchiveConversationUseCase
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.conversation.usecase.GetConversationItemsUseCase
import com.welnemex.conversations.conversation.usecase.GetConversationsUseCase
import com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase
import com.welnemex.conversations.conversation.usecase.MarkConversationAsReadUseCase
import com.welnemex.conversations.conversation.usecase.SaveDraftUseCase
import com.welnemex.conversations.conversation.usecase.SyncConversationUseCase
import com.welnemex.conversations.message.model.MessageStatus
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.message.usecase.EnqueueMessageUseCase
import com.welnemex.conversations.noun.model.NounAmount_Unit
import com.welnemex.conversations.noun.model.NounInfo
import com.welnemex.conversations.sync.model.ServerConnectionStatus
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import com.welnemex.conversations.sync.processor.ArchiveConversationProcessor
import com.welnemex.conversations.sync.processor.ConversationReadMarkerProcessor
import com.welnemex.conversations.sync.processor.IncomingNounProcessor
import com.welnemex.conversations.sync.processor.SendNounProcessor
import com.welnemex.conversations.sync.processor.IncomingMessageProcessor
import com.welnemex.conversations.sync.processor.SenderMessageProcessor
import com.welnemex.stub.server.text
import com.welnemex.stub.server.with
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

/**
 * The conversation list and history syncs (S3, S4), the thread (C1), the user's own actions (H1,
 * H2, C2, C4, C6, C10, C11) and the queues that carry them to the server (S16, S18), through the SDK's
 * container, the host's stores, the stand-in server and its socket.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationQueuesTest {
    /**
     * Built per test, so the container, the local stores and the server's seeded data start fresh
     * each time.
     */
    private val sdk = ConversationsSdk()
    private val conversations: ConversationRepository = sdk.kodein.instance()
    /**
     * The conversation the server is seeded with; tests that create conversations use their own
     * ids.
     */
    private val seeded = ConversationId("conv-1")

    @After
    fun tearDown() = sdk.close()

    /**
     * Blocks on the suspend repository read and returns null when the conversation is not stored
     * locally.
     */
    private fun conversation(id: ConversationId) = runBlocking { conversations.getConversation(id) }

    @Test
    fun theListSyncStoresTheServersConversationsForTheList() = runBlocking {
        // The list sync reports success as true.
        assertTrue(sdk.kodein.instance<GetRemoteConversationsUseCase>().run())

        // buildObservable(Unit).blockingFirst takes the list as the stored state stands right
        // after the sync.
        val list = sdk.kodein.instance<GetConversationsUseCase>().buildObservable(Unit).blockingFirst()
        assertEquals(listOf(seeded), list.map { it.conversationId })
        // The seeded conversation arrives with exactly one unread message.
        assertEquals(1, list.single().unreadCount)
    }

    @Test
    fun aConversationsHistorySyncStoresItsMessages() = runBlocking {
        // The history sync returns an Either, where Right means it went through.
        assertTrue(sdk.kodein.instance<SyncConversationUseCase>().run(seeded).isRight())

        val messages = sdk.kodein.instance<MessageRepository>().getMessages(seeded).first()
        // Only one message is by agent-7; the total of two means exactly one other message is
        // stored.
        assertEquals(listOf("Let me look at that for you."), messages.filter { it.author.userId.id == "agent-7" }.map { it.text })
        assertEquals(2, messages.size)
    }

    @Test
    fun aFormTheHistoryAlsoListsAsDeletedIsNotKeptBySync() = runBlocking {
        // The agent user object is used both as the form's author and as the user who deleted it.
        val agent = buildJsonObject { put("userType", "ENTERPRISE"); put("id", "agent-7") }
        val form = buildJsonObject {
            put("conversationId", seeded.id); put("elementId", "f-1"); put("userId", agent); put("timestamp", 1765900980000)
            put("formId", "form"); put("formVersionId", "v1"); put("submissionId", "s-1"); put("formName", "Address change")
        }
        // A deletion entry for the same elementId f-1, dated after the form itself.
        val deleted = buildJsonObject {
            put("conversationId", seeded.id); put("elementId", "f-1"); put("elementType", "AuthenticatedForm"); put("userId", agent)
            put("timestamp", 1765900980000); put("deletedBy", agent); put("deletedAt", 1765901000000)
        }
        val store = sdk.stub.server.store
        val conversation = store.list("conversations").first { it.text("conversationId") == seeded.id }
        // Appends both entries to the seeded history, each as a single-key object whose key names
        // the element type.
        val history = conversation.getValue("history").jsonArray +
            buildJsonObject { put("com.welnemex.conversations.api.AuthenticatedForm", form) } +
            buildJsonObject { put("com.welnemex.conversations.api.DeletedElement", deleted) }
        // upsert keyed on conversationId replaces the seeded conversation with the longer history.
        store.upsert("conversations", "conversationId", conversation.with("history" to JsonArray(history)))

        assertTrue(sdk.kodein.instance<SyncConversationUseCase>().run(seeded).isRight())

        // Since the same history lists f-1 as deleted, the sync leaves no form f-1 in the
        // repository.
        assertNull(sdk.kodein.instance<AuthenticatedFormsRepository>().getAuthenticatedForm(AuthenticatedFormElementId("f-1")))
    }

    @Test
    fun aNewConversationsMessageWaitsInTheQueueUntilTheServerEchoesIt() = runBlocking {
        // The new conversation exists only locally until its first message reaches the server.
        val created = sdk.kodein.instance<CreateNewConversationUseCase>().run(Unit)
        sdk.kodein.instance<EnqueueMessageUseCase>().run(EnqueueMessageUseCase.Params(created, "Can I raise my card limit?"))
        val sender: SenderMessageProcessor = sdk.kodein.instance()
        // single() requires exactly one queued message, still PENDING_SEND.
        val queued = sender.fetchItems().blockingFirst().single()
        assertEquals(MessageStatus.PENDING_SEND, queued.status)

        val webSocket: ConversationsWebSocket = sdk.kodein.instance()
        val incoming: IncomingMessageProcessor = sdk.kodein.instance()
        // Handles the server's echoes one at a time in arrival order, so the echo of the sent
        // message is applied to the local store.
        val echoes = incoming.fetchItems().concatMapCompletable { incoming.processItem(it) }.subscribe()
        // Bounds connecting and sending to 20 s; if that time runs out, withTimeout throws and the
        // test fails.
        withTimeout(20_000) {
            webSocket.open()
            // Waits for Connected so the send goes over an open connection.
            webSocket.onConnectionStatusChange().first { it == ServerConnectionStatus.Connected }
            sender.processItem(queued).blockingAwait()
        }
        // Stops handling echoes and closes the socket before the local state is read.
        echoes.dispose()
        webSocket.close()

        val stored = sdk.kodein.instance<MessageRepository>().getMessage(queued.messageId)!!
        // After the echo the stored message is CONFIRMED and the sender's queue is empty.
        assertEquals(MessageStatus.CONFIRMED, stored.status)
        assertEquals(emptyList<Any>(), sender.fetchItems().blockingFirst())
    }

    @Test
    fun archivingWaitsInTheQueueUntilTheServerAccepts() = runBlocking {
        // The list sync stores the seeded conversation locally so the archive action has a row to
        // mark.
        sdk.kodein.instance<GetRemoteConversationsUseCase>().run()
        sdk.kodein.instance<ArchiveConversationUseCase>().run(seeded)
        val archiver: ArchiveConversationProcessor = sdk.kodein.instance()
        val queued = archiver.fetchItems().blockingFirst().single()
        // Archiving only marks the conversation PendingToArchive and queues it, and the status
        // changes to Archived once the server accepts it.
        assertEquals(ConversationStatus.PendingToArchive, queued.status)

        // Sends the archive request and waits for it to complete; no socket is opened for this
        // queue.
        archiver.processItem(queued).blockingAwait()

        assertEquals(ConversationStatus.Archived, conversation(seeded)!!.status)
        assertEquals(emptyList<Any>(), archiver.fetchItems().blockingFirst())
    }

    @Test
    fun aDraftIsKeptAndClearingItDropsTheEmptyConversation() = runBlocking {
        // An id the server does not know, so the conversation exists only through its draft.
        val draft = ConversationId("draft-1")
        val save: SaveDraftUseCase = sdk.kodein.instance()

        save.run(SaveDraftUseCase.Params(draft, "About my statement"))
        // The draft is stored as a pair whose first element is the text.
        assertEquals("About my statement", conversation(draft)!!.draftMessage.orNull()!!.first)

        // Saving an empty draft for a conversation with nothing else in it deletes the
        // conversation.
        save.run(SaveDraftUseCase.Params(draft, ""))
        assertNull(conversation(draft))
    }

    @Test
    fun markingReadClearsTheCountAndTheQueuedMarkerReachesTheServer() = runBlocking {
        // Both syncs run first so the conversation has messages and an unread count to clear.
        sdk.kodein.instance<SyncConversationUseCase>().run(seeded)
        sdk.kodein.instance<GetRemoteConversationsUseCase>().run()

        // Marking read sets the count to 0 at once and flags the marker as pending until the queue
        // sends it.
        sdk.kodein.instance<MarkConversationAsReadUseCase>().run(seeded)

        val read = conversation(seeded)!!
        assertEquals(0, read.unreadCount)
        assertTrue(read.isPendingReadMarkerSync)
        val markers: ConversationReadMarkerProcessor = sdk.kodein.instance()
        val queued = markers.fetchItems().blockingFirst().single()

        val webSocket: ConversationsWebSocket = sdk.kodein.instance()
        val echo = withTimeout(20_000) {
            webSocket.open()
            webSocket.onConnectionStatusChange().first { it == ServerConnectionStatus.Connected }
            // UNDISPATCHED starts collecting the read-marker stream at once, before processItem
            // sends, so the server's echo cannot arrive unobserved.
            val echo = async(start = CoroutineStart.UNDISPATCHED) { webSocket.onIncomingReadMarker().first() }
            markers.processItem(queued).blockingAwait()
            echo.await()
        }
        webSocket.close()

        // The server echoes the timestamp of the local read marker unchanged.
        assertEquals(read.readMarker.orNull()!!.time, echo.timestamp)
        assertEquals(emptyList<Any>(), markers.fetchItems().blockingFirst())
    }

    @Test
    fun theThreadShowsTheHistoryInDateOrderWithItsSeparators() = runBlocking {
        sdk.kodein.instance<SyncConversationUseCase>().run(seeded)

        val items = sdk.kodein.instance<GetConversationItemsUseCase>().buildObservable(seeded).blockingFirst()

        // Comparing the dates with a sorted copy requires them to be in ascending order.
        assertEquals(items.map { it.date }.sorted(), items.map { it.date })
        assertEquals(
            listOf(Direction.OUTGOING, Direction.INCOMING),
            items.filterIsInstance<ConversationDetailsItemViewState.MessageViewState>().map { it.direction },
        )
        assertTrue(items.any { it is ConversationDetailsItemViewState.DaySeparator })
        assertTrue(items.any { it is ConversationDetailsItemViewState.UserJoinedSeparator })
    }

    @Test
    fun anAttachedNounIsSentAndConfirmedByTheServer() = runBlocking {
        // A transaction noun with reference t-1 and no amount.
        val noun = NounInfo("welnemex", "Transaction", "t-1", "Coffee", None, NounAmount_Unit(Unit), None)
        sdk.kodein.instance<AddAttachableUseCase>().run(AddAttachableUseCase.Params(seeded, listOf(noun.asAttachable())))
        // After the attachable is added and the current attachables are put into the conversation,
        // one noun with reference t-1 waits in the send queue.
        sdk.kodein.instance<AddCurrentAttachablesToConversationUseCase>().run(seeded)
        val sender: SendNounProcessor = sdk.kodein.instance()
        val queued = sender.fetchItems().blockingFirst().single()
        assertEquals("t-1", queued.referenceId)

        val webSocket: ConversationsWebSocket = sdk.kodein.instance()
        val incoming: IncomingNounProcessor = sdk.kodein.instance()
        // Same echo handling as for messages: incoming nouns are processed one at a time while the
        // socket is open.
        val echoes = incoming.fetchItems().concatMapCompletable { incoming.processItem(it) }.subscribe()
        withTimeout(20_000) {
            webSocket.open()
            webSocket.onConnectionStatusChange().first { it == ServerConnectionStatus.Connected }
            sender.processItem(queued).blockingAwait()
        }
        echoes.dispose()
        webSocket.close()

        // The sent noun leaves the queue once the server has confirmed it.
        assertEquals(emptyList<Any>(), sender.fetchItems().blockingFirst())
    }
}
