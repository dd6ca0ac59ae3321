package com.welnemex.conversations

import android.net.Uri
import arrow.core.None
import arrow.core.Some
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.model.AttachmentDirection
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.attachment.network.AttachmentService
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.attachment.persistence.FileCache
import com.welnemex.conversations.attachment.usecase.ClearCurrentUsersAttachmentFilesUseCase
import com.welnemex.conversations.attachment.usecase.DownloadAttachmentUseCase
import com.welnemex.conversations.attachment.usecase.GetAttachmentFileUseCase
import com.welnemex.conversations.attachment.usecase.GetOrDownloadAttachmentFileUseCase
import com.welnemex.conversations.attachment.usecase.ObserveFailedAttachmentsUseCase
import com.welnemex.conversations.attachment.usecase.RetryAttachmentUploadUseCase
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormElementId
import com.welnemex.conversations.authenticatedForms.model.FormId
import com.welnemex.conversations.authenticatedForms.model.FormSubmissionId
import com.welnemex.conversations.authenticatedForms.model.FormVersionId
import com.welnemex.conversations.authenticatedForms.usecase.LoadAuthenticatedFormUrlFromConversationUseCase
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.persistence.AgentLocalDataSource
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.usecase.LoadAgentDetailsUseCase
import com.welnemex.conversations.camera.usecase.CopyFileUseCase
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.sync.processor.AuthenticatedFormProcessor
import com.welnemex.conversations.sync.processor.DownloadAttachmentProcessor
import com.welnemex.conversations.sync.processor.HydrateMessageAgentDetailsProcessor
import com.welnemex.conversations.sync.processor.UploadAttachmentProcessor
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/**
 * Attachment transfers, failures and opening (C7, C8, C9, S16, S17, H3, H4, H5), the camera's
 * bytes (H6), agent details (H7, S19) and authenticated forms (C12) through the SDK's container,
 * the host's stores and the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentsAndAgentsTest {
    private val sdk = ConversationsSdk()
    private val attachments: AttachmentRepository = sdk.kodein.instance()
    private val files: FileCache = sdk.kodein.instance()
    /**
     * fileSizeInBytes of 11 matches the length of "hello there", the text the tests write as this
     * attachment's content.
     */
    private val note = Attachment(
        attachmentId = AttachmentId("a-7"),
        conversationId = ConversationId("conv-1"),
        author = Author(ConversationsSdk.USER),
        direction = Direction.OUTGOING,
        filename = "note.txt",
        timestamp = Date(1765901000000),
        status = AttachmentStatus.Failed(AttachmentDirection.UPLOAD),
        mimeType = "text/plain",
        fileSizeInBytes = 11,
        imageSize = None,
    )

    @After
    fun tearDown() = sdk.close()

    /**
     * Reads the stored attachment back. The !! throws if it is missing.
     */
    private fun stored() = attachments.getAttachment(note.attachmentId).orNull()!!

    @Test
    fun aRetriedUploadGoesThroughTheQueueToTheServer() = runBlocking {
        // The file is written at the cache's destination for this id and name before saving, so
        // the uploader finds bytes to send.
        files.destinationFile(note.attachmentId.id, note.filename).writeText("hello there")
        attachments.saveAttachment(note)

        // Retrying moves the failed upload to Pending upload, which puts it on the uploader's
        // queue.
        sdk.kodein.instance<RetryAttachmentUploadUseCase>().run(note.attachmentId)
        val uploader: UploadAttachmentProcessor = sdk.kodein.instance()
        // blockingFirst takes the queue's current emission, and single asserts that exactly one
        // item is queued.
        val queued = uploader.fetchItems().blockingFirst().single()
        assertEquals(AttachmentStatus.Pending(AttachmentDirection.UPLOAD), queued.status)
        uploader.processItem(queued).blockingAwait()

        assertEquals(AttachmentStatus.Idle, stored().status)
        // Once the upload completes, the item is Idle and no longer fetched.
        assertEquals(emptyList<Attachment>(), uploader.fetchItems().blockingFirst())
    }

    @Test
    fun aRequestedDownloadRefillsTheClearedCache() = runBlocking {
        val upload = files.destinationFile(note.attachmentId.id, note.filename).apply { writeText("hello there") }
        // The attachment is uploaded to the server first so a later download has content.
        // blockingLast waits for the upload stream to finish.
        sdk.kodein.instance<AttachmentService>().uploadAttachment(upload, note).blockingLast()
        attachments.saveAttachment(note.copy(status = AttachmentStatus.Idle))

        // Clearing the current user's files empties the cache, so get returns Left for this
        // attachment.
        sdk.kodein.instance<ClearCurrentUsersAttachmentFilesUseCase>().run(Unit)
        assertTrue(files.get(note.attachmentId.id, note.filename).isLeft())

        // Requesting a download queues the attachment. Processing the single queued item fetches
        // it from the server back into the cache.
        sdk.kodein.instance<DownloadAttachmentUseCase>().run(note.attachmentId)
        val downloader: DownloadAttachmentProcessor = sdk.kodein.instance()
        downloader.processItem(downloader.fetchItems().blockingFirst().single()).blockingAwait()

        assertEquals(AttachmentStatus.Idle, stored().status)
        assertEquals("hello there", files.get(note.attachmentId.id, note.filename).orNull()!!.readText())
    }

    @Test
    fun aCameraPictureBecomesATemporaryFileToAttach() = runBlocking {
        // The use case returns an Option of a Uri. The cast to Some fails the test if no file was
        // made.
        val uri = (sdk.kodein.instance<CopyFileUseCase>().run(CopyFileUseCase.Params("photo.jpg", byteArrayOf(1, 2, 3))) as Some<Uri>).value

        // Reading through the content resolver shows that the Uri resolves to the copied bytes 1,
        // 2, 3.
        val copied = RuntimeEnvironment.getApplication().contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        assertEquals(listOf<Byte>(1, 2, 3), copied.toList())
    }

    @Test
    fun anAgentsDetailsAreFetchedOnceAndThenServedFromTheStore() = runBlocking {
        // Loading fetches agent-7 from the server. The next assertion shows the same result was
        // persisted to the local agent store.
        val details = sdk.kodein.instance<LoadAgentDetailsUseCase>().run(UserId("agent-7"))

        assertEquals("Member services", (details as Some<Author>).value.bio)
        assertEquals(details, sdk.kodein.instance<AgentLocalDataSource>().getAgent(UserId("agent-7")))
    }

    @Test
    fun staleAgentsAreHydratedFromTheServer() = runBlocking {
        val agents: AgentRepository = sdk.kodein.instance()
        // Storing the agent with Date(0), the epoch, makes it the one item the hydrator's
        // fetchItems returns.
        agents.persistAgent(Author(UserId("agent-7")), Date(0))
        val hydrator: HydrateMessageAgentDetailsProcessor = sdk.kodein.instance()

        hydrator.processItem(hydrator.fetchItems().blockingFirst().single()).blockingAwait()

        assertEquals("Avery", agents.getAgent(UserId("agent-7")).orNull()!!.firstName)
        // After hydration, the agent has the server's first name and is no longer fetched.
        assertEquals(emptyList<Author>(), hydrator.fetchItems().blockingFirst())
    }

    @Test
    fun anAuthenticatedFormOpensAtTheInstitutionsFormAddress() = runBlocking {
        val form = AuthenticatedForm(
            AuthenticatedFormElementId("f-1"), ConversationId("conv-1"), Author(UserId("agent-7")), Date(1765901000000),
            FormId("form-3"), FormVersionId("v2"), FormSubmissionId("s-9"), "Address change",
        )
        // Processing the form element stores it, so the URL use case can later load it by element
        // id.
        sdk.kodein.instance<AuthenticatedFormProcessor>().processItem(form).blockingAwait()

        val opened = sdk.kodein.instance<LoadAuthenticatedFormUrlFromConversationUseCase>().run(form.elementId)!!

        assertEquals("Address change", opened.formName)
        // The URL is the server base, an institution path for inst-1, and a query built from the
        // form, version and submission ids and the conversation id, e.g.
        // formId=form-3&versionId=v2&submissionId=s-9&sourceId=conv-1.
        assertEquals(
            sdk.stub.server.baseUrl + "a/authenticated-forms/api/institutions/inst-1/" +
                "?formId=form-3&versionId=v2&submissionId=s-9&sourceType=conversations&sourceId=conv-1",
            opened.url,
        )
    }

    @Test
    fun anUploadThatFailsIsReportedOnce() = runBlocking {
        // UNDISPATCHED starts collecting at once, so the observer is subscribed before either
        // save. withTimeout stops the test after 10 seconds if no failure is reported.
        val failures = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(10_000) { sdk.kodein.instance<ObserveFailedAttachmentsUseCase>().observe().first() }
        }
        // The delays separate the saves. First the attachment is only Pending, then it becomes
        // Failed. The first reported list must hold just this attachment's id.
        delay(800)
        attachments.saveAttachment(note.copy(status = AttachmentStatus.Pending(AttachmentDirection.UPLOAD)))
        delay(800)
        attachments.saveAttachment(note)

        assertEquals(listOf(note.attachmentId), failures.await().map { it.attachmentId })
    }

    @Test
    fun openingAnAttachmentServesTheCachedFileOrDownloadsItFirst() = runBlocking {
        val upload = files.destinationFile(note.attachmentId.id, note.filename).apply { writeText("hello there") }
        sdk.kodein.instance<AttachmentService>().uploadAttachment(upload, note).blockingLast()
        attachments.saveAttachment(note.copy(status = AttachmentStatus.Idle))
        // Deleting the local copy makes GetAttachmentFileUseCase return Left. GetOrDownload then
        // has to download the file before it can be opened again with its MIME type.
        upload.delete()
        val open: GetAttachmentFileUseCase = sdk.kodein.instance()
        val params = GetAttachmentFileUseCase.Params(note.attachmentId, note.filename)
        assertTrue(open.run(params).isLeft())

        val fetched = sdk.kodein.instance<GetOrDownloadAttachmentFileUseCase>().run(note.attachmentId).orNull()!!

        assertEquals("hello there", fetched.file.readText())
        assertEquals("text/plain", open.run(params).orNull()!!.mimeType)
    }
}
