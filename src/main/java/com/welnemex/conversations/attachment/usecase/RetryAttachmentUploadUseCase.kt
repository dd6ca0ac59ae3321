/*
 * Resets a stored attachment to a pending upload with the current time, so its upload can be tried
 * again. The work runs through the SingleUseCase base, which receives the contexts, logger and
 * parent job.
 */
package com.welnemex.conversations.attachment.usecase

import com.welnemex.conversations.attachment.model.AttachmentDirection
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.common.util.OptionSideEffects
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/**
 * The scheduling and logging parameters are only passed to the base class and are not kept here.
 */
class RetryAttachmentUploadUseCase(
    private val attachmentRepository: AttachmentRepository,
    private val dateTimeFactory: DateTimeFactory,
    ioScheduler: CoroutineContext,
    uiScheduler: CoroutineContext,
    logger: Logger,
    parentJob: Job
) : SingleUseCase<AttachmentId, Unit>(ioScheduler, uiScheduler, logger, parentJob), OptionSideEffects {

    /**
     * Setting Pending upload with a fresh timestamp means a later failure counts as Pending to
     * Failed, so ObserveFailedAttachmentsUseCase reports it again.
     */
    override suspend fun run(params: AttachmentId) {
        // If the repository has no attachment for the id, nothing is saved and run returns
        // normally. The copy keeps every other field of the stored attachment.
        attachmentRepository.getAttachment(params).runIfSome { attachment ->
            attachmentRepository.saveAttachment(
                attachment.copy(
                    timestamp = dateTimeFactory.now(),
                    status = AttachmentStatus.Pending(direction = AttachmentDirection.UPLOAD)
                )
            )
        }
    }
}
