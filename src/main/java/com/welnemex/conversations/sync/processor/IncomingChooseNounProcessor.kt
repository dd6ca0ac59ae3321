/*
 * Applies choose-noun elements pushed over the web socket to local storage, each on ioContext. The
 * stored element and conversation are looked up first, and a conversation is created from the
 * element when none exists. Only an element id not yet stored raises the unread count and sets the
 * conversation Open. The element and conversation are then saved, the sending agent's typing state
 * is cleared and the agent is persisted.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.choosenoun.persistence.ChooseNounRepository
import com.welnemex.conversations.conversation.ConversationCreator
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.MostRecentElement_chooseNoun
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable
import kotlin.coroutines.CoroutineContext

class IncomingChooseNounProcessor constructor(
    internal val chooseNounRepository: ChooseNounRepository,
    private val webSocket: ConversationsWebSocket,
    internal val conversationRepository: ConversationRepository,
    internal val agentsTypingRepository: AgentsTypingRepository,
    internal val agentRepository: AgentRepository,
    private val ioContext: CoroutineContext
) : WebSocketItemProcessor<ChooseNoun>, ConversationCreator {
    override fun fetchItems(): Flowable<ChooseNoun> = webSocket.onChooseNoun().asFlowable()

    override fun processItem(item: ChooseNoun): Completable = rxCompletable(ioContext) {
        val agentId = item.author.userId
        // Read before save below, so null here means this element id has not been stored yet.
        val existingChooseNoun = chooseNounRepository.getChooseNoun(item.elementId)
        val existingConversation = conversationRepository.getConversation(item.conversationId)
        // A missing conversation is created with this element as its most recent item, then passes
        // through the same unread handling as a stored one.
        val incrementedConversation = (existingConversation ?: createConversation(
            item.MostRecentElement_chooseNoun()
        ))
            .let { conversation ->
                if (existingChooseNoun == null) {
                    conversation.copy(
                        unreadCount = conversation.unreadCount + 1,
                        status = ConversationStatus.Open
                    )
                } else {
                    conversation
                }
            }

        chooseNounRepository.save(item)
        conversationRepository.saveConversation(incrementedConversation)
        // The agent who sent the element stops being shown as typing in this conversation.
        agentsTypingRepository.clearAgentTyping(agentId, item.conversationId)
        agentRepository.persistPopulatedAgent(item.author)
    }
}
