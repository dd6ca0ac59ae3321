/*
 * Describes attachments as the server sends them and converts them to the domain Attachment.
 * Direction is decided against the signed-in user, and image size is built from two optional
 * fields. Also declares the transfer contract, in which failures travel as the Left of an Either
 * inside the stream.
 */
package com.welnemex.conversations.attachment.network

import arrow.core.Either
import arrow.core.toOption
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.attachment.model.Size
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.network.NetworkUserDetails
import com.welnemex.conversations.author.network.NetworkUserId
import com.welnemex.conversations.author.network.toDomain
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import io.reactivex.Flowable
import java.io.File
import java.util.Date

/**
 * timestamp is in epoch milliseconds, as passed to Date. imageWidth and imageHeight become a Size
 * only when both are present, so a payload with one dimension counts as having no known size and
 * is not inlined.
 */
data class NetworkAttachment(
    val conversationId: String,
    val attachmentId: String,
    val userId: NetworkUserId,
    val timestamp: Long,
    val filename: String,
    val mimeType: String,
    val fileSizeInBytes: Long,
    val imageWidth: Int? = null,
    val imageHeight: Int? = null,
    val userDetails: NetworkUserDetails? = null,
)

/** An attachment the server announces is stored and idle until its file is downloaded. */
fun NetworkAttachment.toDomain(currentUserId: UserId): Attachment =
    Attachment(
        attachmentId = AttachmentId(attachmentId),
        conversationId = ConversationId(conversationId),
        author = userDetails.toDomain(UserId(userId.id)),
        direction = if (userId.id == currentUserId.id) Direction.OUTGOING else Direction.INCOMING,
        filename = filename,
        timestamp = Date(timestamp),
        status = AttachmentStatus.Idle,
        mimeType = mimeType,
        fileSizeInBytes = fileSizeInBytes,
        imageSize = imageWidth?.let { width -> imageHeight?.let { Size(width, it) } }.toOption(),
    )

/**
 * A single object with no fields: callers learn only that a transfer failed, not why.
 */
object AttachmentError

/** Moves attachment files; each emits progress and ends with Completed or an error. */
interface AttachmentService {
    /**
     * A failure comes as a Left item, not as an onError signal, so subscribers must check every
     * item.
     */
    fun uploadAttachment(file: File, attachment: Attachment): Flowable<Either<AttachmentError, FileProgressStatus>>
    /**
     * destination is the file the bytes are written into; the caller chooses it.
     */
    fun downloadAttachment(attachment: Attachment, destination: File): Flowable<Either<AttachmentError, FileProgressStatus>>
}
