/*
 * Turns each noun pushed over the web socket into stored state, in the same way messages are
 * handled. fetchItems exposes the socket's nouns as an RxJava Flowable. For one noun, processItem
 * checks by elementId whether it is already stored and loads or creates the conversation. It
 * raises the unread count and reopens the conversation only when the noun is new. It then saves
 * the noun and the conversation, clears the author's typing flag for that conversation and
 * persists the author. All of this runs on ioContext once the Completable is subscribed.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.conversation.ConversationCreator
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.MostRecentElement_noun
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.persistence.NounRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket

import io.reactivex.Completable
import io.reactivex.Flowable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable

class IncomingNounProcessor(
    internal val nounRepository: NounRepository,
    private val webSocket: ConversationsWebSocket,
    internal val conversationRepository: ConversationRepository,
    internal val agentsTypingRepository: AgentsTypingRepository,
    internal val agentRepository: AgentRepository,
    private val ioContext: CoroutineContext
) : WebSocketItemProcessor<Noun>, ConversationCreator {

    override fun fetchItems(): Flowable<Noun> {
        return webSocket.onNoun().asFlowable()
    }

    override fun processItem(item: Noun): Completable {
        return rxCompletable(ioContext) {
            val userId = item.author.userId
            // The result is treated as a collection: an empty one means no noun with this
            // elementId is stored yet. It must be read before saveNoun, or every noun would look
            // already stored.
            val existingNoun = nounRepository.getNounSync(item.elementId)
            var conversation = getOrCreateConversation(item)

            // A noun not stored before counts as unread and reopens the conversation.
            if (existingNoun.isEmpty()) {
                conversation = conversation.copy(unreadCount = conversation.unreadCount + 1,
                    status = ConversationStatus.Open)
            }
            nounRepository.saveNoun(item)
            conversationRepository.saveConversation(conversation)
            // A noun from this author ends that author's typing state in this conversation, using
            // the userId read at the start.
            agentsTypingRepository.clearAgentTyping(userId, item.conversationId)
            agentRepository.persistPopulatedAgent(item.author)
        }
    }

    /**
     * Returns the stored conversation for the noun's conversationId. If there is none, it builds
     * one through createConversation from the noun's MostRecentElement_noun.
     */
    private suspend fun getOrCreateConversation(item: Noun): Conversation {
        return conversationRepository.getConversation(item.conversationId) ?: run {
            val newConversation = createConversation(item.MostRecentElement_noun())
            newConversation
        }
    }


}
