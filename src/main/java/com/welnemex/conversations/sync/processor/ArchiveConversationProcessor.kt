/*
 * Settles conversations waiting to be archived, which the repository emits as a Flowable of lists.
 * For each item, processItem rereads the stored conversation by id and deletes it locally if it is
 * a draft. Otherwise it calls the archive endpoint and saves the conversation with Archived status
 * only when that call succeeds.
 */
package com.welnemex.conversations.sync.processor

import arrow.core.Either
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.ConversationsError
import com.welnemex.conversations.conversation.model.isDraft
import com.welnemex.conversations.conversation.network.ConversationArchived
import com.welnemex.conversations.conversation.network.ConversationsService
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxCompletable

class ArchiveConversationProcessor(
  private val conversationsRepository: ConversationRepository,
  private val conversationsService: ConversationsService,
  private val ioContext: CoroutineContext
) : DatabaseItemProcessor<Conversation> {
  override fun fetchItems(): Flowable<List<Conversation>> =
    conversationsRepository.getConversationsPendingArchiving().asFlowable()

  override fun processItem(item: Conversation): Completable = rxCompletable(ioContext) {
    // Rereads the current stored copy rather than using the emitted item; if the conversation is
    // gone, nothing runs and the Completable completes.
    val conversation: Conversation? = conversationsRepository.getConversation(item.conversationId)
    conversation?.let { archiveOrDeleteConversation(it) }
  }

  private suspend fun archiveOrDeleteConversation(conversation: Conversation) {
    val conversationId = conversation.conversationId

    // Drafts are removed locally without any network call.
    if (conversation.isDraft) {
      deleteConversation(conversationId)
      return
    }

    val archiveConversationResponseEither: Either<ConversationsError, ConversationArchived> =
      conversationsService.archiveConversation(conversationId).await()

    // On Left the error is dropped: the Completable still completes normally and the stored status
    // stays unchanged.
    when (archiveConversationResponseEither) {
      is Either.Right -> updateConversationToArchived(conversation)
      is Either.Left -> {}
    }
  }

  private suspend fun updateConversationToArchived(conversation: Conversation) {
    // copy keeps every other field; only status becomes Archived.
    val updatedConversation = conversation.copy(status = ConversationStatus.Archived)
    conversationsRepository.saveConversation(updatedConversation)
  }

  private suspend fun deleteConversation(conversationId: ConversationId) {
    conversationsRepository.deleteConversation(conversationId)
  }

}
