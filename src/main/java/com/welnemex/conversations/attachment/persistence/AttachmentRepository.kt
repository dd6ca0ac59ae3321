/*
 * Reads attachments from the local store and replaces each one's author with the agent record
 * found by that author's user id, if any. Flow reads stay Flows or are bridged to RxJava
 * Flowables; saves and deletes pass through without hydration.
 */
package com.welnemex.conversations.attachment.persistence

import arrow.core.Option

import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.author.persistence.AgentLocalDataSource
import com.welnemex.conversations.conversation.model.ConversationId

import io.reactivex.Flowable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlowable

class AttachmentRepository(
    private val attachmentLocalDataSource: AttachmentLocalDataSource,
    private val agentLocalDataSource: AgentLocalDataSource
) {

    fun getAttachments(): Flow<List<Attachment>> =
        attachmentLocalDataSource.getAttachments().map { hydrateWithAgentDetails(it) }

    /**
     * associateBy keeps the last entry per key, so A@1, B@2, A@3 gives {A: A@3, B: B@2}, and an
     * empty list gives an empty map.
     */
    fun getNewestAttachments(): Flow<Map<ConversationId, Attachment>> =
        attachmentLocalDataSource.getAttachmentsOrderedByTimestamp().map { attachments ->
            // Later entries win, so each conversation keeps its newest attachment
            attachments.associateBy({ it.conversationId }, { hydrateWithAgentDetails(it) })
        }

    /**
     * Hydration happens before the bridge, so Rx subscribers receive hydrated lists.
     */
    fun getAttachmentsByStatus(status: AttachmentStatus): Flowable<List<Attachment>> =
        attachmentLocalDataSource.getAttachmentsByStatus(status).map { hydrateWithAgentDetails(it) }.asFlowable()

    fun getAttachmentsForConversation(conversationId: ConversationId): Flowable<List<Attachment>> =
        attachmentLocalDataSource.getAttachmentsForConversation(conversationId).map { hydrateWithAgentDetails(it) }.asFlowable()

    /**
     * Reads only the first emitted list, so later changes are ignored; returns null when the
     * conversation has no attachments.
     */
    suspend fun getNewestAttachmentsForConversation(conversationId: ConversationId): Attachment? =
        attachmentLocalDataSource.getAttachmentsForConversation(conversationId)
            .map { hydrateWithAgentDetails(it) }.first()
            .maxByOrNull { it.timestamp }

    /**
     * Hydration runs only when the Option holds an attachment.
     */
    fun getAttachment(id: AttachmentId): Option<Attachment> =
        attachmentLocalDataSource.getAttachment(id).map { hydrateWithAgentDetails(it) }

    fun saveAttachment(attachment: Attachment) =
        attachmentLocalDataSource.save(attachment)

    fun deleteAttachment(attachmentId: AttachmentId) =
        attachmentLocalDataSource.delete(attachmentId)

    private fun hydrateWithAgentDetails(attachmentList: List<Attachment>): List<Attachment> = attachmentList.map { attachment ->
        hydrateWithAgentDetails(attachment)
    }

    /**
     * With no agent found, the attachment is returned unchanged; otherwise a copy carries the
     * agent as author. Each attachment costs one agent lookup.
     */
    private fun hydrateWithAgentDetails(attachment: Attachment): Attachment =
        agentLocalDataSource.getAgent(attachment.author.userId)
            .fold({ attachment }) { author -> attachment.copy(author = author) }
}
