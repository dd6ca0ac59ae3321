/*
 * Downloads attachments that wait in the pending-download state and records their progress and
 * final status. fetchItems supplies attachments whose status is Pending(DOWNLOAD). processItem
 * resolves a cache file, streams results from the attachment service and writes throttled progress
 * while the download runs. The last result decides the stored status, and the progress entry is
 * cleared when the stream ends or is disposed.
 */
package com.welnemex.conversations.sync.processor

import arrow.core.left
import com.welnemex.android.utils.toOption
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
import com.welnemex.conversations.common.util.OptionSideEffects
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler
import kotlinx.coroutines.rx2.rxSingle
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class DownloadAttachmentProcessor(
  private val throttlingScheduler: Scheduler,
  private val attachmentRepository: AttachmentRepository,
  internal val attachmentProgressRepository: AttachmentProgressRepository,
  private val attachmentService: AttachmentService,
  private val fileCache: FileCache,
  private val ioContext: CoroutineContext
) : DatabaseItemProcessor<Attachment>, OptionSideEffects {

  override fun fetchItems(): Flowable<List<Attachment>> =
    attachmentRepository.getAttachmentsByStatus(
      AttachmentStatus.Pending(
        AttachmentDirection.DOWNLOAD
      )
    )

  /**
   * The destination file is resolved inside rxSingle on ioContext before any download starts. The
   * results are then sampled every 200 ms on throttlingScheduler with emitLast set, so progress
   * writes stay near five per second and the final result still reaches last().
   */
  override fun processItem(item: Attachment): Completable = rxSingle(ioContext) {
    fileCache.destinationFile(item.attachmentId.id, item.filename)
  }.flatMapPublisher { destinationFile: File ->
    attachmentService.downloadAttachment(item, destinationFile)
  }.sample(200, TimeUnit.MILLISECONDS, throttlingScheduler, true)
    .doOnSubscribe {
      // Starts the entry at zero so the download shows before the first sampled update arrives.
      attachmentProgressRepository.saveProgressStatus(
        item.attachmentId,
        ProgressStatus.Downloading(0f)
      )
    }
    .doOnTerminate {
      attachmentProgressRepository.removeProgressStatus(item.attachmentId)
    }
    .doOnNext { downloadResult ->
      downloadResult
        .toOption()
        // keep only in-progress updates
        .filter { it is FileProgressStatus.Progressing }
        .map { it as FileProgressStatus.Progressing }
        .runIfSome { progressing ->
          attachmentProgressRepository.saveProgressStatus(
            item.attachmentId,
            ProgressStatus.Downloading(
              progressing.progress
            )
          )
        }
    }.last(AttachmentError.left())
    .doOnDispose {
      // Termination callbacks do not run on dispose, so a cancelled download clears its progress
      // entry here.
      attachmentProgressRepository.removeProgressStatus(item.attachmentId)
    }
    .doOnSuccess {
      // last() falls back to an error when nothing was emitted, which stores Failed(DOWNLOAD). A
      // right-side final result stores Idle.
      it.fold(
        { updateAttachmentStatus(item, AttachmentStatus.Failed(AttachmentDirection.DOWNLOAD)) },
        { updateAttachmentStatus(item, AttachmentStatus.Idle) }
      )
    }.toCompletable()

  private fun updateAttachmentStatus(attachment: Attachment, status: AttachmentStatus) {
    attachmentRepository.saveAttachment(attachment.copy(status = status))
  }
}
