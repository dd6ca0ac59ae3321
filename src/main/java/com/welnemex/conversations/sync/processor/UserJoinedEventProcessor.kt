/*
 * Handles websocket events reporting that a user joined a conversation. fetchItems streams these
 * events and drops those where the joiner is the current user. processItem applies each event on
 * ioContext: it reopens the stored conversation, stores the agent and records the join time. Both
 * methods bridge coroutine code into RxJava types for WebSocketItemProcessor.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.persistence.AgentJoinTimeRepository
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.common.persistence.UserDataSource
import com.welnemex.conversations.common.util.OptionSideEffects
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.sync.model.UserJoined
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable
import kotlin.coroutines.CoroutineContext

/**
 * The three repositories serve only processItem, while webSocket and userDataSource serve only
 * fetchItems.
 */
class UserJoinedEventProcessor(
  private val conversationRepository: ConversationRepository,
  private val agentJoinTimeRepository: AgentJoinTimeRepository,
  private val agentRepository: AgentRepository,
  val userDataSource: UserDataSource,
  private val webSocket: ConversationsWebSocket,
  private val ioContext: CoroutineContext,
) : WebSocketItemProcessor<UserJoined>,
  OptionSideEffects {

  /**
   * The Completable is cold, so nothing runs until it is subscribed; a throwing step fails it and
   * skips the steps after it.
   */
  override fun processItem(item: UserJoined): Completable =
    rxCompletable(ioContext) {
      // When no conversation is stored (null), the reopen is skipped, yet the agent and the join
      // time are still saved.
      val conversation: Conversation? = conversationRepository.getConversation(item.conversationId)
      // Someone joining reopens the conversation
      conversation?.let { convoMonitoring ->
        conversationRepository.saveConversation(
          convoMonitoring.copy(status = ConversationStatus.Open)
        )
      }
      agentRepository.persistPopulatedAgent(item.agent)
      // Remember when this agent joined the conversation
      agentJoinTimeRepository.save(AgentJoined(item.conversationId, Author(item.userId), item.joinDate))
    }

  /**
   * The current user id is read synchronously for each event, so a change of user applies from the
   * next event on.
   */
  override fun fetchItems(): Flowable<UserJoined> =
    webSocket
      .onUserJoinedEvent()
      // don't accept UserJoined if you are the user who joined
      .filter { it.userId != userDataSource.getCurrentUserIdSync() }
      .asFlowable()
}
