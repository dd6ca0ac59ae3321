/*
 * Resolves an attachment id to a local file paired with the mime type from the stored metadata. It
 * reads the metadata, then checks the file cache, and only on a cache miss downloads into the
 * cache's destination file and checks the cache again. A missing record, a failed download and a
 * file still absent after downloading all produce the same GetFileFailure. The download step
 * blocks the running thread on an Rx stream until it ends.
 */
package com.welnemex.conversations.attachment.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.StoredFile
import com.welnemex.conversations.attachment.network.AttachmentError
import com.welnemex.conversations.attachment.network.AttachmentService
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.attachment.persistence.FileCache
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Looks up attachment metadata for the given id, then looks up the file in the local file cache.
 * If the file does not exist, downloads it automatically.
 *
 * Returns [GetFileFailure] if no attachment metadata is found for the [AttachmentId] or the
 * download fails.
 */
internal class GetOrDownloadAttachmentFileUseCase(
    private val attachmentRepository: AttachmentRepository,
    private val fileCache: FileCache,
    private val attachmentService: AttachmentService,
    ioScheduler: CoroutineContext,
    uiScheduler: CoroutineContext,
    logger: Logger,
    parentJob: Job
) : SingleUseCase<AttachmentId, Either<GetFileFailure, StoredFile>>(
    ioScheduler,
    uiScheduler,
    logger,
    parentJob
) {

    override suspend fun run(
        params: AttachmentId
    ): Either<GetFileFailure, StoredFile> {
        // Absent metadata becomes null here, so it returns GetFileFailure before the cache or
        // network is touched.
        val attachment = attachmentRepository.getAttachment(params).orNull()
            ?: return GetFileFailure.left()
        // A cache hit returns at once. Only a Left from the cache leads to a download.
        return when (val result =
            fileCache.get(attachment.attachmentId.id, attachment.filename)) {
            is Either.Right -> StoredFile(
                file = result.value,
                mimeType = attachment.mimeType
            ).right()
            is Either.Left -> downloadAttachmentFile(attachment)
        }
    }

    private suspend fun downloadAttachmentFile(
        attachment: Attachment
    ): Either<GetFileFailure, StoredFile> {
        // The destination uses the same id and filename as the later fileCache.get, so the re-read
        // can find the downloaded file.
        val destination = fileCache.destinationFile(attachment.attachmentId.id, attachment.filename)
        // last(...) turns the final emission into the outcome, and a stream that emits nothing
        // gives AttachmentError. onErrorReturnItem maps a stream error to that same Left.
        // blockingGet then waits for the result.
        return attachmentService.downloadAttachment(
            attachment,
            destination
        ).last(AttachmentError.left())
            .onErrorReturnItem(AttachmentError.left())
            .blockingGet()
            .fold(
                { GetFileFailure.left() },
                {
                    // The file is read back from the cache instead of using the destination
                    // directly. A download that reports success but leaves no cached file still
                    // ends as GetFileFailure.
                    when (val result =
                        fileCache.get(attachment.attachmentId.id, attachment.filename)) {
                        is Either.Right -> StoredFile(
                            file = result.value,
                            mimeType = attachment.mimeType
                        ).right()
                        is Either.Left -> GetFileFailure.left()
                    }
                }
            )
    }
}
