/*
 * Contract for local attachment storage, where list queries come back as Flows and the single
 * lookup returns an Option at once; saves and deletes return nothing.
 */
package com.welnemex.conversations.attachment.persistence

import arrow.core.Option

import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.conversation.model.ConversationId

import kotlinx.coroutines.flow.Flow

interface AttachmentLocalDataSource {
    fun getAttachments(): Flow<List<Attachment>>
    /**
     * A missing id is reported as an empty Option, not as null.
     */
    fun getAttachment(id: AttachmentId): Option<Attachment>
    fun getAttachmentsByStatus(status: AttachmentStatus): Flow<List<Attachment>>
    fun getAttachmentsForConversation(conversationId: ConversationId): Flow<List<Attachment>>
    fun getAttachmentsOrderedByTimestamp(): Flow<List<Attachment>>
    fun delete(attachmentId: AttachmentId)
    fun save(attachments: List<Attachment>): Unit
    fun save(attachment: Attachment)
}
