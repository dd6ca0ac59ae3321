/*
 * Tests two things: the per-conversation draft of attachables, and the checks on picked files. The
 * add, remove and get use cases share one DraftAttachablesRepository, so a change made through add
 * or remove reaches the draft that get is observing. The coroutine use cases are given
 * Dispatchers.Unconfined and the Rx one the trampoline scheduler, so the test reads results
 * straight after each call without waiting. The file check runs on its own and needs no
 * repository.
 */
package com.welnemex.conversations

import arrow.core.None
import com.welnemex.conversations.attachable.model.asAttachable
import com.welnemex.conversations.attachable.model.getAttachableId
import com.welnemex.conversations.attachable.persistence.DraftAttachablesRepository
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase
import com.welnemex.conversations.attachment.model.AttachmentFileInfo
import com.welnemex.conversations.attachment.model.ValidatedAttachmentFileInfo
import com.welnemex.conversations.attachment.usecase.ValidateAttachmentFilesUseCase
import com.welnemex.conversations.attachment.usecase.ValidateFileError
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.noun.model.NounAmount_Unit
import com.welnemex.conversations.noun.model.NounInfo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Attaching nouns and picked files to a conversation's draft before it is sent (C5). */
class DraftAttachmentsTest {
    /**
     * Drops messages and rethrows any error it is handed instead of recording it, so a failure
     * reported by a use case surfaces as an exception in the test.
     */
    private val logger = object : Logger {
        override fun log(message: String) = Unit
        override fun logError(throwable: Throwable) = throw throwable
    }
    /**
     * The one repository behind all three draft use cases, and the state the last assertion reads
     * directly.
     */
    private val repository = DraftAttachablesRepository()
    private val add = AddAttachableUseCase(repository, Dispatchers.Unconfined, Dispatchers.Unconfined, logger, Job())
    private val remove = RemoveAttachableUseCase(repository, Dispatchers.Unconfined, Dispatchers.Unconfined, logger, Job())
    private val get = GetAttachablesUseCase(repository, Schedulers.trampoline(), Schedulers.trampoline(), logger)
    private val validate = ValidateAttachmentFilesUseCase(Dispatchers.Unconfined, Dispatchers.Unconfined, logger, Job())

    private val conversation = ConversationId("conv-1")
    private val noun = NounInfo("welnemex", "Transaction", "t-1", "Coffee", None, NounAmount_Unit(Unit), None)
    private val file = ValidatedAttachmentFileInfo("statement.pdf", "content://files/1", "application/pdf", None)

    @Test
    fun draftKeepsEachNounAndFileOnceUntilRemoved() {
        val seen = mutableListOf<List<String>>()
        // get subscribes before anything is added, so seen records the starting empty draft and
        // then each later emission, mapped to attachable ids.
        get.execute(conversation) { draft -> seen += draft.map { it.getAttachableId() } }

        add.execute(AddAttachableUseCase.Params(conversation, listOf(noun.asAttachable(), file.asAttachable())))
        // Re-adding a file that is already in the draft: the expected list has only three
        // emissions, so this call must not notify the observer at all.
        add.execute(AddAttachableUseCase.Params(conversation, listOf(file.asAttachable())))
        // Removal goes by id; per the expected values, ids take the form noun:<type>:<id> and
        // file:<uri>.
        remove.execute(RemoveAttachableUseCase.Params(conversation, noun.asAttachable().getAttachableId()))

        assertEquals(
            listOf(
                emptyList(),
                listOf("noun:Transaction:t-1", "file:content://files/1"),
                listOf("file:content://files/1"),
            ),
            seen,
        )
        // Drafts are kept per conversation, so another conversation id sees none of conv-1's
        // items.
        assertEquals(emptyList<Any>(), repository.currentAttachables(ConversationId("conv-2")))
    }

    @Test
    fun emptyAndOversizedFilesAreRefusedWhileTheOthersPass() = runBlocking {
        fun picked(name: String, size: Long) = AttachmentFileInfo(name, "content://files/$name", "image/png", size, None)
        val empty = picked("empty.png", 0)
        // 10 * 1024 * 1024 + 1 = 10485761 bytes is refused, while fine is exactly 10485760, so the
        // limit includes its own value.
        val huge = picked("huge.png", 10L * 1024 * 1024 + 1)
        val fine = picked("fine.png", 10L * 1024 * 1024)

        val result = validate.run(listOf(empty, huge, fine))

        assertEquals(listOf("fine.png"), result.validFiles.map { it.filename })
        // Refused files come back paired with their error, in input order; a zero-length file is
        // EmptyFile and is not also counted as too large.
        assertEquals(listOf(empty to ValidateFileError.EmptyFile, huge to ValidateFileError.FileTooLarge), result.invalidFiles)
    }
}
