package com.welnemex.conversations.attachment.model

import arrow.core.Option
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import java.io.File
import java.util.Date

data class Attachment(
    val attachmentId: AttachmentId,
    val conversationId: ConversationId,
    val author: Author,
    val direction: Direction,
    val filename: String,
    val timestamp: Date,
    val status: AttachmentStatus,
    val mimeType: String,
    val fileSizeInBytes: Long,
    val imageSize: Option<Size>,
)

/** An image whose size is known is shown in the thread itself instead of as a file row. */
val Attachment.isInlined: Boolean
    get() = mimeType.startsWith("image/") && imageSize.isDefined()

data class AttachmentId(val id: String) {
    override fun toString() = id
}

enum class AttachmentDirection { UPLOAD, DOWNLOAD }

sealed class AttachmentStatus {
    object Idle : AttachmentStatus()
    data class Pending(val direction: AttachmentDirection) : AttachmentStatus()
    data class Failed(val direction: AttachmentDirection) : AttachmentStatus()
}

data class Size(val width: Int, val height: Int)

/** A file the user picked, before it is checked. */
data class AttachmentFileInfo(
    val filename: String,
    val uri: String,
    val mimeType: String,
    val fileSizeInBytes: Long,
    val imageSize: Option<Size>,
)

/** A picked file that passed the checks and may be attached. */
data class ValidatedAttachmentFileInfo(
    val filename: String,
    val uri: String,
    val mimeType: String,
    val imageSize: Option<Size>,
)

data class StoredFile(val file: File, val mimeType: String)
