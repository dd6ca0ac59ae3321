/*
 * Backs message persistence with the messages DAO, unwrapping typed ids to raw ids. Most calls
 * delegate directly. The newest-message lookup takes a single snapshot of a conversation's
 * messages and picks the latest date. The status query streams every message and filters in
 * memory.
 */
package com.welnemex.android.database.conversation

import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.message.model.MessageId
import com.welnemex.conversations.message.model.MessageStatus
import com.welnemex.conversations.message.persistence.ConversationMessagesDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class SqliteConversationMessagesDataSource(
  private val conversationMessagesDao: ConversationMessagesDao
): ConversationMessagesDataSource {

  /**
   * Reads only the first emission, so messages saved afterwards are not seen. maxByOrNull compares
   * dates in milliseconds and returns null for a conversation with no messages. On a tie it keeps
   * the first message in DAO order, so two messages both at 5000 ms yield the one listed earlier.
   */
  override suspend fun getNewestMessageForConversation(conversationId: ConversationId): Message? {
    return conversationMessagesDao.getMessagesForConversation(conversationId.id)
      .first()
      .maxByOrNull { it.date.time }
  }

  override fun getMessages(conversationId: ConversationId): Flow<List<Message>> {
    return conversationMessagesDao.getMessagesForConversation(conversationId.id)
  }

  override fun getMessagesOrderedByTimestamp(): Flow<List<Message>> {
    return conversationMessagesDao.getMessagesOrderedByTimestamp()
  }

  override fun observeMessage(messageId: MessageId): Flow<Message?> {
    return conversationMessagesDao.observeMessage(messageId.id)
  }

  override suspend fun getMessage(messageId: MessageId): Message? {
    return conversationMessagesDao.getMessage(messageId.id)
  }

  override fun getMessages(
    status: MessageStatus
  ): Flow<List<Message>> {
    // takeIf combined with mapNotNull works as a filter on equal status and preserves DAO order.
    // When no message matches, an empty list is emitted.
    return conversationMessagesDao.getAllMessages()
      .map { messages ->
        messages.mapNotNull { message ->
          message.takeIf {
            it.status == status
          }
        }
      }
  }

  override suspend fun save(message: Message) {
    conversationMessagesDao.saveMessage(message)
  }

  override suspend fun save(messages: List<Message>) {
    conversationMessagesDao.saveMessages(messages)
  }

  override suspend fun delete(messageId: MessageId) {
    conversationMessagesDao.delete(messageId.id)
  }
}
