/*
 * Serves conversations and the open-conversation unread count from one DAO, with one instance
 * filling both the conversation data source and the unread message interface. Observations pass
 * straight through from the DAO. The pending-archive and pending-read-marker queries stream all
 * conversations and filter in memory, and the one-shot lookup reuses the observed flow.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.conversations.persistence.UnreadMessageDataSource
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.DehydratedConversation
import com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class SqliteConversationLocalDataSource(
  private val conversationsDao: ConversationsDao
): ConversationLocalDataSource, UnreadMessageDataSource {

  override fun observeOpenConversationUnreadMessageCount(): Flow<Int> {
    return conversationsDao.observeOpenConversationUnreadMessageCount()
  }

  override fun observeConversation(
    conversationId: ConversationId
  ) = conversationsDao.observeConversation(conversationId.id)

  /**
   * Suspends until the observed flow emits once and returns that first value. It returns null if
   * the flow completes without emitting or if the emitted value is itself null.
   */
  override suspend fun getConversation(
    conversationId: ConversationId
  ) = observeConversation(conversationId).firstOrNull()

  override fun observeConversations(): Flow<List<DehydratedConversation>> {
    return conversationsDao.getAllConversations()
  }

  /**
   * Only conversations in the PendingToArchive status pass. Every other status is dropped from
   * each emitted list.
   */
  override fun getConversationsPendingArchiving() = conversationsDao.getAllConversations()
    .map { conversations -> conversations.filter { it.status == ConversationStatus.PendingToArchive } }

  override fun getConversationsPendingReadMarker() = conversationsDao.getAllConversations()
    .map { conversations ->
      conversations.filter { it.isPendingReadMarkSync }
    }

  override suspend fun save(conversation: DehydratedConversation) = conversationsDao.saveConversation(conversation)

  override suspend fun deleteConversation(conversationId: ConversationId) = conversationsDao.deleteConversation(conversationId.id)
}
