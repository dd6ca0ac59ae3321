/*
 * Uploads attachments that are pending upload. fetchItems streams the repository's pending-upload
 * list, and processItem handles one attachment. It loads the attachment's file from FileCache, and
 * a Left result marks the attachment Failed. Otherwise the file is uploaded, and throttled
 * progress percentages are written to attachmentProgressRepository, which is cleared when the
 * upload ends or is cancelled. The final upload result is saved as Idle on success or Failed on
 * error, each with a fresh timestamp.
 */
package com.welnemex.conversations.sync.processor

import arrow.core.None
import arrow.core.Some
import arrow.core.left
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.model.AttachmentDirection
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.attachment.model.ProgressStatus
import com.welnemex.conversations.attachment.network.AttachmentError
import com.welnemex.conversations.attachment.network.AttachmentService
import com.welnemex.conversations.attachment.network.FileProgressStatus
import com.welnemex.conversations.attachment.persistence.AttachmentProgressRepository
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.attachment.persistence.FileCache
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.OptionSideEffects
import com.welnemex.android.utils.toOption
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class UploadAttachmentProcessor(
    private val throttlingScheduler: Scheduler,
    private val attachmentRepository: AttachmentRepository,
    internal val attachmentProgressRepository: AttachmentProgressRepository,
    private val attachmentService: AttachmentService,
    private val fileCache: FileCache,
    private val dateTimeFactory: DateTimeFactory,
    private val ioContext: CoroutineContext
) : DatabaseItemProcessor<Attachment>, OptionSideEffects {

    /**
     * sortedBy is ascending and stable, so the oldest timestamp is uploaded first and equal
     * timestamps keep the repository's order.
     */
    override fun fetchItems(): Flowable<List<Attachment>> = attachmentRepository
        .getAttachmentsByStatus(AttachmentStatus.Pending(AttachmentDirection.UPLOAD))
        .map { it.sortedBy(Attachment::timestamp) }

    /**
     * The cache lookup runs on ioContext and yields an Either. The resulting Single<Attachment> is
     * reduced to completion, so callers only see success or error, never the attachment.
     */
    override fun processItem(item: Attachment): Completable =
        rxSingle(ioContext) { fileCache.get(item.attachmentId.id, item.filename) }
            .flatMap {
                it.fold(
                    ifLeft = { markAttachmentAsFailed(item) },
                    ifRight = { file -> uploadFile(item, file) }
                )
            }
            .ignoreElement()

    /**
     * The Failed copy is saved only when this Single is subscribed, and the untouched attachment
     * is passed downstream.
     */
    private fun markAttachmentAsFailed(attachment: Attachment): Single<Attachment> =
        Single.just(attachment)
            .doOnSuccess { attachmentRepository.saveAttachment(attachment.fail()) }

    /**
     * sample with emitLast = true forwards at most the newest event per 200 ms tick of
     * throttlingScheduler and still flushes the last pending event on completion, so the terminal
     * result is not dropped. For example, events at 30, 120 and 180 ms give one emission, the 180
     * ms one. last substitutes AttachmentError as Left if nothing arrived, which counts as
     * failure. Progress is removed by doAfterTerminate on completion or error, and by doOnDispose
     * on cancellation.
     */
    private fun uploadFile(attachment: Attachment, file: File): Single<Attachment> =
        attachmentService.uploadAttachment(file, attachment)
            .sample(200L, TimeUnit.MILLISECONDS, throttlingScheduler, true)
            .doOnSubscribe { attachmentProgressRepository.saveProgressStatus(attachment.attachmentId, ProgressStatus.Uploading(0f)) }
            .doAfterTerminate { attachmentProgressRepository.removeProgressStatus(attachment.attachmentId) }
            .doOnNext { result -> result.toOption()
                // keep only in-progress statuses
                .flatMap { status -> if (status is FileProgressStatus.Progressing) Some(status) else None }
                .runIfSome { progressStatus ->
                    attachmentProgressRepository.saveProgressStatus(attachment.attachmentId, ProgressStatus.Uploading(progressStatus.progress))
                } }
            .last(AttachmentError.left())
            .doOnDispose { attachmentProgressRepository.removeProgressStatus(attachment.attachmentId) }
            .doOnSuccess { uploadResult ->
                val updatedAttachment = uploadResult.fold(
                    ifLeft = { attachment.fail() },
                    ifRight = { attachment.idle() }
                )
                attachmentRepository.saveAttachment(updatedAttachment)
            }
            .map { attachment }

    /**
     * Used both when the cached file is unavailable and when the upload result is Left.
     */
    private fun Attachment.fail(): Attachment = copy(
        timestamp = dateTimeFactory.now(),
        status = AttachmentStatus.Failed(direction = AttachmentDirection.UPLOAD)
    )

    private fun Attachment.idle(): Attachment = copy(
        timestamp = dateTimeFactory.now(),
        status = AttachmentStatus.Idle
    )
}
