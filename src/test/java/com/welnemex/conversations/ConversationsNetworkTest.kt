/*
 * Runs the SDK's REST services end to end. A Kodein container imports networkModule and supplies
 * what it takes from outside: the HTTP client, environment, task registry, current user and IO
 * context. Each test resolves a service from the container and calls it against the server that
 * ConversationsServer starts. Results come back as Either, and tests block on them with
 * blockingGet, or with runBlocking for the suspend institution call. Each result is then cast to
 * Either.Right, so a Left fails with a ClassCastException rather than an assertion message.
 */
package com.welnemex.conversations

import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import com.welnemex.android.conversations.TaskManagerNetworkRegistry
import com.welnemex.android.network.taskmanager.OnTasksCancelledListener
import com.welnemex.android.network.taskmanager.OnTasksCompletedListener
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.attachment.network.AttachmentError
import com.welnemex.conversations.attachment.network.AttachmentService
import com.welnemex.conversations.attachment.network.FileProgressStatus
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.network.AgentService
import com.welnemex.conversations.common.network.Environment
import com.welnemex.conversations.common.network.NetworkTaskRegistry
import com.welnemex.conversations.common.persistence.UserDataSource
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.conversation.model.MostRecentElement_Message
import com.welnemex.conversations.conversation.network.ConversationsService
import com.welnemex.conversations.di.networkModule
import com.welnemex.conversations.institution.network.InstitutionDetailsService
import io.ktor.client.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import java.util.Date
import kotlin.coroutines.CoroutineContext

