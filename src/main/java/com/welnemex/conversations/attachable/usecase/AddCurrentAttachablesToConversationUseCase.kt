/*
 * Turns a conversation's draft attachables into saved conversation items. Each draft is either a
 * noun description (Left) or a validated file (Right), and becomes an outgoing, pending Noun or
 * Attachment saved through its repository. run reads the drafts, handles them one by one in list
 * order and clears the drafts only after every item has been handled. A file is first copied into
 * the file cache under a newly created id, and the cached result then supplies the attachment's
 * filename and size. Every item takes the current user as author and the time it is built as its
 * timestamp.
 */
package com.welnemex.conversations.attachable.usecase

import arrow.core.Either
import arrow.core.Option

import com.welnemex.conversations.attachable.persistence.DraftAttachablesRepository
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.model.AttachmentDirection
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.attachment.model.Size
import com.welnemex.conversations.attachment.model.ValidatedAttachmentFileInfo
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.attachment.persistence.FileCache
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.common.persistence.UserRepository
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.IdFactory
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.model.NounId
import com.welnemex.conversations.noun.model.NounInfo
import com.welnemex.conversations.noun.model.NounStatus
import com.welnemex.conversations.noun.persistence.NounRepository

import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Takes the conversation id as its parameter and returns Unit; the schedulers, logger and parent
 * job go to SingleUseCase unchanged.
 */
class AddCurrentAttachablesToConversationUseCase(
    private val draftAttachablesRepository: DraftAttachablesRepository,
    private val fileCache: FileCache,
    private val attachmentRepository: AttachmentRepository,
    private val userRepository: UserRepository,
    private val dateTimeFactory: DateTimeFactory,
    private val idFactory: IdFactory,
    private val nounRepository: NounRepository,
    ioScheduler: CoroutineContext,
    uiScheduler: CoroutineContext,
    logger: Logger,
    parentJob: Job
) : SingleUseCase<ConversationId, Unit>(ioScheduler, uiScheduler, logger, parentJob) {

    override suspend fun run(params: ConversationId) {
        // If any save throws, the loop stops and the clear below is skipped, so items saved before
        // the failure stay saved while all drafts remain, and a rerun would save those items
        // again.
        draftAttachablesRepository.currentAttachables(params).forEach { addAttachable(params, it) }
        draftAttachablesRepository.clearAttachables(params)
    }

    private suspend fun addAttachable(
        conversationId: ConversationId,
        attachable: Either<NounInfo, ValidatedAttachmentFileInfo>
    ) {
        // The two branches cover both Either cases, so no else branch is needed.
        when (attachable) {
            is Either.Right -> saveAttachment(conversationId, attachable.value)
            is Either.Left -> saveNoun(conversationId, attachable.value)
        }
    }

    private suspend fun saveNoun(
        conversationId: ConversationId,
        nounInfo: NounInfo
    ) {
        // Only the id, author, timestamp, direction and status are set here; every other field is
        // copied unchanged from nounInfo.
        val noun = Noun(
            conversationId = conversationId,
            elementId = NounId(idFactory.createNewId()),
            author = Author(userRepository.getCurrentUserIdSync()),
            timestamp = dateTimeFactory.now(),
            direction = Direction.OUTGOING,
            source = nounInfo.source,
            type = nounInfo.type,
            referenceId = nounInfo.referenceId,
            title = nounInfo.title,
            details = nounInfo.details,
            amount = nounInfo.amount,
            description = nounInfo.description,
            status = NounStatus.PENDING
        )
        nounRepository.saveNoun(noun)
    }

    // A failed file save throws without saving an attachment.
    private suspend fun saveAttachment(
        conversationId: ConversationId,
        validFile: ValidatedAttachmentFileInfo
    ) {
        // One id names both the cached file and the attachment record, which links the record to
        // its file.
        val attachmentId =
            AttachmentId(idFactory.createNewId())
        // fold runs the left lambda on a failed cache save and the right lambda on success, so the
        // attachment is built only when the file is cached.
        fileCache.save(attachmentId.id, validFile.filename, validFile.uri)
            .fold({ throw IllegalStateException("Could not cache attachment file") }, {
                // The size is the cached file's length, not a value from the draft; for example, a
                // 2048-byte cached copy gives fileSizeInBytes 2048.
                val attachment =
                    createAttachment(
                        conversationId,
                        attachmentId,
                        it.filename,
                        it.file.length(),
                        validFile.mimeType,
                        validFile.imageSize
                    )
                attachmentRepository.saveAttachment(attachment)
            })
    }

    /**
     * Reads the author and the current time each time it is called, so each attachment gets its
     * own timestamp; the status is always Pending with direction UPLOAD.
     */
    private suspend fun createAttachment(
        conversationId: ConversationId,
        attachmentId: AttachmentId,
        filename: String,
        fileLength: Long,
        mimeType: String,
        imageSize: Option<Size>
    ): Attachment {
        return Attachment(
            attachmentId = attachmentId,
            conversationId = conversationId,
            author = Author(userRepository.getCurrentUserIdSync()),
            direction = Direction.OUTGOING,
            filename = filename,
            timestamp = dateTimeFactory.now(),
            fileSizeInBytes = fileLength,
            status = AttachmentStatus.Pending(AttachmentDirection.UPLOAD),
            mimeType = mimeType,
            imageSize = imageSize
        )
    }
}
