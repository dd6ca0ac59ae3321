/*
 * Saves the given bytes as a temporary cache file under a fresh UUID id and yields an Option
 * holding a file Uri for it, run through the SingleUseCase base.
 */
package com.welnemex.conversations.camera.usecase

import android.net.Uri
import arrow.core.Option
import com.welnemex.android.utils.toOption
import com.welnemex.conversations.attachment.persistence.FileCache
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.common.util.UUIDIdFactory
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class CopyFileUseCase(
    private val fileCache: FileCache,
    ioScheduler: CoroutineContext,
    uiScheduler: CoroutineContext,
    logger: Logger,
    parentJob: Job
) : SingleUseCase<CopyFileUseCase.Params, Option<Uri>>(ioScheduler, uiScheduler, logger, parentJob) {
    override suspend fun run(params: Params) =
        fileCache.saveTemporaryFile(UUIDIdFactory.createNewId(), params.filename, params.data)
            .toOption()
            .map { Uri.fromFile(it.file) }

    /**
     * Data class equality compares data by array reference, so two Params with equal bytes are not
     * equal.
     */
    data class Params(val filename: String, val data: ByteArray)
}
