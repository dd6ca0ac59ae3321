/*
 * Saves form submission notices from the socket. processItem runs as a Completable on the given
 * coroutine context: it checks newness by elementId, loads or creates the conversation, then saves
 * both.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.conversation.ConversationCreator
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.MostRecentElement_authenticatedFormSubmission
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable
import kotlin.coroutines.CoroutineContext

/** Stores each submission notice; a new one counts as unread and reopens its conversation. */
class AuthenticatedFormSubmissionProcessor(
    private val authenticatedFormsRepository: AuthenticatedFormsRepository,
    private val conversationRepository: ConversationRepository,
    private val conversationsWebSocket: ConversationsWebSocket,
    private val coroutineContext: CoroutineContext,
) : WebSocketItemProcessor<AuthenticatedFormSubmission>, ConversationCreator {

    override fun fetchItems(): Flowable<AuthenticatedFormSubmission> =
        conversationsWebSocket.onAuthenticatedFormSubmission().asFlowable()

    override fun processItem(item: AuthenticatedFormSubmission): Completable = rxCompletable(coroutineContext) {
        // This must run before the save below, or the submission just stored would always be found
        // and nothing would count as new. first() takes the stored list as it is now.
        val isNew = authenticatedFormsRepository.getAuthenticatedFormSubmissions(item.conversationId).first()
            .none { it.elementId == item.elementId }
        // With no stored conversation, one is built from this submission as its most recent
        // element.
        val conversation = conversationRepository.getConversation(item.conversationId)
            ?: createConversation(item.MostRecentElement_authenticatedFormSubmission())

        authenticatedFormsRepository.save(item)
        // The conversation is saved either way, so a newly created one is persisted even for a
        // repeated notice. Example: unreadCount 2 with a new elementId gives 3 and Open; a known
        // elementId leaves it at 2.
        conversationRepository.saveConversation(
            if (isNew) conversation.copy(unreadCount = conversation.unreadCount + 1, status = ConversationStatus.Open)
            else conversation,
        )
    }
}
