/*
 * Looks up the attachment for an id and writes it back through the repository. If its status is
 * Idle or Failed, the saved copy gets a Pending status with the DOWNLOAD direction. Any other
 * status is saved unchanged.
 */
package com.welnemex.conversations.attachment.usecase

import com.welnemex.conversations.attachment.model.AttachmentDirection
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.common.util.OptionSideEffects
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Conditionally marks the given [AttachmentId]'s attachment to be downloaded if the attachment is found
 * and the [AttachmentStatus] is [AttachmentStatus.Idle] or [AttachmentStatus.Failed]
 */
class DownloadAttachmentUseCase(
    private val attachmentRepository: AttachmentRepository,
    ioScheduler: CoroutineContext,
    uiScheduler: CoroutineContext,
    logger: Logger,
    parentJob: Job
) : SingleUseCase<AttachmentId, Unit>(ioScheduler, uiScheduler, logger, parentJob),
    OptionSideEffects {

    override suspend fun run(params: AttachmentId) {
        // When the status is neither Idle nor Failed, takeIf keeps the original attachment, so an
        // already Pending attachment is saved as it is. When the status is Idle or Failed, takeIf
        // yields null and the elvis builds the Pending(DOWNLOAD) copy.
        runIfSome(attachmentRepository.getAttachment(params)) { attachment ->
            attachmentRepository.saveAttachment(
                attachment.takeIf { it.status !is AttachmentStatus.Idle && it.status !is AttachmentStatus.Failed }
                    ?: attachment.copy(status = AttachmentStatus.Pending(AttachmentDirection.DOWNLOAD))
            )
        }
    }
}
