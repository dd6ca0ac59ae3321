/*
 * Turns agent-typing events from the web socket into local state: fetchItems exposes the socket's
 * typing stream as an Rx Flowable, and processItem stores each event's agent and then records its
 * typing entry on the IO context.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.author.model.AgentTyping
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable

class AgentTypingProcessor(
  private val webSocket: ConversationsWebSocket,
  private val agentsTypingRepository: AgentsTypingRepository,
  private val agentRepository: AgentRepository,
  private val ioContext: CoroutineContext
) : WebSocketItemProcessor<AgentTyping> {

  override fun fetchItems(): Flowable<AgentTyping> {
    return webSocket.onAgentTyping().asFlowable()
  }

  override fun processItem(item: AgentTyping): Completable {
    return rxCompletable(ioContext) {
      // Both writes run in order in one coroutine; if the first throws, the second is skipped and
      // the returned Completable errors.
      agentRepository.persistPopulatedAgent(item.agent)
      agentsTypingRepository.addTypingAgent(item)
    }
  }

}
