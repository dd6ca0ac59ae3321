package com.welnemex.conversations.attachment.usecase

import com.welnemex.conversations.attachment.model.AttachmentFileInfo
import com.welnemex.conversations.attachment.model.ValidatedAttachmentFileInfo
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/** Why a picked file may not be attached. */
sealed class ValidateFileError {
    object FileTooLarge : ValidateFileError()
    object EmptyFile : ValidateFileError()
}

/**
 * Splits picked files into those that may be sent and those that may not. A file is refused when
 * it is empty or larger than the largest upload the service takes.
 */
class ValidateAttachmentFilesUseCase(
    ioContext: CoroutineContext,
    uiContext: CoroutineContext,
    logger: Logger,
    parentJob: Job,
) : SingleUseCase<List<AttachmentFileInfo>, ValidateAttachmentFilesUseCase.Result>(
    ioContext, uiContext, logger, parentJob,
) {
    data class Result(
        val validFiles: List<ValidatedAttachmentFileInfo>,
        val invalidFiles: List<Pair<AttachmentFileInfo, ValidateFileError>>,
    )

    override suspend fun run(params: List<AttachmentFileInfo>): Result {
        val checked = params.map { it to validate(it) }
        return Result(
            validFiles = checked.filter { it.second == null }
                .map { (file, _) -> ValidatedAttachmentFileInfo(file.filename, file.uri, file.mimeType, file.imageSize) },
            invalidFiles = checked.mapNotNull { (file, error) -> error?.let { file to it } },
        )
    }

    private fun validate(file: AttachmentFileInfo): ValidateFileError? = when {
        file.fileSizeInBytes <= 0 -> ValidateFileError.EmptyFile
        file.fileSizeInBytes > MAX_FILE_SIZE_BYTES -> ValidateFileError.FileTooLarge
        else -> null
    }

    private companion object {
        const val MAX_FILE_SIZE_BYTES = 10L * 1024 * 1024
    }
}