/**
 * The SDK's REST calls as its network module builds them, over the app's HTTP client, against the
 * stand-in server seeded with one conversation (conv-1) between the user u-1001 and agent-7.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationsNetworkTest {
    /**
     * JUnit creates a new instance of this class for each test method, so each test starts its own
     * ConversationsServer, and tearDown closes it afterwards.
     */
    private val stub = ConversationsServer()

    /**
     * Both listeners are no-ops; the task manager only backs the NetworkTaskRegistry bound below,
     * and no test observes its callbacks.
     */
    private val taskManager = TaskManager(
        object : OnTasksCancelledListener { override fun onTasksCancelled() = Unit },
        object : OnTasksCompletedListener { override fun onTasksCompleted() = Unit },
        object : DispatcherProvider {
            override val io = Dispatchers.IO
            // Unconfined runs UI-side work in whichever thread resumes it, so nothing here waits
            // on an Android main looper.
            override val ui = Dispatchers.Unconfined
        },
    )

    /**
     * Supplies the bindings networkModule needs from outside; .direct yields a DKodein, so
     * instance() returns values at once instead of lazy delegates.
     */
    private val kodein = Kodein {
        import(networkModule())
        // A singleton, so every resolved service shares the one client; ConversationsServer owns
        // it and closes it in close.
        bind<HttpClient>() with singleton { stub.client }
        bind<Environment>() with provider { Environment.PRODUCTION }
        // provider builds a new registry on each request, but every one of them wraps the same
        // taskManager.
        bind<NetworkTaskRegistry>() with provider { TaskManagerNetworkRegistry(taskManager) }
        bind<UserDataSource>() with provider {
            object : UserDataSource {
                /**
                 * Fixed to u-1001, the id the history test expects as startedBy.
                 */
                override suspend fun getCurrentUserIdSync() = UserId("u-1001")
            }
        }
        // Tagged "io", so it is resolved only by asking with that same tag.
        bind<CoroutineContext>(tag = "io") with provider { Dispatchers.IO }
    }.direct

    /**
     * Resolved once, when the instance is built; tests that need other services resolve them from
     * kodein on the spot.
     */
    private val conversations: ConversationsService = kodein.instance()

    @After
    fun tearDown() = stub.close()

    @Test
    fun conversationListSyncReadsTheNewestElementAndUnreadCount() {
        // blockingGet waits on the calling thread for the single result.
        val overviews = conversations.getConversations().blockingGet()

        // single() fails unless the list holds exactly one overview, so a second seeded
        // conversation would break this test.
        val overview = (overviews as Either.Right).value.single()
        assertEquals(ConversationId("conv-1"), overview.conversationId)
        // The agent's reply came after the user's read marker; the user's own message did not count.
        assertEquals(1, overview.unreadCount)
        // Both casts throw if the newest element is None or is not a message.
        val newest = (overview.mostRecentElement as Some).value as MostRecentElement_Message
        assertEquals("Let me look at that for you.", newest.value.text)
        assertEquals(Direction.INCOMING, newest.value.direction)
    }

    @Test
    fun conversationHistorySplitsElementsByTypeAndDirection() {
        val details = (conversations.getConversationDetails(ConversationId("conv-1")).blockingGet() as Either.Right).value

        // Order is part of the check: the user's message must come before the agent's reply.
        assertEquals(listOf(Direction.OUTGOING, Direction.INCOMING), details.messages.map { it.direction })
        assertEquals("Avery", details.agentsJoined.single().agent.firstName)
        // The read marker is compared as an exact millisecond value wrapped in Some.
        assertEquals(Some(Date(1765900830000)), details.readMarker)
        assertEquals(UserId("u-1001"), details.startedBy)
    }

    @Test
    fun someoneElsesConversationIsAnError() {
        // An id the user cannot see yields Left, not an empty Right.
        assertTrue(conversations.getConversationDetails(ConversationId("conv-404")).blockingGet() is Either.Left)
    }

    @Test
    fun archivingSucceedsOnceAndTheConversationLeavesTheList() {
        assertTrue(conversations.archiveConversation(ConversationId("conv-1")).blockingGet() is Either.Right)
        // Order matters: the first call archives, the repeat of the same id must come back Left,
        // and only then is the list expected to be empty.
        assertTrue(conversations.archiveConversation(ConversationId("conv-1")).blockingGet() is Either.Left)
        assertEquals(emptyList<Any>(), (conversations.getConversations().blockingGet() as Either.Right).value)
    }

    @Test
    fun agentDetailsAreFoundOrNone() {
        val agents: AgentService = kodein.instance()

        val known = (agents.getAgentDetails(UserId("agent-7")).blockingGet() as Either.Right).value
        assertEquals("Member services", (known as Some<Author>).value.bio)
        // An unknown agent is not an error: the call still returns Right, holding None.
        assertEquals(None, (agents.getAgentDetails(UserId("agent-0")).blockingGet() as Either.Right).value)
    }

    @Test
    fun institutionDetailsCarryTheAgentsAndHours() = runBlocking {
        val details = (kodein.instance<InstitutionDetailsService>().getDetails() as Either.Right).value

        assertEquals(listOf("Avery"), details.agents.map { it.firstName })
        assertEquals("Mon-Fri 8am-6pm", details.hoursMessage)
        assertTrue(details.duringBusinessHours)
    }

    @Test
    fun anUploadedAttachmentDownloadsAgainAndJoinsTheHistory() {
        val attachments: AttachmentService = kodein.instance()
        // fileSizeInBytes is 11 because the file written below holds "hello there", 11 characters
        // of one byte each in UTF-8.
        val attachment = Attachment(
            attachmentId = AttachmentId("a-1"),
            conversationId = ConversationId("conv-1"),
            author = Author(UserId("u-1001")),
            direction = Direction.OUTGOING,
            filename = "note.txt",
            timestamp = Date(),
            status = AttachmentStatus.Idle,
            mimeType = "text/plain",
            fileSizeInBytes = 11,
            imageSize = None,
        )
        val upload = Files.createTempFile("upload", ".txt").toFile().apply { writeText("hello there") }
        // A separate file beside the upload, named with nanoTime, so the read-back below cannot
        // pass by reading the uploaded file itself.
        val download = File(upload.parentFile, "download-${System.nanoTime()}.txt")

        // toList gathers every progress event, and blockingGet waits for the stream to finish;
        // only the last event is checked.
        val uploaded = attachments.uploadAttachment(upload, attachment).toList().blockingGet()
        val downloaded = attachments.downloadAttachment(attachment, download).toList().blockingGet()

        assertEquals(Either.Right(FileProgressStatus.Completed), uploaded.last())
        assertEquals(Either.Right(FileProgressStatus.Completed), downloaded.last())
        assertEquals("hello there", download.readText())
        // After the upload, the conversation's history must list the attachment by its filename.
        val history = (conversations.getConversationDetails(ConversationId("conv-1")).blockingGet() as Either.Right).value
        assertEquals(listOf("note.txt"), history.attachments.map { it.filename })
        // The same attachment under an id the server does not know; blockingLast takes the final
        // event, which must be Left(AttachmentError).
        val missing = attachment.copy(attachmentId = AttachmentId("a-404"))
        assertEquals(Either.Left(AttachmentError), attachments.downloadAttachment(missing, download).blockingLast())
    }
}
