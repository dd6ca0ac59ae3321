/*
 * Exposes attachment storage through the attachment data source interface, mostly by direct
 * delegation to the DAO with typed ids unwrapped to raw ids. Queries by status or by conversation
 * read the full attachment list and filter it in memory. Each emission of the whole list therefore
 * yields a filtered list, which may be empty.
 */
package com.welnemex.android.database.conversation

import arrow.core.Option
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.attachment.persistence.AttachmentLocalDataSource
import com.welnemex.conversations.conversation.model.ConversationId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SqliteAttachmentDataSource(
  private val attachmentDao: AttachmentDao
): AttachmentLocalDataSource {

  override fun getAttachments(): Flow<List<Attachment>> = attachmentDao.getAllAttachments()

  override fun getAttachmentsOrderedByTimestamp(): Flow<List<Attachment>> = attachmentDao.getAttachmentsOrderedByTimestamp()

  override fun getAttachment(id: AttachmentId): Option<Attachment> = attachmentDao.getAttachmentSync(id.id)

  /**
   * Keeps only attachments whose status equals the argument, in DAO order. When nothing matches,
   * an empty list is still emitted rather than skipped.
   */
  override fun getAttachmentsByStatus(status: AttachmentStatus): Flow<List<Attachment>> = attachmentDao.getAllAttachments()
    .map { attachments -> attachments.filter { it.status == status } }

  /**
   * Matches on conversation id equality over every stored attachment, so a conversation with no
   * attachments gets an empty list on each emission.
   */
  override fun getAttachmentsForConversation(conversationId: ConversationId): Flow<List<Attachment>> = attachmentDao.getAllAttachments()
    .map { attachments -> attachments.filter { it.conversationId == conversationId } }

  override fun save(attachment: Attachment) = attachmentDao.saveAttachment(attachment)

  override fun save(attachments: List<Attachment>) = attachmentDao.saveAttachments(attachments)

  override fun delete(attachmentId: AttachmentId) = attachmentDao.delete(attachmentId.id)
}
