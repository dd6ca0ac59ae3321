package com.welnemex.conversations.attachment.usecase

import com.welnemex.conversations.attachment.persistence.FileCache
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Clears files for all attachments downloaded for the current user. This does not clear out the
 * metadata for any attachments stored in a local database.
 */
class ClearCurrentUsersAttachmentFilesUseCase(
    private val fileCache: FileCache,
    ioScheduler: CoroutineContext,
    uiScheduler: CoroutineContext,
    logger: Logger,
    parentJob: Job
) : SingleUseCase<Unit, Unit>(ioScheduler, uiScheduler, logger, parentJob) {

    /**
     * Only the downloaded files are removed. Attachment metadata stays, so later lookups can find
     * metadata whose file is gone.
     */
    override suspend fun run(params: Unit) {
        fileCache.clear()
    }
}
