/*
 * Applies authenticated-form events from the web socket to local storage. processItem checks
 * whether the form is already stored, then loads the form's conversation or creates one from the
 * form. Only for a new form does it raise the unread count and reopen the conversation. It then
 * saves the form and the conversation, clears the author's typing entry and stores the author.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.conversation.ConversationCreator
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.MostRecentElement_authenticatedForm
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable

class AuthenticatedFormProcessor(
  private val authenticatedFormsRepository: AuthenticatedFormsRepository,
  private val conversationRepository: ConversationRepository,
  private val agentRepository: AgentRepository,
  private val webSocket: ConversationsWebSocket,
  private val agentsTypingRepository: AgentsTypingRepository,
  private val ioContext: CoroutineContext,
) : WebSocketItemProcessor<AuthenticatedForm>, ConversationCreator {

  override fun fetchItems(): Flowable<AuthenticatedForm> =
    webSocket.onAuthenticatedForm().asFlowable()

  override fun processItem(item: AuthenticatedForm): Completable = rxCompletable(ioContext) {
    // Looked up by elementId before the save below, so it tells whether this event repeats a form
    // already stored.
    val existingForm =
      authenticatedFormsRepository.getAuthenticatedForm(item.elementId)

    // If we already have this form saved, we don't add to the unread count
    val conversation = (conversationRepository.getConversation(item.conversationId)
      ?: createConversation(item.MostRecentElement_authenticatedForm()))
      .let { conversation ->
        if (existingForm == null) {
          // For example, unreadCount 2 becomes 3 and the status is set to Open whatever it was; a
          // repeated form leaves both as loaded or created.
          conversation.copy(unreadCount = conversation.unreadCount + 1, status = ConversationStatus.Open)
        } else {
          conversation
        }
      }

    authenticatedFormsRepository.save(item)
    conversationRepository.saveConversation(conversation)
    // Removes the author's typing entry for this conversation, keyed by the author's userId and
    // the conversationId.
    agentsTypingRepository.clearAgentTyping(item.author.userId, item.conversationId)
    agentRepository.persistPopulatedAgent(item.author)
  }

}
