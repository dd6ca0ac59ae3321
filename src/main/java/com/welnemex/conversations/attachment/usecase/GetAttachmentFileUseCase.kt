package com.welnemex.conversations.attachment.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import arrow.core.zip
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.StoredFile
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.attachment.persistence.FileCache
import com.welnemex.conversations.attachment.persistence.FileNotFound
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Looks up attachment metadata for the given id, then looks up the file in the local file cache using
 * the provided filename.
 *
 * Use this if you already know the downloaded file exists, and it's safe to assume that it still
 * does.
 */
class GetAttachmentFileUseCase(
    private val fileCache: FileCache,
    private val attachmentRepository: AttachmentRepository,
    ioScheduler: CoroutineContext,
    uiScheduler: CoroutineContext,
    logger: Logger,
    parentJob: Job
) : SingleUseCase<GetAttachmentFileUseCase.Params, Either<FileNotFound, StoredFile>>(
    ioScheduler,
    uiScheduler,
    logger,
    parentJob
) {

    /**
     * The filename is supplied by the caller, not taken from the stored metadata.
     */
    data class Params(
        val attachmentId: AttachmentId,
        val filename: String
    )

    /**
     * Both must be Right to build a StoredFile. Missing metadata also becomes FileNotFound, so a
     * caller cannot tell which lookup failed. The cache lookup runs even when metadata is missing.
     */
    override suspend fun run(params: Params): Either<FileNotFound, StoredFile> =
        attachmentRepository.getAttachment(params.attachmentId)
            .fold({ FileNotFound.left() }, { it.right() })
            .zip(fileCache.get(params.attachmentId.id, params.filename)) { attachment, file ->
                StoredFile(file, attachment.mimeType)
            }
}
